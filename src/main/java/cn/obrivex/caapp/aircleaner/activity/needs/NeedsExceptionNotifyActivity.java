/*
 * Shows a device fault notice: the intent's "type" extra (default 1) selects the fault title and
 * content text, and two stored phone numbers, formatted by getSupportTelSpace, appear as tappable
 * lines. Tapping a number records which one was chosen in mIsCallCenterPhone and opens a
 * two-button dialog whose positive button dials the shown text. When a permission result for
 * REQUEST_CALL_PERMISSION arrives granted, the remembered number is dialled; a denial only shows a
 * toast.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NeedsExceptionNotifyActivity extends AppCompatActivity {
    /**
     * Request code checked in onRequestPermissionsResult; results with any other code are left
     * alone.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private TextView mTypeTv = null;
    private TextView mContentTv = null;
    /**
     * Set by each number's click before its dialog opens, so a later permission grant knows which
     * of the two numbers to dial.
     */
    private boolean mIsCallCenterPhone = true;
    private TextView mCenterCallTv = null;
    private TextView mCallPhoneTv = null;
    /**
     * Fault code from the intent; stays 1 when there is no intent or no "type" extra.
     */
    private int mType = 1;

    private String CENTER_PHONE_NUM ;
    private String PHONE_NUM ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_exception_notify);
        StatusBarUtil.initTitleBar(this,true);
        init();
    }

    private void init() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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

        // Numbers saved under these keys, with built-in defaults used when nothing has been
        // stored.
        String supportTel = (String) SharedPreferenceUtil.get(this,"KEY_SUPPORT_TEL","4000000001");
        String serverTel = (String) SharedPreferenceUtil.get(this,"KEY_SERVER_TEL","4000000002");

        // The formatted strings are both shown and kept in fields, so the permission callback
        // dials the same text the user saw.
        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(supportTel);
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);
        PHONE_NUM= CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv.setText(PHONE_NUM);


        // 根据提示值显示不同内容
        String type = CommonUtil.getErrorCodeForNeeds(mType);
        String content = CommonUtil.getErrorContent(mType);
        mTypeTv.setText(type);
        mContentTv.setText(content);
        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsCallCenterPhone=true;
                // Passes the displayed, formatted number, which becomes both the dialog message
                // and the number dialled.
                showDialog(mCenterPhoneTv.getText().toString());
            }
        });
        mPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsCallCenterPhone=false;
                showDialog(mPhoneTv.getText().toString());
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void showDialog(final String  message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, message, "呼叫", "取消",new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Dials the dialog's message text with a "tel:" prefix.
                        CommonUtil.call(NeedsExceptionNotifyActivity.this, "tel:" + message);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // A denial in the first result, or an empty result, shows a toast. Otherwise the
            // remembered number is dialled.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this,"请允许拨号权限后再试",Toast.LENGTH_SHORT).show();
            } else {
                if (mIsCallCenterPhone) {
                    CommonUtil.call(this, "tel:" + CENTER_PHONE_NUM);
                } else {
                    CommonUtil.call(this, "tel:" + PHONE_NUM);
                }
            }
        }
    }
}
