/*
 * Shows a fault notice for the error type passed in the launching intent's "type" extra (default
 * 1), filling the type and content text from CommonUtil, and lists two phone numbers read from
 * shared preferences and formatted by CommonUtil.getSupportTelSpace. Tapping either number records
 * which one was picked in mIsCallCenterPhone and opens a confirm dialog whose call button dials
 * "tel:" plus the displayed text. When a permission result arrives with REQUEST_CALL_PERMISSION,
 * that flag decides which stored number to dial, or a toast asks for dial permission if it was
 * denied.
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

/**
 * 新V系机故障通知页面
 */
public class NewDcervExceptionNotifyActivity extends Activity {

    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private TextView mTypeTv = null;
    private TextView mContentTv = null;

    private String CENTER_PHONE_NUM;
    private String PHONE_NUM;
    /**
     * Remembers which number was tapped last so onRequestPermissionsResult dials the same one;
     * starts as true, the center number.
     */
    private boolean mIsCallCenterPhone = true;
    private TextView mCenterCallTv = null;
    private TextView mCallPhoneTv = null;

    /**
     * Error type read from the intent's "type" extra; stays 1 when the intent has no such extra.
     */
    private int mType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_exception_notify);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    private void init() {

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE, so the hidden message button still takes its space in the
        // title bar.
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
        // The literal strings are only the defaults passed in when the preference holds nothing;
        // the cast assumes whatever is stored under these keys is a String.
        String supportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        String serverTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");
        // The formatted text is both shown and kept in the fields that the permission callback
        // dials, so the two paths use the same number.
        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(supportTel);
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);
        PHONE_NUM = CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv.setText(PHONE_NUM);

        String type = CommonUtil.getErrorCodeForNewDcerv(mType);
        String content = CommonUtil.getNewDervErrorContent(mType);
        mTypeTv.setText(type);
        mContentTv.setText(content);

        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the dialog opens, so a call that waits on a permission
                // result still reaches the number that was tapped.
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


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Request code matched in onRequestPermissionsResult; results that arrive with any other code
     * are ignored there.
     */
    public final static int REQUEST_CALL_PERMISSION = 10111;

    private void showDialog(final String phone) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, phone, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(NewDcervExceptionNotifyActivity.this, "tel:" + phone);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mIsCallCenterPhone) {
                    CommonUtil.call(this, "tel:" + CENTER_PHONE_NUM);
                } else {
                    CommonUtil.call(this, "tel:" + PHONE_NUM);
                }
            } else {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
