/*
 * Shows per-filter countdowns of time left and the standard filter's replacement cycle, which the
 * user can change. onCreate binds views, wires clicks in initView and fills texts in initData from
 * the status bean that DcervGetStatusService holds. While resumed, a local broadcast receiver
 * re-runs initData and refreshes the unread badge when status or message broadcasts arrive. A new
 * cycle comes back from DcervCleanSettingDayActivity, is mapped to an index, sent to the server
 * through NetRequestMgr and cached in static fields with a time stamp, so that initData keeps
 * showing it for a short while. Request failures either log the user out on an auth error or show
 * an error dialog.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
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

/**
 * This single click listener serves every clickable view bound below, and onClick dispatches on
 * the view id.
 */
public class DcervChangeActivity extends Activity implements View.OnClickListener {

    /**
     * ButterKnife.bind fills these fields in onCreate and they are null before that; the layout
     * must contain every id.
     */
    @Bind(R.id.change_standard_rl_show)
    RelativeLayout mChangeStandardRlShow;
    @Bind(R.id.change_steady_rl_show)
    RelativeLayout mChangeSteadyRlShow;
    @Bind(R.id.change_active_rl_show)
    RelativeLayout mChangeActiveRlShow;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;
    @Bind(R.id.change_standard_content_ll)
    LinearLayout mChangeStandardContentLl;
    @Bind(R.id.change_steady_content_ll)
    LinearLayout mChangeSteadyContentLl;
    @Bind(R.id.change_active_content_ll)
    LinearLayout mChangeActiveContentLl;
    @Bind(R.id.change_standard_setting_cycle_rl)
    RelativeLayout mChangeStandardSettingCycleRl;
    @Bind(R.id.change_standard_how_replace_rl)
    RelativeLayout mChangeStandardHowReplaceRl;
    @Bind(R.id.change_steady_how_replace_rl)
    RelativeLayout mChangeSteadyHowReplaceRl;
    @Bind(R.id.change_return_air_how_replace_rl)
    RelativeLayout mChangeReturnAirHowReplaceRl;
    @Bind(R.id.change_active_how_replace_rl)
    RelativeLayout mChangeActiveHowReplaceRl;

    @Bind(R.id.change_standard_setting_cycle_tv)
    TextView mChangeStandardSettingCycleTv;
    @Bind(R.id.change_standard_replace_countdown_tv)
    TextView mChangeStandardReplaceCountdownTv;
    @Bind(R.id.change_steady_replace_countdown_tv)
    TextView mChangeSteadyReplaceCountdownTv;
    @Bind(R.id.change_return_air_replace_countdown_tv)
    TextView mChangeReturnAirReplaceCountdownTv;
    @Bind(R.id.change_active_replace_countdown_tv)
    TextView mChangeActiveReplaceCountdownTv;
    @Bind(R.id.change_buy)
    TextView mChangeBuy;

    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.change_white_three_view)
    View mChangeWhiteThreeView;


    private final int STANDARD = 1;
    private final int STEADY = 2;
    private final int ACTIVE = 3;
    /**
     * Request code for the cycle-setting screen; onActivityResult acts only on a RESULT_OK result
     * that carries this code.
     */
    private final int CHANGE_SETTING_CYCLE = 9;
    /**
     * Suffix appended to a day count to build the cycle text.
     */
    private final String DAY = "天";
    private static final String TAG = "DcervChangeActivity";

    /**
     * Class-wide cache of the last chosen cycle text and index, shared by every instance and kept
     * after the activity finishes. initData reads it only when the bean's time stamp is within
     * 6000 of the stamp stored in DcervGetStatusService.
     */
    private static String sOaFilterExCycle = "";
    private static int sOaFilterExCycleNum = 0;
    /**
     * Status snapshot, taken again from DcervGetStatusService on each run of initData.
     */
    private DevStateBean sDevStateBean = null;
    private String mOaFilterExCycle = "";
    /**
     * Index of the current cycle (0 to 3, as mapped in setOaFilterExCycleNum); it is passed to the
     * setting screen and sent to the server.
     */
    private int oaFilterExCycleNum = 0;

    /**
     * Both numbers are read from preferences in initView and shown as the two choices in the
     * buy-accessories dialog.
     */
    private String mServerTel = "";
    private String mSupportTel = "";
    /**
     * Each registerBroadcast call creates a new receiver and manager, and onPause unregisters the
     * current receiver.
     */
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_change_layout);
        StatusBarUtil.initTitleBar(this, true);
        // Binding must come before initView and initData, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits broadcast refreshes to the time the
        // screen is resumed.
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
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mChangeBuy.setOnClickListener(this);
        mChangeStandardRlShow.setOnClickListener(this);
        mChangeSteadyRlShow.setOnClickListener(this);
        mChangeActiveRlShow.setOnClickListener(this);
        mChangeStandardSettingCycleRl.setOnClickListener(this);
        mChangeStandardHowReplaceRl.setOnClickListener(this);
        mChangeSteadyHowReplaceRl.setOnClickListener(this);
        mChangeActiveHowReplaceRl.setOnClickListener(this);
        mChangeReturnAirHowReplaceRl.setOnClickListener(this);

        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // it to the flags already set.
        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBuyAccessorTv.setOnClickListener(this);
        // The literal numbers are used only when the preference has no stored value.
        mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        mServerTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");
        // The badge starts from the service's count; after that, only message or status broadcasts
        // update it.
        int notReadMessageCount = DcervGetStatusService.getNotReadMessageCount();
        updateUnreadMessage(notReadMessageCount);
    }


    /**
     * This can run many times, once from onCreate and again on each broadcast while the screen is
     * in front, so every step only overwrites view state. It expects getDevStateBean to return a
     * bean.
     */
    private void initData() {
        sDevStateBean = DcervGetStatusService.getDevStateBean();

        // The active row, its content and the divider are hidden and never shown again, so repeat
        // runs leave them hidden.
        if (CommonUtil.isGZJP2Series()) {
            mChangeWhiteThreeView.setVisibility(View.GONE);
            mChangeActiveRlShow.setVisibility(View.GONE);
            mChangeActiveContentLl.setVisibility(View.GONE);
        }

        // Within 6000 of the stamp set in onActivityResult, the cached choice wins over the bean.
        // If the cycle was set at stamp T and a bean arrives stamped T+4000, the gap of 4000 is
        // under 6000, so the cached text and index are used. A bean stamped T+7000 switches back
        // to its own value.
        if (sDevStateBean.getTimestamp() - DcervGetStatusService.getsReturnAirFilterTimeTamp() < 6 * 1000L) {
            mChangeStandardSettingCycleTv.setText(sOaFilterExCycle);
            oaFilterExCycleNum = sOaFilterExCycleNum;
        } else {
            oaFilterExCycleNum = sDevStateBean.getOaFilterExCycle();
            // The bean's index goes through DcervCommodityMaintenanceActivity.getChangeTotalCycle
            // to get the day count that is shown, and the text is also kept in mOaFilterExCycle.
            mOaFilterExCycle = DcervCommodityMaintenanceActivity.getChangeTotalCycle(oaFilterExCycleNum) + DAY;
            mChangeStandardSettingCycleTv.setText(mOaFilterExCycle);
        }

        // Each countdown's color depends only on whether its time left is zero; its text is set
        // below from the same bean value.
        setTextViewColor(sDevStateBean.getOaFilterExTimeLeft(), mChangeStandardReplaceCountdownTv);
        setTextViewColor(sDevStateBean.getSaFilterExTimeLeft(), mChangeSteadyReplaceCountdownTv);
        setTextViewColor(sDevStateBean.getActiveCExTimeLeft(), mChangeActiveReplaceCountdownTv);
        setTextViewColor(sDevStateBean.getRaFilterExTimeLeft(), mChangeReturnAirReplaceCountdownTv);


        mChangeStandardReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getOaFilterExTimeLeft()));
        mChangeSteadyReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getSaFilterExTimeLeft()));
        mChangeActiveReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getActiveCExTimeLeft()));
        mChangeReturnAirReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getRaFilterExTimeLeft()));
    }

    /**
     * A time of exactly 0 gets the first color; any other value, negatives included, gets the
     * second.
     */
    private void setTextViewColor(int time, TextView textView) {
        if (time == 0) {
            textView.setTextColor(Color.parseColor("#F82828"));
        } else {
            textView.setTextColor(Color.parseColor("#808698"));
        }
    }


    /**
     * 更新未读消息的个数
     */
    private void updateUnreadMessage(int number) {
        // 0 hides the badge, 1 to 9 show the digit, and 10 or more show a capped label, so 12
        // shows "9+". A negative count matches no branch and leaves the badge unchanged.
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

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                intent = new Intent(this, DcervMsgActivity.class);
                this.startActivity(intent);
                break;
            case R.id.buy_accessories_tv:
                String dcerv_product_info = getResources().getString(R.string.dcerv_product_info);
                // The dialog offers the two formatted phone numbers. The text of the tapped one is
                // passed to showDialog, which asks before calling it.
                DialogUtil.getInstance().showConfirmDialogWithTittle(this, "购买配件详情", dcerv_product_info,
                        CommonUtil.getSupportTelFormat(mSupportTel), CommonUtil.getSupportTelFormat(mServerTel), "我知道了", new DialogUtil.OnTextViewClickListener() {
                            @Override
                            public void onTextViewClick(String message) {
                                showDialog(message);
                            }
                        });
                break;
            case R.id.change_standard_setting_cycle_rl:
                // The action runs only when isNotFastClick() returns true. The same test guards every
                // action below except back, message and buy-accessories.
                if (FastClickUtils.isNotFastClick()) {
                    intent = new Intent(this, DcervCleanSettingDayActivity.class);
                    // The setting screen receives the current index, and it must return the chosen
                    // day count as "dayNum".
                    intent.putExtra("oaFilterExCycleNum", oaFilterExCycleNum);
                    this.startActivityForResult(intent, CHANGE_SETTING_CYCLE);
                    // Passing 0 for both animations opens the setting screen without a transition.
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.change_standard_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    // Each guide is a PDF named under CommonUtil.PDF_LINK and opened in a web
                    // view.
                    CommonUtil.goToWebView(this, CommonUtil.PDF_LINK + "DCERV_PM2.5StandardFilterChange.pdf");
                }
                break;
            case R.id.change_steady_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    CommonUtil.goToWebView(this, CommonUtil.PDF_LINK + "DCERV_PM2.5EnhenceFilterChange.pdf");
                }
                break;
            case R.id.change_active_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    CommonUtil.goToWebView(this, CommonUtil.PDF_LINK + "DCERV_ActiveCharcoalFilterChange.pdf");
                }
                break;
            case R.id.change_return_air_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    CommonUtil.goToWebView(this, CommonUtil.PDF_LINK + "DCERV_ReturnAirFilterChange.pdf");
                }
                break;
            case R.id.change_buy:
                // Here a fast click returns early instead of being skipped by an if block; the
                // effect is the same as in the cases above.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The purchase address comes from preferences under KEY_PURCHASE_URL and is opened
                // with a VIEW intent.
                Uri content_url = Uri.parse((String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL", ""));
                intent.setData(content_url);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the positive button places a call to the chosen text with a "tel:" prefix; the
     * negative button only closes the dialog.
     */
    private void showDialog(final String message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(DcervChangeActivity.this, "tel:" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    /**
     * 提示网络错误对话框
     */
    private void showErrorDialog(int errorCode) {
        // The text comes from Util.getServerErrMsg. setOaFilEx passes -1 when there is no network
        // connection.
        String errorMsg = Util.getServerErrMsg(errorCode);
        View view = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        // This CleanDialog is closed only by the OK handler set below.
        final CleanDialog constraintLayout = new CleanDialog(DcervChangeActivity.this, view);
        TextView textView = (TextView) (view.findViewById(R.id.prompt_detail));
        Button btnOk = (Button) view.findViewById(R.id.prompt_ok);
        textView.setText(errorMsg);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constraintLayout.dismiss();
            }
        });
        constraintLayout.show();
    }


    /**
     * This requests fresh status for the device, and its result goes to the same OnResultListener
     * that setOaFilEx uses.
     */
    private void refData() {
        Map<String, Object> params = ParamSettingUtil.createADevGetCleanDCERVParam(this);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_DCERV, params, new OnResultListener(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order matters. The index must be set before setOaFilEx sends it, and the stamp and
        // cache must be written together, so the next initData within the window shows this
        // choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHANGE_SETTING_CYCLE) {
                // A missing extra gives 0, which matches no case in setOaFilterExCycleNum, so the
                // previous index is kept.
                int dayNum = data.getIntExtra("dayNum", 0);
                //在这里，要进行本地缓存，同时更新服务器同步的总时间
                setOaFilterExCycleNum(dayNum);
                // The shown text uses the returned day count directly. For example, 150 shows
                // "150" with the day suffix, while the index becomes 2.
                mOaFilterExCycle = dayNum + DAY;
                mChangeStandardSettingCycleTv.setText(mOaFilterExCycle);
                setOaFilEx();
                // This runs even when setOaFilEx returned early for lack of network, so the local
                // cache still takes the new choice.
                DcervGetStatusService.setsReturnAirFilterTimeTamp(System.currentTimeMillis());
                sOaFilterExCycle = DcervCommodityMaintenanceActivity.getChangeTotalCycle(oaFilterExCycleNum) + DAY;
                sOaFilterExCycleNum = oaFilterExCycleNum;
            }
        }
    }

    private void setOaFilEx() {
        // With no network, an error dialog is shown and no request is sent.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        Map<String, Object> map = ParamSettingUtil.createADevSetStatusDCERVParamSetOaFilEx(this, oaFilterExCycleNum);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_OAFILEX, map, new OnResultListener(), true);
    }


    private void setOaFilterExCycleNum(int dayNum) {
        // Only the four listed day counts change the index, for example 90 gives 0 and 180 gives
        // 3; any other value keeps the previous index.
        switch (dayNum) {
            case 90:
                oaFilterExCycleNum = 0;
                break;
            case 120:
                oaFilterExCycleNum = 1;
                break;
            case 150:
                oaFilterExCycleNum = 2;
                break;
            case 180:
                oaFilterExCycleNum = 3;
                break;
        }
    }


    /**
     * Listens for the two action strings below; both trigger the same refresh in
     * RefreshBroadcastReceiver.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        intentFilter.addAction("action_message_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);


    }

    /**
     * One instance is created for each request from refData and setOaFilEx, and it handles both
     * success and failure.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + type);
            // Only a MSG_DCERV_CLEAN_ACTIVE_CEX_EX_CYCLE success triggers refData; any other type
            // is only logged.
            switch (type) {
                case MSG_DCERV_CLEAN_ACTIVE_CEX_EX_CYCLE:
                    refData();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + type);
            // An auth error stops the status service before logging out; any other code shows the
            // common error dialog.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervChangeActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervChangeActivity.this, errorCode);
            }
        }
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless JudgeForegroundUtil reports this activity, by its name
            // string, as being in the foreground.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), "DcervChangeActivity")) {
                return;
            }
            // Re-reading the bean refreshes every countdown and the cycle text, and then the
            // unread count is read again from the service.
            initData();
            int number = DcervGetStatusService.getNotReadMessageCount();
            updateUnreadMessage(number);
        }
    }
}
