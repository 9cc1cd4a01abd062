/*
 * Shown when network setup times out: back closes the screen, and retry returns to a setup screen
 * and closes this one. The setup bundle from "easy_link_str" is carried to that screen unchanged,
 * and the "isFromRB20VL1" flag picks which screen it is.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPSetWorkWifiAirCleanerActivity;

/**
 * 一键配网（EasyLink）超时失败：提示后可重新配网或返回
 */
public class LinkFailActivity extends CommonBaseActivity implements View.OnClickListener {
    private Bundle bundle;
    private boolean isFromRB20VL1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_link_fail);
        // An absent bundle becomes an empty one, so the retry screen still receives a non-null
        // bundle.
        bundle = getIntent().getBundleExtra("easy_link_str");
        if (bundle == null) {
            bundle = new Bundle();
        }
        isFromRB20VL1 = getIntent().getBooleanExtra("isFromRB20VL1", false);
        ((TextView) findViewById(R.id.cmn_title)).setText("连接失败");
        findViewById(R.id.pre).setOnClickListener(this);
        findViewById(R.id.link_fail_retry_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre) {
            finish();
        } else if (v.getId() == R.id.link_fail_retry_btn) {
            // 回到配网步骤重新开始
            Intent intent;
            // With the flag set, the bundle goes to the SoftAP air-cleaner Wi-Fi screen as
            // "softAPName_bundle"; otherwise it goes to ShowMsgActivity as
            // "NEW_EXTRA_DEVICE_INFO".
            if (isFromRB20VL1) {
                intent = new Intent(this, SoftAPSetWorkWifiAirCleanerActivity.class);
                intent.putExtra("softAPName_bundle", bundle);
            } else {
                intent = new Intent(this, ShowMsgActivity.class);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
            }
            // CLEAR_TOP closes the screens stacked above the target if it is already on the back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
