/*
 * Shows one device error and lets the user phone support about it. init reads the error code from
 * the "type" extra, falling back to 1, and shows its label and description. It also shows two
 * support numbers read from preferences, with fallback values when none are stored. Tapping a
 * number opens a Call/Cancel dialog that dials that number and records which number was tapped in
 * mIsCallCenterPhone. When a result for REQUEST_CALL_PERMISSION comes back, the recorded choice
 * decides which stored number is dialed, or a toast appears if permission was not granted.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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

public class NewNeedsExceptionNotifyActivity extends AppCompatActivity {
    /**
     * The request code that onRequestPermissionsResult handles; other codes are ignored.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private TextView mTypeTv = null;
    private TextView mContentTv = null;
    /**
     * Holds the second support number in the spaced format from getSupportTelSpace; the same
     * string is displayed and, after a permission grant, dialed.
     */
    private String PHONE_NUM = null;
    private String CENTER_PHONE_NUM = null;
    /**
     * Changed by each tap on a number and read after a permission result, so the grant redials
     * whichever number was tapped last.
     */
    private boolean mIsCallCenterPhone = true;
    private TextView mCenterCallTv = null;
    private TextView mCallPhoneTv = null;
    /**
     * Error code for this screen; stays 1 when the intent carries no "type" extra.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_exception_notify);

        //初始化TitleBar
        StatusBarUtil.initTitleBar(this, true);

        init();
    }

    private void init(){
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewNeedsExceptionNotifyActivity.this.finish();
            }
        });

        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        if (intent != null){
            mType = intent.getIntExtra("type", 1);
        }
        mCenterCallTv = (TextView) findViewById(R.id.call_center_phone_title_tv);
        mCallPhoneTv = (TextView) findViewById(R.id.call_phone_title_tv);

        mTypeTv = (TextView) findViewById(R.id.dc_erv_type_tv);
        mContentTv = (TextView) findViewById(R.id.notify_content_tv);
        mCenterPhoneTv = (TextView) findViewById(R.id.call_center_phone_tv);
        mPhoneTv = (TextView) findViewById(R.id.call_phone_tv) ;

        // The fallback numbers apply only when nothing is stored under these keys.
        String mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        String mSubServiceTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");

        // The spaced form from getSupportTelSpace is what gets displayed, and it is also what
        // later goes into a "tel:" URI.
        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(mSupportTel);;
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);
        PHONE_NUM = CommonUtil.getSupportTelSpace(mSubServiceTel);
        mPhoneTv.setText(PHONE_NUM);

        String typeStr = CommonUtil.getErrorCodeForNeeds(mType);
        String contentStr = CommonUtil.getErrorContent(mType);
        mTypeTv.setText(typeStr);
        mContentTv.setText(contentStr);

        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsCallCenterPhone = true;
                // The dialog text is the number as displayed, and that text is what the Call
                // button dials.
                showDialog(mCenterPhoneTv.getText().toString());
            }
        });
        mPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsCallCenterPhone = false;
                showDialog(mPhoneTv.getText().toString());
            }
        });
    }

    /**
     * Does no work of its own beyond calling the superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void showDialog(final String message){
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // Dials through CommonUtil.call using a "tel:" URI built from the number shown in
                // the dialog.
                CommonUtil.call(NewNeedsExceptionNotifyActivity.this, "tel:"+message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_CALL_PERMISSION:
                // A denial, or an empty result, shows a toast.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                }else {
                    // There is no number in the permission result itself, so the remembered choice
                    // picks between the two stored numbers.
                    if (mIsCallCenterPhone){
                        CommonUtil.call(NewNeedsExceptionNotifyActivity.this, "tel:"+ CENTER_PHONE_NUM);
                    }else {
                        CommonUtil.call(NewNeedsExceptionNotifyActivity.this, "tel:"+ PHONE_NUM);
                    }
                }
                break;
            default:
                break;
        }
    }
}
