/*
 * Shown when the device is offline. It loads the offline image from a stored URL and shows two
 * phone numbers read from preferences, falling back to fixed defaults when none were saved. The
 * numbers are formatted by CommonUtil.getSupportTelSpace. Tapping a number records which one was
 * chosen and asks for confirmation before dialing. If the call permission is granted afterwards,
 * the recorded choice picks the number to dial. Leaving the screen stops the status service and
 * returns to the app home.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class NeedsWifiOffActivity extends Activity{
    private String CENTER_PHONE_NUM = null;
    private String PHONE_NUM = null;

    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private ImageView mOfflineIv = null;

    /**
     * True when the support number was last tapped, false for the server number; it is read when
     * the permission result arrives.
     */
    private boolean mIsCallCenterPhone = true;

    private TextView mCenterPhoneTitleTv = null;
    private TextView mCallPhoneTv = null;

    /**
     * Results with any other request code are ignored in onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_wifi_off);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    private void init(){
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        mCenterPhoneTitleTv = (TextView) findViewById(R.id.call_center_phone_title_tv);
        mCallPhoneTv = (TextView) findViewById(R.id.call_phone_title_tv);
        mCenterPhoneTv = (TextView) findViewById(R.id.call_center_phone_tv);
        mPhoneTv = (TextView) findViewById(R.id.call_phone_tv);
        mOfflineIv = (ImageView)findViewById(R.id.offline_iv);
        // Disk and memory caching are both off, so the image is loaded from the URL each time the
        // screen opens.
        Glide.with(this).load((String)SharedPreferenceUtil.get(this,"KEY_IMGURL_OFFLINE",""))
                .apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true))
                .into(mOfflineIv);
        // These defaults apply when NeedsStartActivity has not stored numbers, e.g. when its
        // support-number reply was empty or incomplete.
        String supportTel = (String)SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        String serverTel = (String)SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");
        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(supportTel);
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);
        PHONE_NUM = CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv.setText(PHONE_NUM);
        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCallCenterPhone = true;
                // The number dialed is the formatted text shown in the view, not the raw stored
                // value.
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

    private void showDialog(String phoneNum){
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, phoneNum, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // The "tel:" prefix turns the number into a dial URI.
                CommonUtil.call(NeedsWifiOffActivity.this, "tel:" + phoneNum);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty result counts as a denial.
            if (grantResults.length == 0 || grantResults[0]!= PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }
            else {
                // The permission result carries no number, so the flag set on the last tap decides
                // which formatted number to dial.
                if (mIsCallCenterPhone) {
                    CommonUtil.call(NeedsWifiOffActivity.this, "tel:" + CENTER_PHONE_NUM);
                }
                else {
                    CommonUtil.call(NeedsWifiOffActivity.this, "tel:" + PHONE_NUM);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // goBack already finishes the activity before the default back handling runs.
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        // Stops the status polling that NeedsStartActivity started before this screen opened.
        CommonUtils.stopGetStatusService(NeedsWifiOffActivity.this);
        CommonUtils.gotoAppHome(NeedsWifiOffActivity.this);
        finish();
    }
}
