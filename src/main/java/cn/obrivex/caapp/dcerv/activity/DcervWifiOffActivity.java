/*
 * Shows an offline screen with a remotely configured image and two hotline numbers read from
 * shared preferences, and dials a number after the user confirms it in a dialog. Tapping a number
 * records in mIsCallCenterPhone which view was tapped, and the permission result uses that flag to
 * redial once dialing is allowed. When CommonUtil.isMiderv is true, the two numbers and their
 * titles are swapped on screen. Leaving the screen stops the status service and returns to the app
 * home.
 */
package cn.obrivex.caapp.dcerv.activity;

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
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class DcervWifiOffActivity extends Activity {

    /**
     * Formatted numbers as first shown on screen; the permission result dials one of these.
     */
    private String CENTER_PHONE_NUM;
    private String PHONE_NUM;
    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private ImageView mOfflineIv = null;
    /**
     * True when mCenterPhoneTv was the last number tapped; onRequestPermissionsResult reads it to
     * pick the number to redial.
     */
    private boolean mIsCallCenterPhone = true;
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private TextView mCenterPhoneTitleTv = null;
    private TextView mCallPhoneTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_wifi_off);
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
        mCenterPhoneTitleTv = (TextView) findViewById(R.id.call_center_phone_title_tv);
        mCallPhoneTv = (TextView) findViewById(R.id.call_phone_title_tv);
        mCenterPhoneTv = (TextView) findViewById(R.id.call_center_phone_tv);
        mPhoneTv = (TextView) findViewById(R.id.call_phone_tv);

        mOfflineIv = (ImageView) findViewById(R.id.offline_iv);
        // Memory and disk caching are both turned off, so the image is fetched again each time the
        // screen opens.
        Glide.with(this)
                .load(SharedPreferenceUtil.get(this, "KEY_IMGURL_OFFLINE", ""))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(mOfflineIv);

        String center_phone = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000000");
        String phone = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000001");

        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(center_phone);
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);

        PHONE_NUM = CommonUtil.getSupportTelSpace(phone);
        mPhoneTv.setText(PHONE_NUM);

        // Swaps which number each view shows and relabels both titles; the tap handlers read the
        // view text, so they dial what is displayed.
        if (CommonUtil.isMiderv()){
            mCenterPhoneTv.setText(PHONE_NUM);
            mPhoneTv.setText(CENTER_PHONE_NUM);
            mCenterPhoneTitleTv.setText("售后服务热线");
            mCallPhoneTv.setText("客户咨询服务中心热线");
        }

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

    private void showDialog(final String phoneStr) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(DcervWifiOffActivity.this, phoneStr, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // Dials the number exactly as displayed, prefixed with the tel: scheme.
                CommonUtil.call(DcervWifiOffActivity.this, "tel:" + phoneStr);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    /**
     * 响应拨号权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // grantResults[0] is read only when grantResults is non-empty; an empty result counts
            // as denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(DcervWifiOffActivity.this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                if (CommonUtil.isMiderv()){
                    // When isMiderv is true the views are swapped, so the flag is inverted to name
                    // the field whose number the tapped view showed. Example: tapping
                    // mCenterPhoneTv sets true while that view shows PHONE_NUM; the flip gives
                    // false, so PHONE_NUM is dialed.
                    mIsCallCenterPhone = !mIsCallCenterPhone;
                }

                if (mIsCallCenterPhone) {
                    CommonUtil.call(this, "tel:"+CENTER_PHONE_NUM);
                } else {
                    CommonUtil.call(this, "tel:"+PHONE_NUM);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * Stops the status service before going home and finishing; both the back button and
     * onBackPressed go through here.
     */
    private void goBack() {
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }
}
