/*
 * Shows one filter's cleaning cycle and remaining time, and lets the user change the cycle. The
 * "type" intent extra picks the filter: "pm25" reads the SaFilterCl values of the device state,
 * and any other value or none reads the RaFilCl values. refreshData takes the latest state from
 * DcervMidGetStatusService when the screen is created, and again on each local broadcast that
 * arrives while it is resumed and in the foreground. A new cycle comes back from
 * DcervMidCleanSettingDayActivity; the result updates the labels and static copies, records a
 * timestamp, and sends the cycle to the device through NetRequestMgr.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

public class DcervMidCleanActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "DcervMidCleanActivity";
    /**
     * Suffix appended to every day count before it is displayed.
     */
    private static final String DAY = "天";
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.clean_huifeng_how_replace_rl)
    RelativeLayout mPm25HowReplaceRl;
    @Bind(R.id.clean_huifeng_replace_countdown_tv)
    TextView mPm25ReplaceCountdownTv;
    @Bind(R.id.clean_huifeng_setting_cycle_tv)
    TextView mPm25SettingCycleTv;
    @Bind(R.id.clean_huifeng_setting_cycle_rl)
    RelativeLayout mPm25SettingCycleRl;
    @Bind(R.id.change_buy)
    TextView mChangeBuy;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;

    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    /**
     * Replaced on every refreshData call; refreshData reads it right away, so it needs the service
     * to already hold a state object.
     */
    private MidDevStateBean sDevStateBean = null;
    /**
     * A cycle index, not a day count: CommonUtil.getTotalCycleDay turns it into days. It is passed
     * to the setting screen as "index" and sent to the device.
     */
    private int mIndexCleanHuifeng = 0;
    /**
     * This static field and sPm25FilterExCycle outlive any one activity instance, so a screen
     * opened soon after a change can still show the chosen cycle while the device state predates
     * it.
     */
    private static int sIndexCleanHuifeng = 0;
    private static final int REQUEST_CLEAN_CIRCLE_HUIFENG = 1;
    private static final int REQUEST_CLEAN_CIRCLE_PM25 = 2;
    private static final int REQUEST_CLEAN_CIRCLE_CHUXIAO = 3;
    /**
     * Filter codes that setHuifengCycle passes to ParamSettingUtil to say which filter's cycle is
     * being set.
     */
    private static final int HUIFENG = 1;
    private static final int PM25 = 2;
    private static final int CHUXIAO = 3;
    /**
     * Both numbers are read from preferences in initView; the purchase dialog lists mServerTel
     * first and mSupportTel second.
     */
    private String mSupportTel = null;// 售后服务电话
    private String mServerTel = null;// 售后服务电话
    private static String sPm25FilterExCycle;
    private String type = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_clean);
        // ButterKnife.bind must come after setContentView, because the binder looks the views up
        // in the inflated layout; initView then relies on those fields.
        StatusBarUtil.initTitleBar(this,true);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");//"pm25"：PM2.5过滤网，其他：回风过滤网(默认)
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits refreshes to while the screen is
        // resumed; each resume creates a new receiver.
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * initView
     */
    private void initView() {
        mBuyAccessorTv.setOnClickListener(this);
        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPm25HowReplaceRl.setOnClickListener(this);
        mPm25SettingCycleRl.setOnClickListener(this);
        mChangeBuy.setOnClickListener(this);
        mSupportTel= (String) SharedPreferenceUtil.get(this,"KEY_SUPPORT_TEL","4000000000");
        mServerTel= (String) SharedPreferenceUtil.get(this,"KEY_SERVER_TEL","4000000001");
        // Sets the badge once at startup; the receiver updates it later.
        updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        refreshData();
    }

    /**
     * refreshData
     */
    private void refreshData() {
        sDevStateBean = DcervMidGetStatusService.getDevStateBean();
        // Only the exact string "pm25" selects the SaFilterCl fields; null or any other value
        // takes the RaFilCl branch.
        if(type != null && type.equals("pm25")){
            //设备状态时间戳与本地设置更换周期的时间戳之差小于6秒时，使用本地保存的更换周期
            if ((sDevStateBean.getTimestamp() - DcervMidGetStatusService.getsPm25FilterCycleTimestamp() < 6000)) {
                mIndexCleanHuifeng = sIndexCleanHuifeng;
                mPm25SettingCycleTv.setText(sPm25FilterExCycle);
            } else {
                mIndexCleanHuifeng = sDevStateBean.getSaFilterClCycle();
                String cycleHuifeng = CommonUtil.getTotalCycleDay(mIndexCleanHuifeng) + DAY;
                mPm25SettingCycleTv.setText(cycleHuifeng);
            }
            // The color and the text both come from the same remaining-time value, so a zero value
            // shows the zero-time color.
            mPm25ReplaceCountdownTv.setTextColor(getTextColor(sDevStateBean.getSaFilterClTimeLeft()));
            mPm25ReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getSaFilterClTimeLeft()));
        }else{
            // Same 6000 ms rule and timestamp as the pm25 branch.
            if ((sDevStateBean.getTimestamp() - DcervMidGetStatusService.getsPm25FilterCycleTimestamp() < 6000)) {
                mIndexCleanHuifeng = sIndexCleanHuifeng;
                mPm25SettingCycleTv.setText(sPm25FilterExCycle);
            } else {
                mIndexCleanHuifeng = sDevStateBean.getRaFilCl();
                String cycleHuifeng = CommonUtil.getTotalCycleDay(mIndexCleanHuifeng) + DAY;
                mPm25SettingCycleTv.setText(cycleHuifeng);
            }
            mPm25ReplaceCountdownTv.setTextColor(getTextColor(sDevStateBean.getRaFilClTL()));
            mPm25ReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getRaFilClTL()));
        }
    }

    /**
     * getTextColor
     * @param time 剩余时间
     * @return 文字颜色
     */
    private int getTextColor(int time) {
        // Only exactly zero gets the alert color; every other value, negatives included, gets the
        // normal color.
        if (time == 0) {
            return Color.parseColor("#F82828");
        }
        return Color.parseColor("#808698");
    }

    /**
     * updateUnreadMessage
     * @param number 未读消息的个数
     */
    private void updateUnreadMessage(int number) {
        // 0 hides the badge, 1 to 9 show the number, and 10 or more show "9+". A negative count
        // matches no branch and leaves the badge unchanged.
        if (number == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (number > 0 && number < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(number));
        } else if (number >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    /**
     * onClick
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.buy_accessories_tv:
                // Both numbers are formatted for display; tapping one passes the value the dialog
                // returns to showDialog, which asks before dialing.
                DialogUtil.getInstance().showConfirmDialogWithTittle(this, "购买配件详情", getResources().getString(R.string.mid_dcerv_product_info), CommonUtil.getSupportTelFormat(mServerTel), CommonUtil.getSupportTelFormat(mSupportTel),"我知道了", new DialogUtil.OnTextViewClickListener() {
                    @Override
                    public void onTextViewClick(String phone) {
                        showDialog(phone);
                    }
                });
                break;
            case R.id.change_buy:
                // This case continues only when isNotFastClick() returns true, the same gate the
                // other guarded cases use. back, buy and message are not gated.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the purchase URL saved in preferences in whatever app handles ACTION_VIEW.
                intent.setData(Uri.parse((String)SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL","")));
                startActivity(intent);
                break;
            case R.id.clean_huifeng_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    // Shows the filter-cleaning PDF, found under CommonUtil.MID_PDF_LINK, in the
                    // in-app web view.
                    CommonUtil.goToWebView(this,CommonUtil.MID_PDF_LINK + "MidERV_CleanFilter.pdf");
                }
                break;
            case R.id.clean_huifeng_setting_cycle_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent intentCycle = new Intent(this, DcervMidCleanSettingDayActivity.class);
                    // The index sent here is the starting selection; onActivityResult reads the
                    // chosen index back from the "cycle_index" extra.
                    intentCycle.putExtra("type", 1);
                    intentCycle.putExtra("index", mIndexCleanHuifeng);
                    startActivityForResult(intentCycle, REQUEST_CLEAN_CIRCLE_HUIFENG);
                    // Turns off the transition animation for the setting screen.
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.message_btn:
                // Like back and buy, this case has no fast-click gate.
                startActivity(new Intent(this, DcervMsgActivity.class));
                break;
        }
    }

    /**
     * 注册广播（获取设备状态数据）
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Either action triggers the same refresh of state and badge.
        intentFilter.addAction("action_message_received");
        intentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * onActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other results change nothing.
        if (resultCode == RESULT_OK) {
            //周期设置页返回时，向设备设置过滤网更换周期
            switch (requestCode) {
                case REQUEST_CLEAN_CIRCLE_HUIFENG://周期设置返回
                    //记录设置更换周期的时间戳
                    DcervMidGetStatusService.setsPm25FilterCycleTimestamp(System.currentTimeMillis());
                    // The index is 0 when the extra is missing; data must be non-null here.
                    int localIndexPm25 = data.getIntExtra("cycle_index", 0);
                    mIndexCleanHuifeng = localIndexPm25;
                    int days = CommonUtil.getTotalCycleDay(localIndexPm25);
                    String cyclePm25 = days + DAY;
                    // The countdown restarts at the full cycle length. Example: if
                    // getTotalCycleDay returns 30, both labels read 30 followed by DAY.
                    String countdownPm25 = days + DAY;
                    mPm25SettingCycleTv.setText(cyclePm25);
                    mPm25ReplaceCountdownTv.setText(countdownPm25);
                    // The color comes from the day total, so only a zero-day cycle gets the
                    // zero-time color.
                    mPm25ReplaceCountdownTv.setTextColor(getTextColor(days));
                    //向设备设置过滤网更换周期
                    setHuifengCycle();
                    // The static copies are saved after the send attempt whether or not it
                    // succeeds, so the 6000 ms window still shows them.
                    sIndexCleanHuifeng = mIndexCleanHuifeng;
                    sPm25FilterExCycle = CommonUtil.getTotalCycleDay(mIndexCleanHuifeng) + DAY;
                    break;
            }
        }
    }

    /**
     * showErrorDialog
     * @param errcode 错误码
     */
    private void showErrorDialog(int errcode) {
        // Looks up the message text by error code; setHuifengCycle passes -1 when there is no
        // network.
        String str = Util.getServerErrMsg(errcode);
        View viewDialog = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, viewDialog);
        TextView promptTv = (TextView) viewDialog.findViewById(R.id.prompt_detail);
        promptTv.setText(str);
        Button okBtn = (Button) viewDialog.findViewById(R.id.prompt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * setHuifengCycle
     */
    private void setHuifengCycle() {
        //检查网络是否可用
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(this);
        // Offline, an error dialog replaces the request and nothing is sent.
        if (!isNetworkConnected) {
            showErrorDialog(-1);
            return;
        }
        // The filter code follows the same "pm25" test as refreshData, so the request targets the
        // filter this screen shows.
        Map<String, Object> sendData = ParamSettingUtil.createADevSetStatusMIDERVParamSetOaFilEx(this, type != null && type.equals("pm25") ? PM25 : HUIFENG, mIndexCleanHuifeng);
        // The outcome arrives at OnResultListener on this activity.
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_MIDERV_SET_OAFILEX, sendData, new OnResultListener(), true);
    }

    /**
     * 设置更换周期请求的结果回调
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE responseType, String jsonData) {
            // Success is only logged; the screen already shows the new cycle.
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + responseType);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE responseType, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + responseType);
            // An authentication error stops the status service and logs the user out; any other
            // code shows an error dialog.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervMidCleanActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervMidCleanActivity.this,errorCode);
            }
        }

    }

    private void showDialog(String phone) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, phone, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // The "tel:" prefix forms the dial URI handed to CommonUtil.call.
                CommonUtil.call(DcervMidCleanActivity.this, "tel:" + phone);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    /**
     * 内部类广播接收
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast arriving while this screen is not in the foreground is dropped without
            // refreshing.
            if(!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG)){
                return;
            }
            // Refreshes the filter labels from the newest state, then the unread badge.
            refreshData();
            updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());
        }
    }

}
