/*
 * Shows a device image loaded with Glide from the "img_url" extra, then leads the user on to
 * location setup. The DeviceName and DeviceType extras are carried into the location screen, and
 * back navigation from here goes to the app home.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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

public class NewNeedsShowLocationActivity extends AppCompatActivity implements View.OnClickListener{
    @Bind(R.id.device_iv)
    ImageView mDevImg;

    private String mDeviceName = null;
    private String mType = null;
    private String mImgUrl = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_show_location);
        StatusBarUtil.initTitleBar(this,true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The message button in the shared title bar is hidden but keeps its space in the layout.
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.set_tv).setOnClickListener(this);

        mDeviceName = getIntent().getStringExtra("DeviceName");
        mType = getIntent().getStringExtra("DeviceType");
        mImgUrl = getIntent().getStringExtra("img_url");
        // Fields must be read before this load; the image comes from whatever URL string the
        // caller passed in.
        Glide.with(this).load(mImgUrl).into(mDevImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                CommonUtils.gotoAppHome(this);
                break;
            case R.id.set_tv:
                Intent intent=new Intent(this,NewNeedsDeviceLocationActivity.class);
                // Starts the location editor with a fixed default city and type 1, forwarding the
                // device name and type received here.
                intent.putExtra("cityname","北京市");
                intent.putExtra("type",1);
                intent.putExtra("DeviceName",mDeviceName);
                intent.putExtra("DeviceType",mType);
                startActivity(intent);
                // Finishing removes this screen, so backing out of the location editor does not
                // return here.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.gotoAppHome(this);
    }
}
