/*
 * Shows the offline help screen: an image whose URL comes from preferences, and two hotline
 * numbers that the user can tap to confirm and dial. Both numbers are read from preferences with
 * defaults and formatted by CommonUtil.getSupportTelSpace. Under isMiderv the two text views swap
 * numbers and titles, so mIsCallCenterPhone records which view was tapped and the permission
 * callback maps it back to the matching number. Leaving by the back button or the back key stops
 * the status service, opens the app home and finishes this screen.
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

public class NewDcervWifiOffActivity extends Activity {

    /**
     * Request code checked in onRequestPermissionsResult; a result with any other code is ignored
     * by this activity.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private String PHONE_NUM;
    private String CENTER_PHONE_NUM;
    private ImageView mOfflineIv = null;
    /**
     * True when the last tap was on mCenterPhoneTv. Each click listener sets it before the dialog
     * opens, and the permission callback reads it again.
     */
    private boolean mIsCallCenterPhone = true;
    private TextView mCenterPhoneTitleTv = null;
    private TextView mCallPhoneTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_wifi_off);
        StatusBarUtil.initTitleBar(this,true);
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
        mOfflineIv = ((ImageView) findViewById(R.id.offline_iv));

        // Disk and memory caching are both turned off, so the image is loaded again from the
        // stored URL each time the screen opens. An unset key yields an empty string as the URL.
        Glide.with(NewDcervWifiOffActivity.this).load(SharedPreferenceUtil.get(this, "KEY_IMGURL_OFFLINE", "")).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)).into(mOfflineIv);

        String supportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        String serverTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");
        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(supportTel);
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);
        PHONE_NUM = CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv.setText(PHONE_NUM);
        // In this mode the views show the opposite numbers, but CENTER_PHONE_NUM and PHONE_NUM
        // keep their original values. For example, mCenterPhoneTv then shows the server number
        // under the after-sales title.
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

    private void showDialog(final String s) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, s, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // Dials the text exactly as the tapped view shows it, including the formatting
                // from getSupportTelSpace.
                CommonUtil.call(NewDcervWifiOffActivity.this, "tel:" + s);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Under isMiderv each view shows the swapped number, so flipping the flag maps the
                // tap back. A tap on mCenterPhoneTv sets the flag to true, the flip makes it
                // false, and PHONE_NUM is dialed, which is the number that view shows. The flip is
                // written back into the field.
                if (CommonUtil.isMiderv()){
                    mIsCallCenterPhone = !mIsCallCenterPhone;
                }
                // 申请的权限为电话权限时,进行呼叫操作
                if (mIsCallCenterPhone) {
                    CommonUtil.call(NewDcervWifiOffActivity.this, "tel:" + CENTER_PHONE_NUM);
                } else {
                    CommonUtil.call(NewDcervWifiOffActivity.this, "tel:" + PHONE_NUM);
                }
            } else {
                // The toast asks the user to allow the dialing permission and try again.
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // goBack runs before the default back handling, so the service stop and the home launch
        // both happen first.
        goBack();
        super.onBackPressed();
    }

    private void goBack(){
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }
}
