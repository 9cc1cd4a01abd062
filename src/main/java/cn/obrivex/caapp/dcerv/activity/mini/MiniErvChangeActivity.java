/*
 * Screen for filter maintenance on a small ventilation unit. It shows three filters: the
 * return-air filter has a fixed cycle, while the PM2.5 and primary filters each have a replacement
 * cycle the user can change. initView configures the three setting views and then calls
 * refreshData, which reads the latest device state from MiniErvGetStatusService. A cycle picked in
 * a child activity is shown at once, sent to the device through NetRequestMgr, and cached in
 * static fields. Local broadcasts received while the activity is resumed and in the foreground
 * refresh the data and the unread-message badge.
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

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.activity.DcervMsgActivity;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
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
 * 小换气扇-维护界面参数设置界面
 */

public class MiniErvChangeActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "MiniErvChangeActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the PM2.5
     * cycle, primary cycle and filter-reset results apart.
     */
    private final static int REQUEST_CHANGE_CIRCLE_PM25 = 1;
    private final static int REQUEST_CHANGE_CIRCLE_FIR = 2;
    private final static int REQUEST_RESET_FILTER = 3;

    private final static String DAY = "天";

    @Bind(R.id.change_buy)
    TextView mChangeBuy;
    @Bind(R.id.filter_reset_tv)
    TextView mFilterResetTv;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;
    @Bind(R.id.re_filter_setting_view)
    MaintenanceSettingView mReMaintenanceSettingView;
    @Bind(R.id.pm_filter_setting_view)
    MaintenanceSettingView mPmMaintenanceSettingView;
    @Bind(R.id.fir_filter_setting_view)
    MaintenanceSettingView mFirMaintenanceSettingView;

    /**
     * Snapshot taken from MiniErvGetStatusService on each refreshData call. refreshData reads it
     * without a null check, so the service must already hold a state.
     */
    private MiniErvDevStateBean sDevStateBean = null;
    /**
     * Current cycle indices for the two editable filters. They are sent in the set-cycle requests
     * and passed to the picker. The PM2.5 index counts from 1 while its picker counts from 0; see
     * onActivityResult.
     */
    private int mIndexChangePm25 = 0;
    private int mIndexChangeFir = 0;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;
    private String mSupportTel = null;
    private String mServerTel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_erv_exchange_layout);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Registers a fresh receiver on every resume; onPause unregisters it, so refresh broadcasts
     * are only handled between these two calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mBroadcastManager && null != mBroadcastReceiver) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Must run after ButterKnife.bind, because every field used here is a bound view. The
     * return-air filter gets fixed cycle text and cycle setting turned off, while both other
     * filters open MiniErvCleanSettingDayActivity to choose a cycle.
     */
    private void initView() {

        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBuyAccessorTv.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mChangeBuy.setOnClickListener(this);
        mFilterResetTv.setOnClickListener(this);

        mReMaintenanceSettingView.setFilterName("回风侧过滤网");
        mReMaintenanceSettingView.setCycleTitle("设置周期");
        mReMaintenanceSettingView.setCycle("1年");
        mReMaintenanceSettingView.setIsCycleSettingEnable(false);
        mReMaintenanceSettingView.setCleanOrExchangeTitle("如何更换");
        mReMaintenanceSettingView.setCleanOrExchangeUrl("");
        mReMaintenanceSettingView.setCountdownTitle("更换倒计时");
        mReMaintenanceSettingView.setCountdownContent("若不更换可能导致性能恶化");

        mReMaintenanceSettingView.setCleanOrExchangeUrl(CommonUtil.SMALL_PDF_LINK + "SMALLERV_ReturnWindFilter.pdf");


        mPmMaintenanceSettingView.setFilterName("PM2.5过滤网");
        mPmMaintenanceSettingView.setCycleTitle("设置周期");
        mPmMaintenanceSettingView.setIsCycleSettingEnable(true);
        mPmMaintenanceSettingView.setOnSetCycleClickListener(new MaintenanceSettingView.OnSetCycleClickListener() {
            @Override
            public void onSetCycleClick() {
                Intent intent = new Intent(MiniErvChangeActivity.this, MiniErvCleanSettingDayActivity.class);
                intent.putExtra("type", 1);
                // The picker gets a 0-based index, so one is taken off the 1-based PM2.5 index.
                // For example, a stored index of 3 opens the picker at 2.
                intent.putExtra("index", mIndexChangePm25 - 1);
                startActivityForResult(intent, REQUEST_CHANGE_CIRCLE_PM25);
                overridePendingTransition(0, 0);
            }
        });
        mPmMaintenanceSettingView.setCleanOrExchangeTitle("如何更换");
        mPmMaintenanceSettingView.setCleanOrExchangeUrl(CommonUtil.SMALL_PDF_LINK + "SMALLERV_ChangePM25Filter.pdf");
        mPmMaintenanceSettingView.setCountdownTitle("更换倒计时");
        mPmMaintenanceSettingView.setCountdownContent("若不更换可能导致性能恶化");


        mFirMaintenanceSettingView.setFilterName("初效过滤网");
        mFirMaintenanceSettingView.setCycleTitle("设置周期");
        mFirMaintenanceSettingView.setIsCycleSettingEnable(true);
        mFirMaintenanceSettingView.setOnSetCycleClickListener(new MaintenanceSettingView.OnSetCycleClickListener() {
            @Override
            public void onSetCycleClick() {
                Intent intent = new Intent(MiniErvChangeActivity.this, MiniErvCleanSettingDayActivity.class);
                intent.putExtra("type", 2);
                // Unlike the PM2.5 case, the primary-filter index goes to the picker unchanged.
                intent.putExtra("index", mIndexChangeFir);
                startActivityForResult(intent, REQUEST_CHANGE_CIRCLE_FIR);
                overridePendingTransition(0, 0);
            }
        });
        mFirMaintenanceSettingView.setCleanOrExchangeTitle("如何更换");
        mFirMaintenanceSettingView.setCleanOrExchangeUrl(CommonUtil.SMALL_PDF_LINK + "SMALLERV_PrimaryFilter.pdf");
        mFirMaintenanceSettingView.setCountdownTitle("更换倒计时");
        mFirMaintenanceSettingView.setCountdownContent("若不更换可能导致性能恶化");
        mFirMaintenanceSettingView.setLastDividerViewBgRes(R.drawable.erv_maintenance_last_shadow);

        // The phone numbers come from preferences, with built-in defaults used when nothing is
        // stored. They feed the purchase-info dialog.
        mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        mServerTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");

        // The badge starts from the service's current count, and later broadcasts update it again.
        updateUnreadMessage(MiniErvGetStatusService.getNotReadMessageCount());

        refreshData();
    }

    /**
     * Reloads the cycle text, remaining time and colours for all three filters from the service's
     * latest device state.
     */
    private void refreshData() {
        sDevStateBean = MiniErvGetStatusService.getDevStateBean();

        // If the device state stamp is less than 6000 past the moment the user last set this cycle
        // (stored from System.currentTimeMillis), the locally cached choice is shown instead of
        // the device's reported index. This keeps a snapshot taken right after a change from
        // showing the earlier value again.
        if ((sDevStateBean.getTimestamp() - MiniErvGetStatusService.getsPm25FilterCycleTimestamp()) < 6000L) {
            mIndexChangePm25 = sIndexChangePm25;
            mPmMaintenanceSettingView.setCycle(sPm25FilterExCycle);
        } else {
            mIndexChangePm25 = sDevStateBean.getOaFilExPM();
            String cycleText = CommonUtil.getTotalCycleDayForMidChange(mIndexChangePm25) + DAY;
            mPmMaintenanceSettingView.setCycle(cycleText);
        }

        // Same rule for the primary filter. The fallback uses this class's own day mapping, while
        // the PM2.5 branch uses CommonUtil's.
        if ((sDevStateBean.getTimestamp() - MiniErvGetStatusService.getFirFilterCycleTimestamp()) < 6000L) {
            mIndexChangeFir = sIndexChangeFir;
            mFirMaintenanceSettingView.setCycle(sFirFilterExCycle);
        } else {
            mIndexChangeFir = sDevStateBean.getOaFilClFir();
            String cycleText = getTotalCycleDayForFirChange(mIndexChangeFir) + DAY;
            mFirMaintenanceSettingView.setCycle(cycleText);
        }

        // Each remaining value goes both to setLeftDayByHour and, unchanged, to getTextColor.
        mReMaintenanceSettingView.setLeftDayByHour(sDevStateBean.getReFilExTL());
        mReMaintenanceSettingView.setLeftDayTextColor(getTextColor(sDevStateBean.getReFilExTL()));
        mPmMaintenanceSettingView.setLeftDayByHour(sDevStateBean.getOaFilExPMTL());
        mPmMaintenanceSettingView.setLeftDayTextColor(getTextColor(sDevStateBean.getOaFilExPMTL()));
        mFirMaintenanceSettingView.setLeftDayByHour(sDevStateBean.getOaFilClFirTL());
        mFirMaintenanceSettingView.setLeftDayTextColor(getTextColor(sDevStateBean.getOaFilClFirTL()));
    }

    /**
     * Returns the first colour only for an exact 0. Any other value, including a negative one,
     * gets the second colour.
     */
    private int getTextColor(int leftDay) {
        int color = 0;
        if (leftDay == 0) {
            String colorStr = "#F82828";
            color = Color.parseColor(colorStr);
        } else {
            String colorStr = "#808698";
            color = Color.parseColor(colorStr);
        }
        return color;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.buy_accessories_tv:
                String okString = getResources().getString(R.string.mini_erv_product_info);
                // The dialog shows both stored numbers in formatted form. Tapping one passes that
                // number to showDialog, which asks before dialling.
                DialogUtil.getInstance().showConfirmDialogWithTittle(MiniErvChangeActivity.this,
                        "购买配件详情",
                        okString,
                        CommonUtil.getSupportTelFormat(mServerTel), CommonUtil.getSupportTelFormat(mSupportTel),
                        "我知道了", new DialogUtil.OnTextViewClickListener() {
                            @Override
                            public void onTextViewClick(String telephone) {
                                showDialog(telephone);
                            }
                        });
                break;
            case R.id.change_buy:
                // A tap that isNotFastClick rejects is dropped, so repeated taps cannot open the
                // browser several times.
                if(!FastClickUtils.isNotFastClick()){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // With no stored purchase URL the tap does nothing. Otherwise the URL opens
                // through a generic VIEW intent.
                String url = (String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL", "");
                if (!TextUtils.isEmpty(url)) {
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
            // The reset screen sends back a 0-based filter choice in "cycle_index".
            // onActivityResult adds one before calling resetFilter.
            case R.id.filter_reset_tv:
                Intent resetIntent = new Intent(this, MiniErvChangeResetFilterActivity.class);
                startActivityForResult(resetIntent, REQUEST_RESET_FILTER);
                break;
            case R.id.message_btn:
                // The same fast-click guard as the purchase link, so quick repeated taps open the
                // message list only once.
                if(!FastClickUtils.isNotFastClick()){
                    return;
                }
                Intent msgIntent = new Intent(this, DcervMsgActivity.class);
                startActivity(msgIntent);
                break;
        }
    }

    /**
     * A count of 0 hides the badge, 1 to 9 shows the digit, and 10 or more shows "9+". A negative
     * count matches no branch and leaves the badge as it was.
     */
    private void updateUnreadMessage(int unreadMsg) {
        if (unreadMsg == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (unreadMsg > 0 && unreadMsg < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(unreadMsg));
        } else if (unreadMsg >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    /**
     * Builds a one-button prompt from the shared popup layout. The OK button only dismisses it,
     * and here it is used for the no-network case with code -1.
     */
    private void showErrorDialog(int error) {
        String detail = Util.getServerErrMsg(error);

        final View dialogUtil = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(this, dialogUtil);

        TextView tvDetail = (TextView) dialogUtil.findViewById(R.id.prompt_detail);
        tvDetail.setText(detail);

        Button btnOk = (Button) dialogUtil.findViewById(R.id.prompt_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static, so they outlive this activity. A new instance's refreshData can reuse the last
     * chosen cycle while the device state is still close in time to that choice, as described
     * there.
     */
    private static int sIndexChangePm25;
    private static int sIndexChangeFir;

    private static String sPm25FilterExCycle;
    private static String sFirFilterExCycle;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity changes nothing. The data intent is read below only
        // after this check.
        if (resultCode != RESULT_OK) {
            return;
        }


        // The stamp is recorded before the request is sent, so refreshData prefers the local
        // choice for broadcasts that come in soon after. The view and static cache are updated
        // even if setPm25Cycle stops early for lack of network.
        if (requestCode == REQUEST_CHANGE_CIRCLE_PM25) {

            MiniErvGetStatusService.setsPm25FilterCycleTimestamp(System.currentTimeMillis());

            // The picker returns a 0-based index, and one is added to get the device's 1-based
            // index. For example, cycle_index 2 becomes index 3, which is both sent and converted
            // to days.
            mIndexChangePm25 = data.getIntExtra("cycle_index", 0);
            mIndexChangePm25 += 1;

            int dayInt = CommonUtil.getTotalCycleDayForMidChange(mIndexChangePm25);
            String day = dayInt + DAY;
            String dayCache = dayInt + DAY;

            mPmMaintenanceSettingView.setCycle(day);

            setPm25Cycle();
            sIndexChangePm25 = mIndexChangePm25;
            sPm25FilterExCycle = CommonUtil.getTotalCycleDayForMidChange(mIndexChangePm25) + DAY;

        } else if (requestCode == REQUEST_CHANGE_CIRCLE_FIR) {
            MiniErvGetStatusService.setFirFilterCycleTimestamp(System.currentTimeMillis());
            // The primary-filter index is used as returned. For example, cycle_index 1 gives 60
            // days, and the text is cached statically before the request is sent.
            int sIndexChangeFirTemp = data.getIntExtra("cycle_index", 0);
            mIndexChangeFir = sIndexChangeFirTemp;
            int dayInt = getTotalCycleDayForFirChange(sIndexChangeFirTemp);
            sFirFilterExCycle = dayInt + DAY;
            mFirMaintenanceSettingView.setCycle(sFirFilterExCycle);
            setFirCycle();
            sIndexChangeFir = mIndexChangeFir;
        } else if(requestCode == REQUEST_RESET_FILTER) {
            // Converts the 0-based choice to the filter type the reset request expects. For
            // example, 0 becomes 1.
            int type = data.getIntExtra("cycle_index", 0);
            resetFilter(type + 1);
        }
    }

    /**
     * Sends a reset for one filter type. Without a network it only shows the error prompt and
     * sends nothing.
     */
    private void resetFilter(int type) {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }

        //发送控制参数
        Map<String, Object> body = ParamSettingUtil.createADevSetStatusSmallERVParamResetFilter(this, type);
        // A successful reset is not shown or logged here; failures are handled as for cycle requests.
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_RESET_FILTER,
                body, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int error) {
                        new OnResultListener().onResponseFail(type, error);
                    }
                }, true);
    }

    /**
     * Sends the current PM2.5 index, with filter type 1. A network check comes first, and results
     * go to OnResultListener.
     */
    private void setPm25Cycle() {

        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }

        //发送控制参数
        Map<String, Object> body = ParamSettingUtil.createADevSetStatusSmallERVParamSetCycle(this,
                1, mIndexChangePm25);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_OAFILEXPM,
                body, new OnResultListener(), true);
    }


    /**
     * Sends the current primary-filter index, with filter type 2, under the same network check and
     * result handling as setPm25Cycle.
     */
    private void setFirCycle() {

        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }

        //发送控制参数
        Map<String, Object> body = ParamSettingUtil.createADevSetStatusSmallERVParamSetCycle(this,
                2, mIndexChangeFir);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_OAFILCLFIR,
                body, new OnResultListener(), true);
    }


    /**
     * Shared result handling for device requests. Success is only logged, while failure logs and
     * then either logs the user out or shows the server error.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + type);
        }

        /**
         * 发送请求错误时，给出提示
         *
         * @param error 错误码
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE type, int error) {
            MyLog.e(TAG, "errorCode = " + error + "  type = " + type);
            // An authentication error stops the status service before logging out, so it no longer
            // polls with the rejected session.
            if (error == Common.SERERR_AUTHERROR) {
                //当后台返回4102,直接登出
                ControlUtil.getInstance().stopGetStatusService(MiniErvChangeActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(MiniErvChangeActivity.this, error);
            }
        }

    }

    /**
     * 获取初效更换周期
     */
    public int getTotalCycleDayForFirChange(int index) {
        // Maps the primary-filter index to days: 0 gives 40, 1 gives 60, and any other value also
        // gives 40 through the initial value.
        int resultInt = 40;

        switch (index) {
            case 0:
                resultInt = 40;
                break;
            case 1:
                resultInt = 60;
                break;
        }

        return resultInt;
    }

    /**
     * Reacts to the message-received and status-received actions registered in registerBroadcast.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the check for this TAG reports the screen is not in the foreground, the broadcast
            // is ignored and the views are left as they are.
            boolean ret = JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG);
            if (!ret) {
                return;
            }

            refreshData();
            updateUnreadMessage(MiniErvGetStatusService.getNotReadMessageCount());
        }
    }

    /**
     * Listens only on the app-local broadcast manager. The manager and receiver are kept in fields
     * so onPause can unregister the same instance.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_message_received");
        filter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Asks before dialling. Only the positive button calls, using the number with a "tel:" prefix,
     * and the negative button just closes the dialog.
     */
    private void showDialog(final String message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this,
                message,
                "呼叫", "取消",
                new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtil.call(MiniErvChangeActivity.this,
                                "tel:" + message);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }
}
