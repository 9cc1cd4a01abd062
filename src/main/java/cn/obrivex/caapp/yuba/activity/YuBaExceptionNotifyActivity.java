/*
 * Shows a fault or offline notice for a device and offers two support phone numbers to call. Each
 * onResume reloads the alarm and offline codes from the status snapshot held by
 * YubaGetStatusService and redraws the views. For models that isVoiceYuba matches, onResume also
 * registers a local broadcast receiver, which onPause removes. Tapping a number records the choice
 * in mIsCallCenterPhone and opens a confirm dialog that dials it; onRequestPermissionsResult reads
 * the same flag to dial once the call permission is granted. Leaving by back stops status polling
 * and returns to the app home.
 */
package cn.obrivex.caapp.yuba.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.yuba.bean.YuBaStateBean;
import cn.obrivex.caapp.yuba.service.YubaGetStatusService;
import cn.obrivex.caapp.yuba.util.CommonUtil;
import cn.obrivex.caapp.yuba.util.ControlUtil;
import cn.obrivex.caapp.yuba.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;

public class YuBaExceptionNotifyActivity extends Activity {

    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.type_tv)
    TextView mTypeTv;
    @Bind(R.id.offline_tv)
    TextView mOfflineTv;
    @Bind(R.id.notify_content_tv)
    TextView mNotifyContentTv;
    @Bind(R.id.tv_phone_sale_service)
    TextView mTvPhoneSaleService;
    @Bind(R.id.tv_phone_service_center)
    TextView mTvPhoneServiceCenter;


    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;

    /**
     * Starts true, so a permission result that arrives before any number has been tapped dials the
     * service center number.
     */
    private boolean mIsCallCenterPhone = true; // 是否是呼叫服务中心电话
    /**
     * -1 means no status has been read yet; initView treats -1 and 0 alike as meaning no fault and
     * not offline.
     */
    private int mType = -1;
    private int mOffline = -1;
    private String mSubTypeId = "";
    private String mSaleServicePhoneNum; // 售后电话
    private String mServiceCenterPhoneNum; // 服务中心电话


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuba_exception_notify);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this,true);
        // INVISIBLE hides the message button but keeps the space it takes in the layout.
        mMessageBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化数据
        initData();
        // 初始化视图
        initView();

        // 注册广播
        registerBroadcast();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // 解注册广播
        unregisterReceiver();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取该Activity启动的intent
        Intent intent = getIntent();
        // 获取设备类型
        mSubTypeId = intent.getStringExtra("subTypeId");

        // The snapshot is static state shared with the status service. When it is null, mType and
        // mOffline keep their earlier values, which are -1 on the first resume.
        YuBaStateBean.Device devStateBean = YubaGetStatusService.getDevStateBean();
        if(null != devStateBean){
            mType = devStateBean.getAlarmStatus();
            mOffline = devStateBean.getOffline();
        }
        // 获取售后电话
        mSaleServicePhoneNum = CommonUtil.getSupportTelSpace("4000000001");
        // 获取服务中心电话
        mServiceCenterPhoneNum = CommonUtil.getSupportTelSpace("4000000002");
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // Fault takes priority over offline: with alarm status 3 and offline 1, only the fault
        // text shows. When both are -1 or 0, neither branch runs and visibilities stay as the
        // layout or an earlier resume left them.
        if (mType != -1 && mType != 0){
            //故障
            mTypeTv.setVisibility(View.VISIBLE);
            mOfflineTv.setVisibility(View.GONE);
            Log.d("getAlarmStatus", String.valueOf(mType));
            // The fault text is filled in only for models that CommonUtil.isVoiceYuba accepts;
            // other models keep the layout's text.
            if(CommonUtil.isVoiceYuba(mSubTypeId)){
                mTypeTv.setText(CommonUtil.getTypeTv(mType));
            }

        }else if (mOffline != -1 && mOffline != 0){
            //离线
            mTypeTv.setVisibility(View.GONE);
            mOfflineTv.setVisibility(View.VISIBLE);
        }

        // 售后服务电话
        mTvPhoneSaleService.setText(mSaleServicePhoneNum);
        // 服务中心电话
        mTvPhoneServiceCenter.setText(mServiceCenterPhoneNum);

    }

    /**
     * 显示呼叫确认对话框
     * @param message 电话号码
     */
    private void showDialog(final String message){
        // The dialog shows the number passed in as its message, and the positive button builds the
        // tel URI from that same string.
        DialogUtil.showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // 直接呼叫
                CommonUtil.call(YuBaExceptionNotifyActivity.this, "tel" + ":" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    private boolean isVoiceYuba(){
        // Plain substring test on the sub type id, and null gives false. This check, not
        // CommonUtil.isVoiceYuba, decides whether the refresh receiver is registered.
        if(null != mSubTypeId && (mSubTypeId.contains("54BET1C") || mSubTypeId.contains("54BE1C"))){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // An empty result, as when the request is interrupted, counts as a refusal.
            case REQUEST_CALL_PERMISSION:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 拒绝后再试
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                } else {
                    // Dials the number stored in the field, which initView also copied into the
                    // tapped text view.
                    if (mIsCallCenterPhone) {
                        CommonUtil.call(this, "tel" + ":" + mServiceCenterPhoneNum);
                    } else {
                        CommonUtil.call(this, "tel" + ":" + mSaleServicePhoneNum);
                    }
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.back_btn, R.id.tv_phone_sale_service, R.id.tv_phone_service_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_phone_sale_service:
                // The flag is set before the dialog opens, so a later permission result dials the
                // same number the user chose.
                mIsCallCenterPhone = false;
                showDialog(mTvPhoneSaleService.getText().toString());
                break;
            case R.id.tv_phone_service_center:
                mIsCallCenterPhone = true;
                showDialog(mTvPhoneServiceCenter.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs for both the on-screen back button and the system back key, because onViewClicked
        // calls this method for the button.
        ControlUtil.getInstance().stopGetStatusService(YuBaExceptionNotifyActivity.this);
        ControlUtil.getInstance().gotoAppHome(YuBaExceptionNotifyActivity.this);
        finish();
    }

    private void registerBroadcast() {
        // A fresh receiver is created and registered on each resume, and onPause unregisters it,
        // so registration only spans the time the screen is resumed.
        if(isVoiceYuba()){
            mBroadcastManager = LocalBroadcastManager.getInstance(this);
            mBroadcastReceiver = new RefreshBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_yuba_status_received");
            mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    private void unregisterReceiver(){
        // Both fields stay null for models that never registered, and then nothing is
        // unregistered.
        if(null != mBroadcastManager && null != mBroadcastReceiver){
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 刷新广播接收器
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast unless this activity, matched by class name, is in the
            // foreground.
            if(!JudgeForegroundUtil.judgeForeground(getApplicationContext(),
                    YuBaExceptionNotifyActivity.this.getClass().getName())){
                return;
            }
            if(CommonUtil.isVoiceYuba(mSubTypeId)){
                if(YubaGetStatusService.getDevStateBean() != null){
                    // Reads the shared snapshot again, so the text follows the latest alarm
                    // status; mType itself is not updated here.
                    mTypeTv.setText(CommonUtil.getTypeTv(YubaGetStatusService.getDevStateBean().getAlarmStatus()));
                }
            }
        }

    }

}
