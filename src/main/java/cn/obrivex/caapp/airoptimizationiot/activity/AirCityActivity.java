package cn.obrivex.caapp.airoptimizationiot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirCityAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.CityBean;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities of the province chosen in AirProvinceActivity (extras "province" and
 * "province_name"). Tapping a city opens the store map for that city in place of the map that
 * started the choice, and closes this screen.
 */
public class AirCityActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<CityBean> mCityBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_city);
        StatusBarUtil.initTitleBar(this, true);

        Bundle bundle = getIntent().getExtras();
        mCityBeanList = new ArrayList<>();
        String provinceName = "";
        if (bundle != null) {
            List<CityBean> cities = (List<CityBean>) bundle.getSerializable("province");
            if (cities != null) {
                mCityBeanList.addAll(cities);
            }
            provinceName = bundle.getString("province_name", "");
        }

        ((TextView) findViewById(R.id.province_tv)).setText(provinceName);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ListView cityView = (ListView) findViewById(R.id.city_view);
        cityView.setAdapter(new AirCityAdapter(mCityBeanList));
        cityView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AirMapModelActivity loads the stores of the "city" extra instead of locating the user.
        Intent intent = new Intent(this, AirMapModelActivity.class);
        intent.putExtra("city", mCityBeanList.get(position).getCityName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
