/*
 * Shows one of two lock error messages, chosen by the error_code extra, and offers ways out. Code
 * 0 reveals the device-already-added block and code 1 the device-not-found block. The back icon,
 * the back text and system back each relaunch AddSmartLockActivity and then finish. That intent
 * carries the dev_id and xd_code extras bundled under NEW_EXTRA_DEVICE_INFO. The device-list text
 * finishes this screen and opens LoginHomeActivity.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * Description:智能锁错误页面
 * <p>
 */
public class SmartLockErrorActivity extends CommonBaseActivity implements View.OnClickListener {
    private int errorCode;
    private LinearLayout devIsAddedLl;
    private LinearLayout devNotExistLl;
    private TextView backTv;
    private TextView backToDevListTv;
    private String mDeviceId;
    private String mXdCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_smart_lock_error_activity);
        StatusBarUtil.initTitleBar(this, true);
        getIntent();
        // -1 is used when the extra is absent. It matches no case, so initView makes neither block
        // visible.
        errorCode = getIntent().getIntExtra("error_code",-1);
        mDeviceId = getIntent().getStringExtra("dev_id");
        mXdCode = getIntent().getStringExtra("xd_code");
        initView();
    }

    private void initView() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        devIsAddedLl= (LinearLayout) findViewById(R.id.dev_is_added_ll);
        devNotExistLl= (LinearLayout) findViewById(R.id.dev_not_exist_ll);
        backTv= (TextView) findViewById(R.id.back_tv);
        backToDevListTv= (TextView) findViewById(R.id.back_dev_list_tv);
        backTv.setOnClickListener(this);
        backToDevListTv.setOnClickListener(this);
        switch (errorCode){
            case 0:
                devIsAddedLl.setVisibility(View.VISIBLE);
                break;
            case 1:
                devNotExistLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img_btn:
                doBack();
                finish();
                break;
            case R.id.back_tv:
                doBack();
                finish();
                break;
            case R.id.back_dev_list_tv:
                finish();
                gotoAppHome();
                break;
            default:
                break;
        }
    }

    /**
     * System back calls doBack and then finish(), the same as the on-screen back buttons.
     */
    @Override
    public void onBackPressed() {
        doBack();
        finish();
    }

    /**
     * Uses the same bundle layout as FindSmartLockActivity's back path. The dev_id and xd_code
     * extras are passed straight through under their own keys.
     */
    private void doBack() {
        Intent intent=new Intent(this,AddSmartLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle=new Bundle();
        bundle.putString("dev_id", mDeviceId);
        bundle.putString("xd_code", mXdCode);
        intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
        startActivity(intent);
    }
    
    private void gotoAppHome() {
        Intent intent = new Intent(this, LoginHomeActivity.class);
        // setFlags replaces rather than adds flags, so CLEAR_TOP is the only one set. It finishes
        // the activities above a LoginHomeActivity already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
