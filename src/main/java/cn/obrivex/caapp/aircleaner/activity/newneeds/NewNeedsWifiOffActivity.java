/*
 * Screen shown when the device is offline. It loads an offline image from a URL kept in
 * preferences, with caching turned off. It shows a support number and a service number read from
 * preferences, falling back to built-in defaults when none are stored. Tapping a number records
 * which one was chosen and opens a confirm dialog that dials it. The permission callback dials the
 * remembered number again once the call permission is granted. Both the title-bar back button and
 * the system back key stop the status polling service and return to the app home.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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

public class NewNeedsWifiOffActivity extends Activity{
    
    /**
     * Compared with requestCode in onRequestPermissionsResult to pick out the call-permission
     * reply.
     */
    public final static int REQUEST_CALL_PERMISSION = 10111;
    private TextView mCenterPhoneTv = null;
    private TextView mPhoneTv = null;
    private ImageView mOfflineIv = null;
    /**
     * Set by each number's tap handler before the dialog opens, and read in the permission
     * callback to choose which number to dial; it starts as true.
     */
    private boolean mIsCallCenterPhone = true;
    private TextView mCenterPhoneTitleTv = null;
    private TextView mCallPhoneTv = null;
    /**
     * These hold the formatted numbers that are also shown in the two TextViews, so the dialog and
     * the permission callback dial the same string.
     */
    private String CENTER_PHONE_NUM;
    private String PHONE_NUM;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_wifi_off);
        StatusBarUtil.initTitleBar(this, true);
        init();
        
    }
    
    private void init() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        mCenterPhoneTitleTv = (TextView)findViewById(R.id.call_center_phone_title_tv);
        mCallPhoneTv = (TextView)findViewById(R.id.call_phone_title_tv);
        mCenterPhoneTv = (TextView)findViewById(R.id.call_center_phone_tv);
        mPhoneTv = (TextView)findViewById(R.id.call_phone_tv);
        mOfflineIv = (ImageView) this.findViewById(R.id.offline_iv);
        //加载图片
        Glide.with(this).load(SharedPreferenceUtil.get(
                NewNeedsWifiOffActivity.this, "KEY_IMGURL_OFFLINE", ""))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)).into(mOfflineIv);
        
        // These keys are written, trimmed, by NewNeedsStartActivity; the defaults are used when
        // that never happened.
        String supportTel = (String)SharedPreferenceUtil.get(NewNeedsWifiOffActivity.this, 
                "KEY_SUPPORT_TEL", "4000000001");
        String serverTel = (String)SharedPreferenceUtil.get(NewNeedsWifiOffActivity.this, 
                "KEY_SERVER_TEL", "4000000002");
        
        // The string returned by getSupportTelSpace is both displayed and used in the tel: URI
        // when dialing.
        CENTER_PHONE_NUM = CommonUtil.getSupportTelSpace(supportTel);
        mCenterPhoneTv.setText(CENTER_PHONE_NUM);
        PHONE_NUM = CommonUtil.getSupportTelSpace(serverTel);
        mPhoneTv.setText(PHONE_NUM);

        mCenterPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsCallCenterPhone = true;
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
    
    private void showDialog(String phoneNum) {

        // A final copy is needed so the anonymous listener can use the number.
        final String message = phoneNum;

        DialogUtil.getInstance().showConfirmDialogWith2Btn(this,
                phoneNum, "呼叫", "取消",
                new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Cancel does nothing in this class.
                        CommonUtil.call(NewNeedsWifiOffActivity.this, "tel:" + message);
                    }
                    @Override
                    public void onNegativeButtonClick() {
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, 
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // 如果权限申请失败，提示用户开启权限
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                // 拨打中心电话
                if (mIsCallCenterPhone) {
                    CommonUtil.call(this, "tel:" + CENTER_PHONE_NUM);
                }
                // 拨打服务电话
                else {
                    CommonUtil.call(this, "tel:" + PHONE_NUM);
                }
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        goBack();
        // goBack has already called finish(), and the default back handling still runs after it.
        super.onBackPressed();
    }

    private void goBack(){
        // Stops polling, opens the app home, then closes this screen, in that order.
        CommonUtils.stopGetStatusService(this);
        CommonUtils.gotoAppHome(this);
        finish();
    }
}
