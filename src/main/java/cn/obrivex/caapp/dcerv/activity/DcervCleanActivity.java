/*
 * Shows cleaning countdowns for three filters (standard, return air and active), read once from
 * the device state that DcervGetStatusService caches, plus links to cleaning guides, a purchase
 * page and support phone numbers. onCreate inflates the layout and binds the views. initView then
 * wires the click handlers and loads phone numbers from preferences, and initData fills in the
 * countdown texts and colors. A local broadcast receiver, registered in onResume and removed in
 * onPause, refreshes only the unread-message badge. onClick dispatches every tappable view.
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
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

public class DcervCleanActivity extends Activity implements View.OnClickListener {


    /**
     * Used both as the log tag and as the name passed to JudgeForegroundUtil.judgeForeground when
     * deciding whether this screen is in front.
     */
    private static final String TAG = "DcervCleanActivity";
    /**
     * These fields are package-private so that DcervCleanActivity$$ViewBinder can assign them;
     * they stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;
    /**
     * Despite its name this is a TextView that serves as the unread-count badge, driven by
     * updateUnreadMessage.
     */
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.clean_active_rl_show)
    RelativeLayout mCleanActiveRlShow;
    @Bind(R.id.clear_buy_tv)
    TextView mClearBuyTv;

    @Bind(R.id.clean_standard_content_ll)
    LinearLayout mCleanStandardContenLl;
    @Bind(R.id.clean_active_content_ll)
    LinearLayout mCleanActiveContentLl;
    @Bind(R.id.clean_standard_how_replace_rl)
    RelativeLayout mCleanStandardHowReplaceRl;
    @Bind(R.id.clean_return_air_how_replace_rl)
    RelativeLayout mCleanReturnAirHowReplaceRl;
    @Bind(R.id.clean_active_how_replace_rl)
    RelativeLayout mCleanActiveHowReplaceRl;
    @Bind(R.id.clean_standard_replace_countdown_tv)
    TextView mCleanStandardReplaceCountdownTv;
    @Bind(R.id.clean_return_air_replace_countdown_tv)
    TextView mCleanReturnAirReplaceCountdowntv;
    @Bind(R.id.clean_active_replace_countdown_tv)
    TextView mCleanActiveReplaceCountdownTv;


    @Bind(R.id.clean_white_view)
    View mCleanWhiteView;

    /**
     * A new receiver is created on every onResume and unregistered in onPause, so at most one is
     * registered while the screen is visible.
     */
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;

    private final String SETTING_CYCLE_365 = "365天";
    private final String SETTING_CYCLE_30 = "30天";
    private final int STANDARD = 1;
    private final int ACTIVE = 3;
    /**
     * A snapshot taken once in initData; the broadcasts handled below do not refresh it, so the
     * countdowns show the values from when the screen was created.
     */
    private DevStateBean sDevStateBean = null;
    /**
     * Filled from preferences in initView and formatted for display only when the purchase dialog
     * opens.
     */
    private String mSupportTel = "";
    private String mServerTel = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be inflated before ButterKnife.bind can find the
        // views, and binding must come before initView and initData, which dereference the bound
        // fields.
        setContentView(R.layout.activity_clean);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here rather than in onCreate pairs with the unregister in onPause, so badge
        // updates arrive only while the screen is active.
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause in which registerBroadcast never assigned the fields.
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }


    private void initData() {
        // Reads the cached state straight from the service; no request is made here.
        sDevStateBean = DcervGetStatusService.getDevStateBean();  //状态数据
        if (CommonUtil.isGZJP2Series()) { //G,Z,J,P2系隐藏活性炭过滤网
            mCleanWhiteView.setVisibility(View.GONE);
            mCleanActiveRlShow.setVisibility(View.GONE);
            mCleanActiveContentLl.setVisibility(View.GONE);
        }
        // Each countdown is colored before its text is set. A value of 0 gets the alert color, so
        // a filter that is due for cleaning stands out.
        setTextViewColor(sDevStateBean.getOaFilterClTimeLeft(), mCleanStandardReplaceCountdownTv);
        setTextViewColor(sDevStateBean.getPmFilClTL(), mCleanReturnAirReplaceCountdowntv);
        setTextViewColor(sDevStateBean.getSaFilterClTimeLeft(), mCleanActiveReplaceCountdownTv);

        int countStandard = sDevStateBean.getOaFilterClTimeLeft();
        int countReturnAir = sDevStateBean.getPmFilClTL();
        int countActive = sDevStateBean.getSaFilterClTimeLeft();

        // CommonUtil.getLeftTimeString turns the raw count into the displayed text; the same three
        // getters feed both the color and the text.
        mCleanStandardReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(countStandard));
        mCleanReturnAirReplaceCountdowntv.setText(CommonUtil.getLeftTimeString(countReturnAir));
        mCleanActiveReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(countActive));
    }


    private void initView() {
        // The second argument is the fallback returned when the preference key is absent. The cast
        // assumes a String is stored under the key.
        mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000000");
        mServerTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000001");

        mCleanStandardHowReplaceRl.setOnClickListener(this);    //怎样更换的点击查看
        mCleanReturnAirHowReplaceRl.setOnClickListener(this);
        mCleanActiveHowReplaceRl.setOnClickListener(this);

        mClearBuyTv.setOnClickListener(this);
        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //文字下划线
        mBuyAccessorTv.setOnClickListener(this);

        // Shows the badge immediately; later changes come through RefreshBroadcastReceiver.
        updateUnreadMessage(DcervGetStatusService.getNotReadMessageCount());
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
    }

    /**
     * Only an exact 0 selects the first color; every other value, including a negative one, gets
     * the second. For example, 0 gives "#F82828" and 5 gives "#808698".
     */
    private void setTextViewColor(int num, TextView textView) {
        if (num == 0) {
            textView.setTextColor(Color.parseColor("#F82828"));
        } else {
            textView.setTextColor(Color.parseColor("#808698"));
        }
    }

    /**
     * Caps the badge at one digit: 3 shows "3", 10 or 12 shows "9+", and 0 hides it. A negative
     * count matches no branch, so the badge keeps whatever state it had.
     */
    private void updateUnreadMessage(int number) {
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
     * Builds the clean-status parameters and sends a MSG_DEV_GET_STATUS_DCERV request. The outcome
     * arrives asynchronously in OnResultListener.
     */
    private void refData() {
        Map<String, Object> param = ParamSettingUtil.createADevGetCleanDCERVParam(this);
        NetRequestMgr.getInstance(this).
                sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_DCERV,
                        param, new OnResultListener(), true);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; every listener set in initView points here.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                Intent intent = new Intent(this, DcervMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.buy_accessories_tv: //购买配件详情
                // The dialog lists the formatted support and service numbers. Tapping one passes
                // that number to showDialog, which asks before dialing.
                DialogUtil.getInstance().showConfirmDialogWithTittle(this,
                        "购买配件详情", getResources().getString(R.string.dcerv_product_info_clear),
                        CommonUtil.getSupportTelFormat(mSupportTel), CommonUtil.getSupportTelFormat(mServerTel),
                        "我知道了", new DialogUtil.OnTextViewClickListener() {
                            @Override
                            public void onTextViewClick(String tel) {
                                showDialog(tel);
                            }
                        });
                break;
            case R.id.clean_standard_how_replace_rl:  //怎样清洁标准过滤网
                // FastClickUtils.isNotFastClick filters rapid repeated taps so the guide does not
                // open more than once.
                if (FastClickUtils.isNotFastClick())
                    CommonUtil.goToWebView(this, CommonUtil.PDF_LINK + "DCERV_PM2.5StandardFilterClean.pdf");
                break;
            case R.id.clean_return_air_how_replace_rl:  //怎样清洁回风口滤网
                if (FastClickUtils.isNotFastClick())
                    CommonUtil.goToWebView(this, CommonUtil.PDF_LINK + "DCERV_ReturnAirFilterClean.pdf");
                break;
            case R.id.clean_active_how_replace_rl:    //怎样清洁活性炭过滤网
                if (FastClickUtils.isNotFastClick())
                    CommonUtil.goToWebView(this, CommonUtil.PDF_LINK + "DCERV_ActiveCharcoalFilterClean.pdf");
                break;
            case R.id.clear_buy_tv:  //去购买
                // Returns early on a rapid repeated tap, before any intent is built.
                if (!FastClickUtils.isNotFastClick()) return;
                Intent intentBuy = new Intent();
                intentBuy.setAction("android.intent.action.VIEW");
                // The purchase address comes from preferences under KEY_PURCHASE_URL and is handed
                // to the system through the standard VIEW action, so another app opens it.
                Uri content_url = Uri.parse((String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL", ""));
                intentBuy.setData(content_url);
                startActivity(intentBuy);
                break;
            default:
                break;
        }
    }

    //注册广播监听
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both status and message broadcasts lead to the same badge refresh.
        intentFilter.addAction("action_status_received");
        intentFilter.addAction("action_message_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    //状态及消息广播监听，刷新未读消息数
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast unless this activity is in the foreground, identified by TAG.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG))
                return;
            // The count is read again from the service rather than from the intent, so the
            // intent's extras do not matter here.
            updateUnreadMessage(DcervGetStatusService.getNotReadMessageCount());
        }
    }

    /**
     * The message is a phone number: it is shown as the dialog text and, on the positive button,
     * dialed with a "tel:" prefix.
     */
    private void showDialog(final String message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(this,
                message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtil.call(DcervCleanActivity.this, "tel:" + message);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });

    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
            // A successful response is only logged; the MSG_DEV_GET_STATUS_DCERV case takes no
            // further action, so the screen's data is unchanged.
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + msgType);
            switch (msgType) {
                case MSG_DEV_GET_STATUS_DCERV:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            MyLog.e(TAG, "errorCode = " + errCode + "  type = " + msgType);
            // An authentication error stops the status-polling service before logging out. Any
            // other code only shows an error dialog and leaves the session in place.
            if (errCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervCleanActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervCleanActivity.this, errCode);
            }
        }
    }
}
