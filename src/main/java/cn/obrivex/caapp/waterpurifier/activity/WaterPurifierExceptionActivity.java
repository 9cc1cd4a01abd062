/*
 * Shows a notice that the device has been forcibly stopped, along with a service-centre number and
 * a customer number taken from CommonUtil. Tapping a number opens a confirm dialog whose call
 * button dials that number. The title back button and the system back key both call
 * CommonUtil.stopGetStatusService and then go to the app home. Another text view opens the air
 * optimisation home screen. A failed call-permission request produces a toast asking the user to
 * allow dialling.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirOptimizationIotHomeActivity;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

public class WaterPurifierExceptionActivity extends AppCompatActivity {
    /**
     * Must match the code used when the call permission is requested, since
     * onRequestPermissionsResult reacts only to this value.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private String CENTER_PHONE_NUM = null;
    private String PHONE_NUM = null;

    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private TextView mTypeTv = null;
    private TextView mContentTv = null;

    private boolean mIsCallCenterPhone = true; // 是否要呼叫中心电话
    private TextView mCenterCallTv = null;
    private TextView mCallPhoneTv = null;
    private TextView mExTv = null;
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_exception);
        StatusBarUtil.initTitleBar(this,true);
        init();
    }

    private void init() {
        // Back leaves through the app home screen instead of simply finishing, after stopping the
        // status service.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.stopGetStatusService(WaterPurifierExceptionActivity.this);
                cn.obrivex.caapp.commonui.util.CommonUtil.gotoAppHome(WaterPurifierExceptionActivity.this);
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 1 when the launching intent has no "type" extra.
            mType = intent.getIntExtra("type", 1);
        }

        mExTv = (TextView) findViewById(R.id.ex_tv);
        // Opens the air optimisation home screen with type extra 1 without finishing this screen.
        mExTv.setOnClickListener(view -> {
            Intent intent1 = new Intent(WaterPurifierExceptionActivity.this, AirOptimizationIotHomeActivity.class);
            intent1.putExtra("type", 1);
            startActivity(intent1);
        });

        mCenterCallTv = (TextView) findViewById(R.id.call_center_phone_title_tv);
        mCallPhoneTv = (TextView) findViewById(R.id.call_phone_title_tv);
        mTypeTv = (TextView) findViewById(R.id.dc_erv_type_tv);
        mContentTv = (TextView) findViewById(R.id.notify_content_tv);
        mCenterPhoneTv = (TextView) findViewById(R.id.call_center_phone_tv);
        mPhoneTv = (TextView) findViewById(R.id.call_phone_tv);

        String centerPhone  = CommonUtil.getInstance().getServiceTel();
        String phone  = CommonUtil.getInstance().getCustomTel();


        // The displayed text is read back when tapped, so whatever is shown here is exactly what
        // gets dialled.
        mCenterPhoneTv.setText(centerPhone);
        mPhoneTv.setText(phone);

        // The notice reads, in English, that the product has been forcibly shut down and the user
        // should contact the dealer or the customer service centre for repair.
        String content = "商品已强制停机，请联系经销商或客户咨询服务中心维修。";

        mContentTv.setText(content);

        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCallCenterPhone = true;
                showDialog(mCenterPhoneTv.getText().toString());
            }
        });

        mPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCallCenterPhone = false;
                showDialog(mPhoneTv.getText().toString());
            }
        });
    }

    /**
     * The same string serves as the dialog text and the dial target; the call button prefixes
     * "tel:", so "12345" becomes "tel:12345". Cancel does nothing.
     */
    private void showDialog(final String message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(WaterPurifierExceptionActivity.this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                cn.obrivex.caapp.aircleaner.utils.CommonUtil.call(WaterPurifierExceptionActivity.this, "tel:" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // Checking permissions.length first avoids reading grantResults when the request
                // was interrupted and both arrays are empty. A denial shows a toast, and a grant
                // places no call, so the user must tap the number again.
                if ((permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the service stop and home navigation
        // still run afterwards in the same call.
        super.onBackPressed();
        CommonUtil.stopGetStatusService(WaterPurifierExceptionActivity.this);
        cn.obrivex.caapp.commonui.util.CommonUtil.gotoAppHome(WaterPurifierExceptionActivity.this);
    }

}
