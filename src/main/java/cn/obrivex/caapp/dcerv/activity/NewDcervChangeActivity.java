/*
 * Shows a device's four filter replacement cycles and their remaining times, lets the user change
 * each cycle, and sends each change to the server. initView sets up click handling and then calls
 * refreshData, which reads the status bean cached by NewDcervGetStatusService and fills the cycle
 * and time texts. Tapping a filter row opens DcervMidCleanSettingDayActivity with an offset index.
 * onActivityResult shifts the chosen index back, updates the text and calls setFilCycle, which
 * builds the request map and sends it through NetRequestMgr, with OnResultListener handling the
 * reply. Other taps open the message screen, a purchase page, a help document or a call dialog.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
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

public class NewDcervChangeActivity extends NewDcervBaseActivity implements View.OnClickListener {
    private static final String TAG = "NewDcervChangeActivity";
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.change_buy)
    TextView mChangeBuy;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;
    @Bind(R.id.jinfeng_rl)
    RelativeLayout mJinfengFilRl;
    @Bind(R.id.jinfeng_tv)
    TextView mJinfengTv;
    @Bind(R.id.jinfeng_how_replace_rl)
    RelativeLayout mJinfengHowReplaceRl;
    @Bind(R.id.jinfeng_time)
    TextView mJinfengFstFiTime;
    @Bind(R.id.pmFstFi_rl)
    RelativeLayout mPmFstFilRl;
    @Bind(R.id.pmFstFi_tv)
    TextView mPmFstFiTv;
    @Bind(R.id.pmFstFi_how_replace_rl)
    RelativeLayout mPmHowReplaceRl;
    @Bind(R.id.pmFstFi_time)
    TextView mPmFstFiTime;
    @Bind(R.id.returnInFil_rl)
    RelativeLayout mReturnInFilRl;
    @Bind(R.id.returnInFil_tv)
    TextView mReturnInFilTv;
    @Bind(R.id.returnInFil_how_replace_rl)
    RelativeLayout mReturnHowReplaceRl;
    @Bind(R.id.returnInFil_time)
    TextView mReturnInFilTime;
    @Bind(R.id.inLoopInFil_rl)
    RelativeLayout mInLoopInFilRl;
    @Bind(R.id.inLoopInFil_tv)
    TextView mInLoopInFilTv;
    @Bind(R.id.inLoopInFil_how_replace_rl)
    RelativeLayout mInLoopHowReplaceRl;
    @Bind(R.id.inLoopInFil_time)
    TextView mInLoopInFilTime;

    /**
     * Snapshot of the device status, taken only in refreshData; nothing on this screen reloads it,
     * so later status changes do not appear while the screen stays open.
     */
    private NewErvStatusBean.ResultsBean sDevStateBean = null;

    /**
     * Appended to every cycle value shown, so a cycle value of 30 is displayed as 30天.
     */
    private static final String DAY = "天";
    private static final int HUIFENG = 1; //回风
    private static final int PM25 = 2;
    private static final int CHUXIAO = 3;
    /**
     * Cycle indexes are kept in the form the status bean uses. The return-air and in-loop indexes
     * are passed to the setting screen minus 4, the PM and fresh-air indexes minus 1, and results
     * are shifted back by the same amounts.
     */
    private int mIndexReturnFil;
    private int mIndexPmFil;
    private int mIndexInLoopFil;

    /**
     * These request codes only route results in onActivityResult and are not the type codes
     * setFilCycle sends; for example, the PM request is 2 but its setFilCycle type is 3.
     */
    private static final int REQUEST_CLEAN_CIRCLE_JINFENG = 3;
    private static final int REQUEST_CLEAN_CIRCLE_INLOOP = 4;
    private static final int REQUEST_CLEAN_CIRCLE_PM25 = 2;
    private static final int REQUEST_CLEAN_CIRCLE_HUIFENG = 1;
    private int mIndexJinFengFil;
    private int mIndexCleanHuifeng = 0;
    /**
     * Read once in initView from preferences, falling back to built-in defaults; both are shown as
     * callable numbers in the accessory dialog.
     */
    private String mSupportTel = null;
    private String mServerTel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_change);
        StatusBarUtil.initTitleBar(this, true);
        // bind must follow setContentView because it searches the inflated layout, and initView
        // must follow bind because it dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mJinfengFilRl.setOnClickListener(this);
        mJinfengHowReplaceRl.setOnClickListener(this);
        mPmFstFilRl.setOnClickListener(this);
        mPmHowReplaceRl.setOnClickListener(this);
        mReturnInFilRl.setOnClickListener(this);
        mReturnHowReplaceRl.setOnClickListener(this);
        mInLoopInFilRl.setOnClickListener(this);
        mInLoopHowReplaceRl.setOnClickListener(this);
        mBuyAccessorTv.setOnClickListener(this);
        // setFlags replaces all of the paint's flags with the underline flag, so any flags set
        // earlier on this paint are lost.
        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mChangeBuy.setOnClickListener(this);
        mSupportTel = (String) SharedPreferenceUtil.get(NewDcervChangeActivity.this, "KEY_SUPPORT_TEL", "4001234567");
        mServerTel = (String) SharedPreferenceUtil.get(NewDcervChangeActivity.this, "KEY_SERVER_TEL", "4007654321");

        // 给控件赋值
        int count = NewDcervGetStatusService.getNotReadMessageCount();
        // The badge reflects the service's unread count only at creation time.
        updateUnreadMessage(count);
        // 返回按钮的点击事件
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);


        refreshData();
    }

    /**
     * 控件赋值
     */
    private void refreshData() {
        // The bean is dereferenced immediately, so the status service must already hold a bean
        // before this screen opens.
        sDevStateBean = NewDcervGetStatusService.getDevStateBean();
        mIndexPmFil = sDevStateBean.getPmFstFilEx();
        mIndexJinFengFil = sDevStateBean.getOaFilEx();
        mIndexReturnFil = sDevStateBean.getReturnInFilEx();
        mIndexInLoopFil = sDevStateBean.getInLoopFilEx();
        // Fresh-air and PM cycles use the mid-change day conversion, while return-air and in-loop
        // cycles use the return-air conversion, matching the type 5 and type 4 passed to the
        // setting screen.
        mJinfengTv.setText(CommonUtil.getTotalCycleDayForMidChange(mIndexJinFengFil) + DAY);
        mPmFstFiTv.setText(CommonUtil.getTotalCycleDayForMidChange(mIndexPmFil) + DAY);
        mReturnInFilTv.setText(CommonUtil.getReturnAirCycleDayForNewErvChange(mIndexReturnFil) + DAY);
        mInLoopInFilTv.setText(CommonUtil.getReturnAirCycleDayForNewErvChange(mIndexInLoopFil) + DAY);

        mJinfengFstFiTime.setText(CommonUtil.getLeftTimeString(sDevStateBean.getOaFilExTL()));
        mPmFstFiTime.setText(CommonUtil.getLeftTimeString(sDevStateBean.getPmFstFilExTL()));
        mReturnInFilTime.setText(CommonUtil.getLeftTimeString(sDevStateBean.getReturnInFilExTL()));
        mInLoopInFilTime.setText(CommonUtil.getLeftTimeString(sDevStateBean.getInLoopFilExTL()));
        // Remaining times come from the TL getters, and each time view is recoloured from that
        // same raw value.
        setTextViewColor(sDevStateBean.getOaFilExTL(), mJinfengFstFiTime);
        setTextViewColor(sDevStateBean.getPmFstFilExTL(), mPmFstFiTime);
        setTextViewColor(sDevStateBean.getReturnInFilExTL(), mReturnInFilTime);
        setTextViewColor(sDevStateBean.getInLoopFilExTL(), mInLoopInFilTime);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 当点击事件为返回按钮的时候
            case R.id.back_btn:
                finish();
                break;
            case R.id.buy_accessories_tv:
                // The dialog lists both formatted phone numbers; the text the user taps is passed
                // to showDialog, which offers to dial it.
                DialogUtil.getInstance().showConfirmDialog(this, "购买配件详情", getResources().getString(R.string.new_dcerv_product_info), CommonUtil.getSupportTelFormat(mServerTel), CommonUtil.getSupportTelFormat(mSupportTel), "我知道了", new DialogUtil.OnTextViewClickListener() {
                    @Override
                    public void onTextViewClick(String str) {
                        showDialog(str);
                    }
                });
                break;
            // 消息按钮的点击事件
            case R.id.message_btn:
                Intent intent1 = new Intent(this, NewDcervMsgActivity.class);
                startActivity(intent1);
                break;
            case R.id.pmFstFi_rl:
                // Each navigation below runs only when isNotFastClick() returns true.
                if (FastClickUtils.isNotFastClick()) {
                    // Type 5 selects the mid-change cycle list. The index is lowered by 1, so
                    // mIndexPmFil 3 opens the screen at position 2, and onActivityResult adds the
                    // 1 back.
                    Intent intent = new Intent(this, DcervMidCleanSettingDayActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("index", mIndexPmFil - 1);
                    startActivityForResult(intent, REQUEST_CLEAN_CIRCLE_PM25);
                    // Passing 0 for both animations opens the setting screen with no transition.
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.jinfeng_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, DcervMidCleanSettingDayActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("index", mIndexJinFengFil - 1);
                    startActivityForResult(intent, REQUEST_CLEAN_CIRCLE_JINFENG);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.returnInFil_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, DcervMidCleanSettingDayActivity.class);
                    // Return-air and in-loop rows use type 4 and an offset of 4 instead:
                    // mIndexReturnFil 6 opens the screen at position 2, and a returned cycle_index
                    // of 2 becomes 6 again.
                    intent.putExtra("type", 4);
                    intent.putExtra("index", mIndexReturnFil - 4);
                    startActivityForResult(intent, REQUEST_CLEAN_CIRCLE_HUIFENG);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.inLoopInFil_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, DcervMidCleanSettingDayActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("index", mIndexInLoopFil - 4);
                    startActivityForResult(intent, REQUEST_CLEAN_CIRCLE_INLOOP);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.change_buy:
                if (FastClickUtils.isNotFastClick()) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // If no installed app handles the view intent, ActivityNotFoundException
                        // is caught and the tap has no visible effect.
                        Uri content_url = Uri.parse((String) SharedPreferenceUtil.get(NewDcervChangeActivity.this, "KEY_PURCHASE_URL", ""));
                        intent.setData(content_url);
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                    }
                }
                break;
            // All four how-to-replace rows open the same document in the web view.
            case R.id.inLoopInFil_how_replace_rl:
            case R.id.jinfeng_how_replace_rl:
            case R.id.pmFstFi_how_replace_rl:
            case R.id.returnInFil_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    CommonUtil.goToWebView(this, CommonUtil.NEWERV_PDF_LINK + "NewDCERV_ChangeFilter.pdf");
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous index and sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CLEAN_CIRCLE_PM25:
                    // A result with no cycle_index extra falls back to 0, which stores 1 here (4
                    // in the return-air and in-loop cases) and is still sent.
                    mIndexPmFil = data.getIntExtra("cycle_index", 0) + 1;
                    mPmFstFiTv.setText(CommonUtil.getTotalCycleDayForMidChange(mIndexPmFil) + DAY);
                    // setFilCycle type codes differ from the request codes: 3 for PM, 4 for return
                    // air, 5 for fresh air and 6 for in-loop.
                    setFilCycle(3);
                    break;
                case REQUEST_CLEAN_CIRCLE_HUIFENG:
                    mIndexReturnFil = data.getIntExtra("cycle_index", 0) + 4;
                    mReturnInFilTv.setText(CommonUtil.getReturnAirCycleDayForNewErvChange(mIndexReturnFil) + DAY);
                    setFilCycle(4);
                    break;
                case REQUEST_CLEAN_CIRCLE_JINFENG:
                    mIndexJinFengFil = data.getIntExtra("cycle_index", 0) + 1;
                    mJinfengTv.setText(CommonUtil.getTotalCycleDayForMidChange(mIndexJinFengFil) + DAY);
                    setFilCycle(5);
                    break;
                case REQUEST_CLEAN_CIRCLE_INLOOP:
                    mIndexInLoopFil = data.getIntExtra("cycle_index", 0) + 4;
                    mInLoopInFilTv.setText(CommonUtil.getReturnAirCycleDayForNewErvChange(mIndexInLoopFil) + DAY);
                    setFilCycle(6);
                    break;
            }
        }
    }

    /**
     * Builds the parameter map for one filter from its current index and sends it as a status-set
     * request. Callers update the text before this runs, and the reply handling does not change it
     * back.
     */
    private void setFilCycle(int type) {
        Map<String, Object> data = null;
        switch (type) {
            case 3:
                data = NewErvParamSettingUtil.newErvSetFilClycle(this, mIndexPmFil, 3);
                break;
            case 4:
                data = NewErvParamSettingUtil.newErvSetFilClycle(this, mIndexReturnFil, 4);
                break;
            case 5:
                data = NewErvParamSettingUtil.newErvSetFilClycle(this, mIndexJinFengFil, 5);
                break;
            case 6:
                data = NewErvParamSettingUtil.newErvSetFilClycle(this, mIndexInLoopFil, 6);
                break;
        }
        // data stays null for any type outside 3 to 6; the shown callers pass only those four
        // values.
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, data, new OnResultListener(), true);
    }


    /**
     * Location, status and message callbacks from the base class are ignored here, so the screen
     * keeps the values read in refreshData.
     */
    @Override
    public void onDataLocationReceived() {

    }

    @Override
    public void onDataStatusReceived() {


    }

    @Override
    public void onDataMessageReceived() {

    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
            // A successful reply is only logged; the screen already shows the new cycle.
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + msgType);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + msgType);
            // An authorisation error stops the status service and logs the user out; any other
            // error code goes to the shared error dialog.
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(NewDcervChangeActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(NewDcervChangeActivity.this, errorCode);

            }
        }
    }

    /**
     * message serves both as the dialog text and, prefixed with "tel:", as the number passed to
     * CommonUtil.call; the cancel button does nothing.
     */
    private void showDialog(final String message) {
        DialogUtil.getInstance().showConfirmDialogWith2Btn(NewDcervChangeActivity.this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtil.call(NewDcervChangeActivity.this, "tel:" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    /**
     * 更新未读消息状态
     *
     * @param count 未读条数
     */
    private void updateUnreadMessage(int count) {
        // 0 hides the badge, 1 to 9 shows the digit, and 10 or more shows "9+" (for example, 12 is
        // shown as 9+); a negative count matches no branch and leaves the badge unchanged.
        if (count == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (count > 0 && count < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(count));
        } else if (count >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    private void setTextViewColor(int time, TextView textView) {
        // A remaining time of exactly 0 gets the first colour; any other value, negative included,
        // gets the second.
        if (time == 0) {
            textView.setTextColor(Color.parseColor("#F82828"));
        } else {
            textView.setTextColor(Color.parseColor("#808698"));
        }
    }
}
