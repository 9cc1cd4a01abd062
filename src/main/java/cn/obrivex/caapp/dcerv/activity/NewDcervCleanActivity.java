/*
 * Screen for the cleaning cycles of two filters, the PM2.5 filter and the ventilation filter. At
 * creation it reads a device-state snapshot from NewDcervGetStatusService and shows each filter's
 * cycle length in days and its time left. Tapping a filter row opens
 * DcervMidCleanSettingDayActivity for a result. A returned cycle index updates the row and is sent
 * to the device through NetRequestMgr, and OnResultListener handles the reply. The screen also
 * handles the back button, the messages screen with its unread badge, an accessories dialog whose
 * phone numbers lead to a call prompt, and a purchase link.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

public class NewDcervCleanActivity extends NewDcervBaseActivity implements View.OnClickListener {

    private static final String TAG = "NewDcervCleanActivity";
    private static final String DAY = "天";

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which filter's
     * result came back. The ventilation filter row uses the HUIFENG code.
     */
    private static final int REQUEST_CLEAN_CIRCLE_HUIFENG = 1;
    private static final int REQUEST_CLEAN_CIRCLE_PM25 = 2;
    private static final int REQUEST_CLEAN_CIRCLE_CHUXIAO = 3;

    private static final int HUIFENG = 1;
    private static final int PM25 = 2;
    private static final int CHUXIAO = 3;

    @Bind(R.id.pmFstFi_tv)
    TextView mPmFstFiTv;
    /**
     * Cycle index of the PM2.5 filter. refreshData loads it from the state bean and a returned
     * cycle_index replaces it. It goes to the settings screen as the "index" extra and to the
     * device in setFilCycle(1).
     */
    private int mIndexPmFil;

    @Bind(R.id.returnInFil_tv)
    TextView mReturnInFilTv;

    /**
     * Same role as mIndexPmFil, but for the ventilation filter and setFilCycle(2).
     */
    private int mIndexReturnFil;
    private int mIndexCleanHuifeng = 0;

    /**
     * Phone numbers shown in the accessories dialog; initView reads them from preferences and
     * falls back to fixed defaults.
     */
    private String mSupportTel = null;
    private String mServerTel = null;

    /**
     * Device-state snapshot taken in refreshData; the time-left values for the labels and their
     * colors come from it.
     */
    private NewErvStatusBean.ResultsBean sDevStateBean = null;

    /* 服务器通知消息 */
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    /* Change and buy the accessories */
    @Bind(R.id.change_buy)
    TextView mChangeBuy;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;

    /* pm2.5滤芯 */
    @Bind(R.id.pmFstFi_rl)
    RelativeLayout mPmFstFilRl;

    @Bind(R.id.pmFstFi_how_replace_rl)
    RelativeLayout mPmHowReplaceRl;

    /* 换气过滤器滤芯 */
    @Bind(R.id.returnInFil_rl)
    RelativeLayout mReturnInFilRl;

    @Bind(R.id.returnInFil_how_replace_rl)
    RelativeLayout mReturnHowReplaceRl;

    @Bind(R.id.pmFstFi_time)
    TextView mPmFstFiTime;

    @Bind(R.id.returnInFil_time)
    TextView mReturnInFilTime;

    @Bind(R.id.back_btn)
    ImageView mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_mid_clean);
        StatusBarUtil.initTitleBar(this, true);
        // Must come after setContentView and before initView, because initView calls
        // setOnClickListener on the bound fields, which stay null until binding.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * These three callbacks are empty, so pushed status updates do not redraw the screen; the
     * filter data is read only once, through initView in onCreate.
     */
    @Override
    public void onDataStatusReceived() {

    }

    @Override
    public void onDataLocationReceived() {

    }

    @Override
    public void onDataMessageReceived() {

    }

    private void initView() {
        mPmFstFilRl.setOnClickListener(this);
        mPmHowReplaceRl.setOnClickListener(this);
        mReturnInFilRl.setOnClickListener(this);
        mReturnHowReplaceRl.setOnClickListener(this);
        mBuyAccessorTv.setOnClickListener(this);

        // setFlags replaces the paint's whole flag set with the underline flag only; it does not
        // add underline to the flags already set.
        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mChangeBuy.setOnClickListener(this);

        mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL", "4000000001");
        mServerTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL", "4000000002");
        // The badge shows the service's count as it is at creation and is not refreshed later in
        // this class.
        updateUnreadMessage(NewDcervGetStatusService.getNotReadMessageCount());

        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);

        refreshData();
    }

    /**
     * 刷新dcerv中间页数据
     */
    private void refreshData() {
        // Each label shows the day count that CommonUtil.getTotalCycleDay gives for the stored
        // index, followed by DAY. The time-left label and its color come from the matching ...ClTL
        // value.
        sDevStateBean = NewDcervGetStatusService.getDevStateBean();
        mIndexPmFil = sDevStateBean.getPmFstFilCl();
        mIndexReturnFil = sDevStateBean.getReturnInFilCl();

        mPmFstFiTv.setText(String.valueOf(CommonUtil.getTotalCycleDay(mIndexPmFil)) + DAY);
        mPmFstFiTime.setText(CommonUtil.getLeftTimeString(sDevStateBean.getPmFstFilClTL()));
        mReturnInFilTv.setText(String.valueOf(CommonUtil.getTotalCycleDay(mIndexReturnFil)) + DAY);
        mReturnInFilTime.setText(CommonUtil.getLeftTimeString(sDevStateBean.getReturnInFilClTL()));

        // Colors each time-left label by whether its remaining time is exactly zero.
        setTextViewColor(sDevStateBean.getPmFstFilClTL(), mPmFstFiTime);
        setTextViewColor(sDevStateBean.getReturnInFilClTL(), mReturnInFilTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.message_btn:
                Intent msgIntent = new Intent(this, NewDcervMsgActivity.class);
                startActivity(msgIntent);
                break;

            case R.id.buy_accessories_tv:
                // The two numbers are shown as clickable texts; the text that was tapped is passed
                // to showDialog, which offers to call it.
                DialogUtil.getInstance().showConfirmDialog(this, "购买配件详情",
                        getResources().getString(R.string.new_dcerv_product_info),
                        CommonUtil.getSupportTelFormat(mServerTel),
                        CommonUtil.getSupportTelFormat(mSupportTel),
                        "我知道了",
                        new DialogUtil.OnTextViewClickListener() {
                            @Override
                            public void onTextViewClick(String str) {
                                showDialog(str);
                            }
                        });
                break;

            case R.id.pmFstFi_how_replace_rl:
            case R.id.returnInFil_how_replace_rl:
                // The action runs only when isNotFastClick returns true. Every guarded branch below
                // follows this rule.
                if (FastClickUtils.isNotFastClick()) {
                    CommonUtil.goToWebView(this, CommonUtil.NEWERV_PDF_LINK + "NewDCERV_CleanFilter.pdf");
                }
                break;

            case R.id.change_buy:
                // Returns instead of breaking; the effect is the same because nothing runs after
                // the switch.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                // The purchase URL is read from preferences on every click. If no app can handle
                // the ACTION_VIEW intent, the exception is swallowed and the click does nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((String) SharedPreferenceUtil.get(this, "KEY_PURCHASE_URL",
                            "")));
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case R.id.pmFstFi_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent pmFstFil = new Intent(this,
                            DcervMidCleanSettingDayActivity.class);
                    // Both filter rows send type 1; only the request code tells the two results
                    // apart. "index" gives the settings screen the current cycle.
                    pmFstFil.putExtra("type", 1);
                    pmFstFil.putExtra("index", mIndexPmFil);
                    startActivityForResult(pmFstFil,
                            REQUEST_CLEAN_CIRCLE_PM25);
                    // Passing 0 for both animations turns off the transition when the settings
                    // screen opens.
                    overridePendingTransition(0, 0);
                }
                break;

            case R.id.returnInFil_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent returnInFil = new Intent(this,
                            DcervMidCleanSettingDayActivity.class);
                    returnInFil.putExtra("type", 1);
                    returnInFil.putExtra("index", mIndexReturnFil);
                    startActivityForResult(returnInFil,
                            REQUEST_CLEAN_CIRCLE_HUIFENG);
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A missing cycle_index extra falls back to index 0. The label
        // is updated before the new cycle is sent, so it shows the chosen value even if the
        // request later fails.
        int cycleIndex = 0;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CLEAN_CIRCLE_PM25) {
                cycleIndex = data.getIntExtra("cycle_index", 0);
                mIndexPmFil = cycleIndex;
                String day = CommonUtil.getTotalCycleDay(mIndexPmFil) + DAY;
                mPmFstFiTv.setText(day);
            /* 发送设置周期给设备 */
                setFilCycle(1);
            } else if (requestCode == REQUEST_CLEAN_CIRCLE_HUIFENG) {
                cycleIndex = data.getIntExtra("cycle_index", 0);
                mIndexReturnFil = cycleIndex;
                String day = CommonUtil.getTotalCycleDay(mIndexReturnFil) + DAY;
                mReturnInFilTv.setText(day);
                // Sends the new ventilation filter cycle to the device.
                setFilCycle(2);
            }
        }
    }

    /* 1: pm2.5滤芯, 2: 换气过滤器滤芯 */
    private void setFilCycle(int filterType) {
        // Builds the request parameters from the stored index of the chosen filter and sends them
        // as MSG_DEV_SET_STATUS_NEW_DCERV. The reply goes to a new OnResultListener.
        Map<String, Object> params = null;
        switch (filterType) {
            case 1:
                params = NewErvParamSettingUtil.newErvSetFilClycle(NewDcervCleanActivity.this, mIndexPmFil, 1);
                break;
            case 2:
                params = NewErvParamSettingUtil.newErvSetFilClycle(NewDcervCleanActivity.this, mIndexReturnFil, 2);
                break;
            default:
                break;
        }
        NetRequestMgr.getInstance(this).sendRequest
                (Common.MSG_TYPE.
                                MSG_DEV_SET_STATUS_NEW_DCERV,
                        params, new OnResultListener(), true);
    }

    /**
     * Success is only logged. On failure, an authentication error stops the status service and
     * logs the user out; any other code shows an error dialog.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + msgType);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + msgType);
            if (errorCode == Common.SERERR_AUTHERROR) {
                // The status service is stopped before logout.
                ControlUtil.getInstance().stopGetStatusService(NewDcervCleanActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(NewDcervCleanActivity.this, errorCode);
            }
        }
    }

    /**
     * 新风售后电话
     *
     * @param serverTel
     */
    private void showDialog(final String serverTel) {
        // Two-button prompt titled with the number. Only the positive button acts; the negative
        // one just closes the prompt.
        DialogUtil.getInstance()
                .showConfirmDialogWith2Btn(this, serverTel, "呼叫", "取消", new DialogUtil
                        .OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // For example, a number 4001234567 becomes "tel:4001234567" before it goes
                        // to CommonUtil.call.
                        String tel = "tel:" + serverTel;
                        CommonUtil.call(NewDcervCleanActivity.this,
                                tel);
                    }
                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }

    /**
     * Exactly zero selects the first color; any other value, negative ones included, selects the
     * second.
     */
    private void setTextViewColor(int timeLeft, TextView view) {
        if (timeLeft == 0) {
            view.setTextColor(Color.parseColor("#F82828"));
        } else {
            view.setTextColor(Color.parseColor("#808698"));
        }
    }

    /**
     * 消息未读进行提示
     */
    private void updateUnreadMessage(int unreadMessageCount) {
        // 0 hides the badge, 1 to 9 show the count, and 10 or more show "9+". For example, 12
        // shows "9+". A negative count matches no branch and leaves the badge unchanged.
        if (unreadMessageCount == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (unreadMessageCount > 0 && unreadMessageCount < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(unreadMessageCount));
        } else if (unreadMessageCount >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }
}
