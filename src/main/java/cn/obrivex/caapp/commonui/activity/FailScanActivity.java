package cn.obrivex.caapp.commonui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * Tells the user that a scanned code cannot be used: extra "type" 1 means the code belongs to
 * another kind of device than the one chosen, anything else that the code is not a device's.
 * "Scan again" and back both close the page, back to the scanner's caller.
 */
public class FailScanActivity extends CommonBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_fail_scan);
        StatusBarUtil.initTitleBar(this, true);
        TextView messageTv = (TextView) findViewById(R.id.fail_scan_message_tv);
        int type = getIntent().getIntExtra("type", 0);
        messageTv.setText(getString(type == 1 ? R.string.fail_scan_type_mismatch : R.string.fail_scan_unknown_code));
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.fail_scan_again_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
