/*
 * Hosts the device-binding flow. It passes the EXTRA_DEVICE_INFO bundle to a WifiSettingFragment
 * placed in the container through the FragmentBuilder singleton. The back image and the system
 * back key both let FragmentBuilder intercept the event first, and the activity only closes when
 * it reports that it did not.
 */
package cn.obrivex.caapp.commonui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.fragment.FragmentBuilder;
import cn.obrivex.caapp.commonui.fragment.WifiSettingFragment;
import cn.obrivex.caapp.util.StatusBarUtil;

public class BindDeviceActivity extends CommonBaseActivity implements View.OnClickListener {

    private ImageView mBackBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_bind_device);
        StatusBarUtil.initTitleBar(this, true);
        mBackBtn = (ImageView) findViewById(R.id.back_img_btn);
        mBackBtn.setOnClickListener(this);
        Bundle bundle = getIntent().getBundleExtra("EXTRA_DEVICE_INFO");
        // If the extra is missing, the bundle is null and is passed on as is.
        FragmentBuilder.getInstance()
                .setFragmentManager(getFragmentManager())
                .setArgs(bundle)
                .start(R.id.container, WifiSettingFragment.class)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                // This calls super.onBackPressed rather than this.onBackPressed, so the
                // interception check runs only once per tap.
                boolean result = FragmentBuilder.getInstance().InterceptBackEvent();
                if (!result) {
                    super.onBackPressed();
                }
        }
    }

    @Override
    public void onBackPressed() {
        boolean result = FragmentBuilder.getInstance().InterceptBackEvent();
        if (!result) {
            super.onBackPressed();
        }
    }
}
