/*
 * Shows a device's image from the launching intent and leads the user on to set the device's
 * location. initView reads the name, type and image URL extras and loads the image with Glide into
 * the view that ButterKnife binds, so binding must come first. The set button passes name and type
 * to the location screen, along with a default city and type 1. Both the back button and the
 * system back key go to the app home instead of the previous screen.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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

/**
 * description:查看设备是否已经设置地址
 *
 */

public class NeedsShowLocationActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.device_iv)
    ImageView mDevImg;
    private String mDeviceName = null;
    private String mType = null;
    private String mImgUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_show_location);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
    }



    /**
     * description: 初始化界面
     */
    private void initView(){
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.set_tv).setOnClickListener(this);
        Intent intent = getIntent();
        mDeviceName = intent.getStringExtra("DeviceName");
        mType = intent.getStringExtra("DeviceType");
        mImgUrl = intent.getStringExtra("img_url");
        Glide.with(this).load(mImgUrl).into(mDevImg);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.back_btn:
                CommonUtils.gotoAppHome(NeedsShowLocationActivity.this);
                break;
            case R.id.set_tv:
                Intent i = new Intent(this, NeedsDeviceLocationActivity.class);
                i.putExtra("cityname","北京市");
                i.putExtra("type", 1);
                i.putExtra("DeviceName", mDeviceName);
                i.putExtra("DeviceType", mType);
                startActivity(i);
                // Finishing removes this screen from the back stack, so backing out of the
                // location screen does not come back here.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.gotoAppHome(NeedsShowLocationActivity.this);
    }
}
