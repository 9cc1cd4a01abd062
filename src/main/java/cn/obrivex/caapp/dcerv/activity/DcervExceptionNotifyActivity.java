/*
 * Shows a device fault with its code, description and two hotline numbers that the user can tap to
 * call. The fault type comes from the launching intent, and the code and text are looked up per
 * device kind. For mid-size devices the two hotlines trade places on screen. A tap records which
 * slot was chosen and shows a confirm dialog that dials the displayed number. When the call
 * permission is granted later, onRequestPermissionsResult uses the recorded slot, corrected for
 * the mid-size swap, to pick which stored number to dial.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

public class DcervExceptionNotifyActivity extends Activity{
    /**
     * Compared with the request code in onRequestPermissionsResult; results for other codes are
     * ignored.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private TextView mTypeTv = null;
    private TextView mContentTv = null;

    /**
     * True when the upper number view was tapped last. It is set on each tap and read only after
     * the permission result, so the chosen number survives the permission prompt.
     */
    private boolean mIsCallCenterPhone = true;
    private TextView mCenterCallTv = null;
    private TextView mCallPhoneTv = null;
    /**
     * Formatted support number, always tied to the support preference whichever view displays it.
     */
    private String CENTER_PHONE_NUM;
    private String PHONE_NUM;

    /**
     * Fault type from the intent's "type" extra, 1 when absent; it selects the fault code and
     * text.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_exception_notify);
        StatusBarUtil.initTitleBar(this, true);

        init();
    }

    private void init() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcervExceptionNotifyActivity.this.finish();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("type", 1);
        }

        mCenterCallTv = (TextView) findViewById(R.id.call_center_phone_title_tv);
        mCallPhoneTv = (TextView) findViewById(R.id.call_phone_title_tv);
        mTypeTv = (TextView) findViewById(R.id.dc_erv_type_tv);
        mContentTv = (TextView) findViewById(R.id.notify_content_tv);
        mCenterPhoneTv = (TextView) findViewById(R.id.call_center_phone_tv);
        mPhoneTv = (TextView) findViewById(R.id.call_phone_tv);

        // These literal defaults are used when the preferences hold no hotline numbers.
        String supportTel = (String) SharedPreferenceUtil.get(this,"KEY_SUPPORT_TEL","4000000001");
        String serverTel = (String) SharedPreferenceUtil.get(this,"KEY_SERVER_TEL","4000000002");
        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(supportTel);
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);
        PHONE_NUM = CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv.setText(PHONE_NUM);

        // A device that is neither standard nor mid-size leaves both values null. TextView shows
        // null as empty text, so the fault fields appear blank.
        String errorCode = null;
        String errorContent = null;
        if (CommonUtil.isDcerv()) {
            errorCode = CommonUtil.getErrorCode(mType);
            errorContent = CommonUtil.getErrorContent(mType);

        } else if (CommonUtil.isMiderv()) {
            errorCode = CommonUtil.getErrorCodeForMidErv(mType);
            errorContent = CommonUtil.getErrorContentForMidErv(mType);
            // 中型机的两个热线与默认顺序相反
            mCenterCallTv.setText("售后服务热线");
            mCallPhoneTv.setText("客户咨询服务中心热线");
            mCenterPhoneTv.setText(PHONE_NUM);
            mPhoneTv.setText(CENTER_PHONE_NUM);
        }

        mTypeTv.setText(errorCode);
        mContentTv.setText(errorContent);

        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCallCenterPhone = true;
                // The dialog takes the number from the view's text, so it dials what is shown even
                // when the numbers are swapped.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The same string is the dialog message and, prefixed with "tel:", the number dialed on
     * confirm. Cancelling does nothing.
     */
    private void showDialog(final String message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this,message,"呼叫","取消",new DialogUtil.OnButtonClickListener(){

            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(DcervExceptionNotifyActivity.this,"tel:" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty result array is treated as denied. Only the first grant result is
            // checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 中型机的两个号码显示位置互换过
                if (CommonUtil.isMiderv()) {
                    // Example: on a mid-size device, tapping the upper view sets the flag to true.
                    // Flipping it to false dials PHONE_NUM, which is the number that view
                    // displays.
                    mIsCallCenterPhone = !mIsCallCenterPhone;
                }
                if (mIsCallCenterPhone) {
                    CommonUtil.call(DcervExceptionNotifyActivity.this,"tel:" + CENTER_PHONE_NUM);
                } else {
                    CommonUtil.call(DcervExceptionNotifyActivity.this,"tel:" + PHONE_NUM);
                }
            } else {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
