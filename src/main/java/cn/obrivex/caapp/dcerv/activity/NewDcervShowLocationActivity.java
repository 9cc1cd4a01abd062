/*
 * Shows a device image that Glide loads from the "img_url" extra. Its back button returns to the
 * app home, and its set button opens NewDcervDevLocationActivity. The device name and type from
 * the incoming intent are passed on to that screen, together with a fixed city name and type 1,
 * and then this screen finishes.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

public class NewDcervShowLocationActivity extends AppCompatActivity implements View.OnClickListener{
    private String mDeviceName = null;
    private String mType = null;
    private String mImgUrl = null;

    @Bind(R.id.device_iv)
    ImageView mDevImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_show_location);
        StatusBarUtil.initTitleBar(this, true);
        // ButterKnife.bind fills mDevImg, so it must run before initView hands that view to Glide.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // 隐藏消息按钮
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.set_tv).setOnClickListener(this);

        // These are kept in fields only so the set button can forward them; a missing extra is
        // stored as null.
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        mImgUrl = getIntent().getStringExtra("img_url");

        Glide.with(this)
                .load(mImgUrl)
                .into(mDevImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                CommonUtils.gotoAppHome(NewDcervShowLocationActivity.this);
                break;
            case R.id.set_tv:
                Intent inte = new Intent(this, NewDcervDevLocationActivity.class);
                inte.putExtra("cityname", "北京市");
                inte.putExtra("type", 1);
                inte.putExtra("DeviceName", mDeviceName);
                inte.putExtra("DeviceType", mType);
                startActivity(inte);
                // Finishing removes this screen from the back stack, so leaving the location
                // screen does not return here.
                finish();
                break;
        }
    }
}
