/*
 * Lists provinces read from a city JSON object and, when one is tapped, opens the city screen with
 * that province's cities and name, then closes itself. initData must run before init because the
 * adapter is built from the list initData fills. The header shows the province stored under
 * USR_LOCATION_PROVINCE, or empty text when nothing is stored.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.adapter.AirProvinceAdapter;
import cn.obrivex.caapp.airoptimizationiot.bean.CityBean;
import cn.obrivex.caapp.airoptimizationiot.bean.ProvinceBean;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirProvinceActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private TextView mProvinceTv;
    private ListView mProvinceView;
    private AirProvinceAdapter mAdapter;

    private List<ProvinceBean> mProvinceBeanList;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_province);
        StatusBarUtil.initTitleBar(this,true);


        initData();
        init();
    }



    private void init(){
        mProvinceTv = (TextView) findViewById(R.id.province_tv);
        mProvinceTv.setText((String)SharedPreferenceUtil.get(this,"USR_LOCATION_PROVINCE",""));
        findViewById(R.id.back_btn).setOnClickListener(this);
        mProvinceView = (ListView)findViewById(R.id.province_view);
        mAdapter = new AirProvinceAdapter(mProvinceBeanList);
        mProvinceView.setAdapter(mAdapter);
        mProvinceView.setOnItemClickListener(this);

    }

    private void initData(){


        mProvinceBeanList = new ArrayList<>();

        JSONObject provinceObject = CommonUtil.getCityJson(this);
        // Each top-level key becomes one ProvinceBean, in the key order the JSON object yields;
        // the value under each key is itself an object whose keys are city names.
        Iterator<String> iterator = provinceObject.keys();
        while (iterator.hasNext()){
            ProvinceBean provinceBean = new ProvinceBean();
            provinceBean.setProvinceName(iterator.next().toString());
            mProvinceBeanList.add(provinceBean);
        }
        // Second pass over the provinces: a province whose object has three keys gets
        // setCityBeanList called three times, once with each new CityBean.
        for(int i = 0;i < mProvinceBeanList.size();i++) {
            JSONObject cityObject = null;
            // getJSONObject throws JSONException when the value under that province name is not a
            // JSON object.
            try {
                cityObject = provinceObject.getJSONObject(mProvinceBeanList.get(i).getProvinceName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> cityIterator = cityObject.keys();
            while (cityIterator.hasNext()) {
                CityBean cityBean = new CityBean();
                cityBean.setCityName(cityIterator.next().toString());
                mProvinceBeanList.get(i).setCityBeanList(cityBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,AirCityActivity.class);
        Bundle bundle = new Bundle();
        // The city list is passed under "province" and must be serializable at run time, since it
        // is cast to Serializable; the name goes under "province_name".
        bundle.putSerializable("province",(Serializable)mProvinceBeanList.get(position).getCityBeanList());
        bundle.putString("province_name",mProvinceBeanList.get(position).getProvinceName());
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing here removes the province list, so back from the city screen does not return
        // to it.
        finish();

    }
}
