/*
 * Drives the filter-cleaning screen. initView fills MaintenanceSettingView with fixed texts, a
 * non-editable 30-day cycle and a PDF link. It then shows the remaining time and the
 * unread-message badge, both read from MiniErvGetStatusService. While the activity is resumed, a
 * local broadcast receiver reruns refreshData and updateUnreadMessage on each status or message
 * broadcast. Taps open the message list, a purchase URL, a buy-accessories dialog whose phone
 * numbers lead to a call prompt, or a confirm dialog that sends a filter-reset request.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.activity.DcervMsgActivity;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.dcerv.view.MaintenanceSettingView;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * 小风机滤网清洁界面
 */

public class MiniErvCleanActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.filter_setting_view)
    MaintenanceSettingView mMaintenanceSettingView;
    @Bind(R.id.change_buy)
    TextView mChangeBuy;
    @Bind(R.id.filter_reset_tv)
    TextView mFilterResetTv;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;
    /**
     * TAG is also the name passed to JudgeForegroundUtil, so changing it changes the receiver's
     * foreground check.
     */
    private static final String TAG = "MiniErvCleanActivity";
    private static final int REQUEST_CLEAN_CIRCLE_HUIFENG = 1;
    private static final int REQUEST_CLEAN_CIRCLE_PM25 = 2;
    private static final int REQUEST_CLEAN_CIRCLE_CHUXIAO = 3;

    private static final String DAY = "天";
    private static final int HUIFENG = 1;
    private static final int PM25 = 2;
    private static final int CHUXIAO = 3;
    /**
     * Latest state snapshot pulled from MiniErvGetStatusService. Each refreshData call replaces
     * it, and it is only ever read here.
     */
    private MiniErvDevStateBean sDevStateBean = null;
    /**
     * Phone numbers read from preferences in initView, formatted for the buy-accessories dialog
     * and dialled through showDialog.
     */
    private String mSupportTel = null;
    private String mServerTel = null;
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_erv_clean);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created and registered on every resume, and onPause unregisters that
        // same instance, so one at most is active. State that changed while paused shows up only
        // after the next broadcast, because onResume does not call refreshData.
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void initView() {
        mBuyAccessorTv.setOnClickListener(this);
        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mMaintenanceSettingView.setFilterName("回风侧过滤网，初效过滤网，PM2.5过滤网");
        mMaintenanceSettingView.setCycleTitle("设置周期");
        mMaintenanceSettingView.setCycle("30天");
        mMaintenanceSettingView.setIsCycleSettingEnable(false);
        mMaintenanceSettingView.setCleanOrExchangeTitle("如何清洁");
        mMaintenanceSettingView.setCleanOrExchangeUrl("");
        mMaintenanceSettingView.setCountdownTitle("清洁倒计时");
        mMaintenanceSettingView.setCountdownContent("若不清洁可能导致性能恶化");
        mMaintenanceSettingView.setCleanOrExchangeUrl(CommonUtil.SMALL_PDF_LINK + "SMALLERV_CleanFilter.pdf");
        mChangeBuy.setOnClickListener(this);
        mFilterResetTv.setOnClickListener(this);
        // SharedPreferenceUtil.get takes the fallback as its third argument, and the cast expects
        // the stored value to be a String.
        mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        mServerTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");
        // The badge is seeded once here; later counts arrive through RefreshBroadcastReceiver.
        int count = MiniErvGetStatusService.getNotReadMessageCount();
        updateUnreadMessage(count);

        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        refreshData();
    }
    private void refreshData() {
        // Reads the service's current bean and feeds the same getFilClTL value into both the
        // remaining-time text and its color, so the two always match.
        sDevStateBean = MiniErvGetStatusService.getDevStateBean();
        mMaintenanceSettingView.setLeftDayByHour(sDevStateBean.getFilClTL());
        mMaintenanceSettingView.setLeftDayTextColor(getTextColor(sDevStateBean.getFilClTL()));
    }
    /**
     * Uses the first color only when lifeLeft is exactly 0; any other value, negatives included,
     * gets the second. Example: 0 gives #F82828 and 72 gives #808698.
     */
    private int getTextColor(int lifeLeft) {
        int color = 0;
        if (lifeLeft == 0) {
            color = Color.parseColor("#F82828");
        } else {
            color = Color.parseColor("#808698");
        }
        return color;
    }
    /**
     * Caps the badge at two characters: 0 hides it, 1 to 9 show the digit, and 10 or more show
     * "9+" (12 becomes "9+"). A negative count matches no branch and leaves the badge as it was.
     */
    private void updateUnreadMessage(int count) {
        if(count == 0){
            mUnreadIv.setVisibility(View.GONE);
        }else if(count > 0 && count < 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(count));
        }else if(count >= 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.buy_accessories_tv:
                // The dialog shows both formatted numbers; tapping one passes it to showDialog for
                // a second, call-or-cancel confirmation.
                DialogUtil.getInstance().showConfirmDialogWithTittle(this, "购买配件详情", getResources()
                                .getString(R.string.mini_erv_product_info), CommonUtil.getSupportTelFormat(mServerTel),
                        CommonUtil.getSupportTelFormat(mSupportTel), "我知道了", new DialogUtil.OnTextViewClickListener() {
                            @Override
                            public void onTextViewClick(String tel) {
                                showDialog(tel);
                            }
                        });
                break;
            case R.id.change_buy:
                // The link opens only when isNotFastClick() returns true. Otherwise the tap is
                // dropped.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // An empty or absent purchase URL leaves the case through break, so no intent is
                // started.
                String url = (String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL", "");
                if(!TextUtils.isEmpty(url)){
                    intent.setData(Uri.parse(url));

                }else{
                    break;
                }
                startActivity(intent);
                break;
            case R.id.filter_reset_tv:
                // The reset request is sent only after the user confirms the filter has been
                // cleaned.
                DialogUtil.getInstance().showConfirmDialogWith2Btn(this, "过滤网是否已清洁？", "确定", "取消", new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        //复位滤网请求
                        resetReturnAirFilter();
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
                break;
            case R.id.message_btn:
                // Opens the message list; the badge on this screen changes only through broadcasts
                // received while it is resumed.
                intent = new Intent(this, DcervMsgActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void resetReturnAirFilter() {
        // The connectivity check comes first, so nothing is built or sent offline. The error code
        // -1 is passed to getServerErrMsg to get the dialog text.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        // Builds the reset parameters with 0 as the second argument and sends them as
        // MSG_SMALL_ERV_RESET_FILTER. Neither callback touches the UI, so the countdown changes
        // only when a later status broadcast reaches RefreshBroadcastReceiver.
        Map<String, Object> hashMap = ParamSettingUtil.createADevSetStatusSmallERVParamResetFilter(MiniErvCleanActivity.this, 0);
        NetRequestMgr.getInstance(MiniErvCleanActivity.this).sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_RESET_FILTER, hashMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msg_type, String msg) {
                //恢复滤网设置成功

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msg_type, int errorCode) {
                //恢复滤网设置失败
            }
        },true);
    }

    /**
     * Builds a one-button prompt whose message comes from Util.getServerErrMsg. The OK button
     * dismisses the CleanDialog, which is final so the click listener can capture it.
     */
    private void showErrorDialog(int error) {
        String errorMsg = Util.getServerErrMsg(error);
        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, view);
        TextView tv = (TextView) view.findViewById(R.id.prompt_detail);
        tv.setText(errorMsg);
        Button ok = (Button) view.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        // Both actions get the same handling in RefreshBroadcastReceiver.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("action_message_received");
        localIntentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, localIntentFilter);
    }
    private class RefreshBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless JudgeForegroundUtil reports TAG as the foreground
            // screen. Otherwise the bean and the badge are refreshed together.
            if(!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG)){
                return;
            }
            refreshData();
            int count = MiniErvGetStatusService.getNotReadMessageCount();
            updateUnreadMessage(count);
        }
    }
    private void showDialog(final String tel) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, tel, "呼叫", "取消",
                new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // The number is dialled as a tel: URI built by prefixing the raw string.
                        CommonUtil.call(MiniErvCleanActivity.this, "tel:" + tel);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }


}
