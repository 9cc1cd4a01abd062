/*
 * Offline screen for the water purifier. It shows the service and customer phone numbers that
 * CommonUtil holds from the start screen's phone reply. Tapping a number opens a confirm dialog
 * that dials it. Both the back button and the back key stop the status polling service and return
 * to the app home.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

/**
 * 类作用描述：断网页面
 */
public class WaterPurifierWifiOffActivity extends Activity {
    /**
     * Only permission results carrying this request code are handled below.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
	private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_wifi_off);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    private void init() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        mCenterPhoneTv = findViewById(R.id.call_center_phone_tv);
        mPhoneTv = findViewById(R.id.call_phone_tv);
        String serviceTel = CommonUtil.getInstance().getServiceTel();
        String customTel = CommonUtil.getInstance().getCustomTel();
        serviceTel = (TextUtils.isEmpty(serviceTel) || TextUtils.isEmpty(customTel)) ? "" : serviceTel.replace("-", " ");
        customTel = (TextUtils.isEmpty(serviceTel) || TextUtils.isEmpty(customTel)) ? "" : customTel.replace("-", " ");
        mCenterPhoneTv.setText(serviceTel);
        mPhoneTv.setText(customTel);
        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the displayed text, spaces included. It opens even when that
                // text is empty.
                showDialog(mCenterPhoneTv.getText().toString());
            }
        });
        mPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(mPhoneTv.getText().toString());
            }
        });
    }

    /**
     * 呼叫弹窗
     * @param msg msg
     */
    private void showDialog(final String msg) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, msg, "呼叫", "取消",
                new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // The dial string is "tel:" plus the number as displayed. The cancel
                        // button does nothing.
                        cn.obrivex.caapp.dcerv.util.CommonUtil.call(WaterPurifierWifiOffActivity.this, "tel:" + msg);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // The length check guards the grantResults[0] read. Only a denial is handled, by
            // asking the user to allow the permission and try again; a grant does not redial.
            if (permissions.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
        // goBack has already called finish, and the default back handling still runs after it.
        super.onBackPressed();
    }

    /**
     * Stops polling before leaving, so status updates do not keep running once the user has
     * returned home.
     */
    private void goBack(){
        //停止状态获取服务
        CommonUtils.stopGetStatusService(this);
        //返回应用首页
        CommonUtils.gotoAppHome(this);
        finish();
    }

}
