/*
 * Forwards a device's name and type to the location-setting page. It keeps the DeviceName and
 * DeviceType extras it was started with. The back button returns to the app home screen. set_tv
 * opens DcervMidDeviceLocationActivity with a fixed city name, type 1 and both device extras, then
 * finishes this page so pressing back there does not return here.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

public class DcervMidShowLocationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read in initView and only passed on. Null if the starting intent lacks the extra.
     */
    private String mDeviceName = null;
    private String mType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_show_location);
        StatusBarUtil.initTitleBar(this,true);
        initView();
    }

    private void initView() {
   	 	findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.set_tv).setOnClickListener(this);
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
    }

    @Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:
                CommonUtils.gotoAppHome(this);
				break;
			case R.id.set_tv:
				Intent intent = new Intent(this,DcervMidDeviceLocationActivity.class);
				intent.putExtra("cityname", "北京市");
				intent.putExtra("type", 1);
                intent.putExtra("DeviceName", mDeviceName);
                intent.putExtra("DeviceType", mType);
				startActivity(intent);
				finish();
				break;
		}
	}
}
