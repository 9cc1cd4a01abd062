/*
 * Lets the user go from this screen either to the app home or on to setting the device's location.
 * The device name and type arrive as intent extras and are forwarded to
 * MiniErvDeviceLocationActivity along with a fixed city name and type 1.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

public class MiniErvShowLocationActivity extends AppCompatActivity implements View.OnClickListener {

    private String mDeviceName = null;
    private String mType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_show_location);
        StatusBarUtil.initTitleBar(this, true);
        initView();
    }

    private void initView() {
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.set_tv).setOnClickListener(this);
        // Either extra may be absent, in which case null is stored and passed on as is.
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                CommonUtils.gotoAppHome(this);
                break;
            case R.id.set_tv:
                // The activity finishes right after starting the location screen, so going back
                // from there does not return to this screen.
                Intent si = new Intent(this, MiniErvDeviceLocationActivity.class);
                si.putExtra("cityname", "北京市");
                si.putExtra("type", 1);
                si.putExtra("DeviceName", mDeviceName);
                si.putExtra("DeviceType", mType);
                this.startActivity(si);
                finish();
                break;
            default:
                break;
        }
    }
}
