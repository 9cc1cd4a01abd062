/*
 * Shows and edits the filter-replacement state reported by DcervMidGetStatusService: for the PM2.5
 * filter and the return-air filter, it displays the exchange cycle in days and the time left, and
 * lets the user change each cycle, reset the return-air filter, open help PDFs, buy parts and call
 * support. refreshData reads the service's snapshot at creation and again on each local broadcast
 * that arrives while the screen is in front; the receiver is registered in onResume and removed in
 * onPause. A new cycle is picked in DcervMidCleanSettingDayActivity, shown at once and sent to the
 * server. It is also cached in static fields, with a timestamp kept in the service, so refreshes
 * within the next 6000 keep showing it. Server failures either log the user out or show an error
 * dialog.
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

public class DcervMidChangeActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "DcervMidChangeActivity";

    /**
     * Latest snapshot from DcervMidGetStatusService, replaced on every refreshData call.
     */
    private MidDevStateBean sDevStateBean = null;

    @Bind(R.id.change_huifeng_rl_show)
    RelativeLayout mChangeHuifengRlShow;
    @Bind(R.id.change_pm25_rl_show)
    RelativeLayout mChangePm25RlShow;
    @Bind(R.id.change_huifeng_content_ll)
    LinearLayout mChangeHuifengContentLl;
    @Bind(R.id.change_pm25_content_ll)
    LinearLayout mChangePm25ContentLl;

    @Bind(R.id.change_pm25_setting_cycle_rl)
    RelativeLayout mChangePm25SettingCycleRl;
    @Bind(R.id.change_return_air_setting_cycle_rl)
    RelativeLayout mChangeReturnAirSettingCycleRl;
    @Bind(R.id.change_pm25_how_replace_rl)
    RelativeLayout mChangePm25HowReplaceRl;
    @Bind(R.id.change_huifeng_how_replace_rl)
    RelativeLayout mChangeHuifengHowReplaceRl;
    @Bind(R.id.change_pm25_setting_cycle_tv)
    TextView mChangePm25SettingCycleTv;//换PM2.5滤网的设置周期
    @Bind(R.id.change_return_air_setting_cycle_tv)
    TextView mChangeReturnAirSettngCycleTv;
    @Bind(R.id.change_huifeng_replace_countdown_tv)
    TextView mChangeHuifengReplaceCountdownTv;
    @Bind(R.id.change_pm25_replace_countdown_tv)
    TextView mChangePm25ReplaceCountdownTv;
    @Bind(R.id.change_buy)
    TextView mChangeBuy;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;
    @Bind(R.id.buy_accessories_tv)
    TextView mBuyAccessorTv;
    @Bind(R.id.return_filter_reset_tv)
    TextView mReturnFilterResetTv;
    /**
     * PM2.5 cycle index as sent to the device and as reported by getSaFilterExCycle; it is one
     * more than the picker's zero-based row, hence the -1 when launching the picker and the +1 on
     * its result.
     */
    private int mIndexChangePm25 = 0;
    private static final String DAY = "天";
    private static int sIndexChangePm25;//记录mIndexChangePm25
    private static String sPm25FilterExCycle;//记录换过滤网的周期；需要保持数据一致
    /**
     * Return-air counterparts of the two static fields above; being static, they let a new
     * instance of this screen, created within the 6000 window after a change, still find the
     * picked index and its day text.
     */
    private static int sIndexChangeReturnAir;
    private static String sReturnAirFilterExCycle;

    private LocalBroadcastManager mBroadcastManager;
    private DcervMidChangeActivity.RefreshBroadcastReceiver mBroadcastReceiver;
    /**
     * Return-air cycle index; unlike the PM2.5 one, it equals the picker's row with no offset.
     */
    private int mIndexChangeReturnAir = 0;
    /**
     * Read from preferences in initView and shown, formatted, in the buy-accessories dialog.
     */
    private String mSupportTel = null;
    private String mServerTel = null;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which filter's
     * cycle was picked.
     */
    private static final int REQUEST_CHANGE_CIRCLE_PM25 = 1;
    private static final int REQUEST_CHANGE_CIRCLE_RETURN_AIR = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_change_layout);
        StatusBarUtil.initTitleBar(this, true);
        // Binding must come after setContentView, because it looks the ids up in that layout, and
        // before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        // A fresh receiver is registered on every resume and removed in onPause, so broadcast
        // refreshes happen only while this screen is resumed.
        super.onResume();
        // 注册广播
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消广播
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void initView() {
        mReturnFilterResetTv.setOnClickListener(this);
        // setFlags replaces all of the Paint's flags with the underline flag alone.
        mBuyAccessorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBuyAccessorTv.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mChangeBuy.setOnClickListener(this);
        mChangeHuifengRlShow.setOnClickListener(this);
        mChangePm25RlShow.setOnClickListener(this);
        mChangePm25SettingCycleRl.setOnClickListener(this);

        mChangeReturnAirSettingCycleRl.setOnClickListener(this);
        mChangeHuifengHowReplaceRl.setOnClickListener(this);
        mChangePm25HowReplaceRl.setOnClickListener(this);
        mSupportTel = (String) SharedPreferenceUtil.get(this, "KEY_SUPPORT_TEL","4000000000");
        mServerTel = (String) SharedPreferenceUtil.get(this, "KEY_SERVER_TEL","4000000001");
        updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());//未读消息数

        refreshData();//状态数据

    }
    /**
     * Redraws both filter panels from the service's current snapshot. For each filter, if the
     * snapshot's timestamp is less than 6000 after the last time the user set that filter's cycle,
     * the cached user choice wins; otherwise the device's reported index is adopted and converted
     * to days.
     */
    private void refreshData() {
        sDevStateBean= DcervMidGetStatusService.getDevStateBean();

        // 设置PM2.5滤网周期后是否仍在有效时间内
        if (sDevStateBean.getTimestamp() - DcervMidGetStatusService.getsPm25FilterCycleTimestamp() < 6000) {
            mIndexChangePm25 = sIndexChangePm25;
            mChangePm25SettingCycleTv.setText(sPm25FilterExCycle);
        } else {//发命令以后没有在有效时间内刷新
            // Example: a reported index of 3 becomes mIndexChangePm25 = 3, and the text is
            // CommonUtil's day count for 3 followed by 天.
            mIndexChangePm25= sDevStateBean.getSaFilterExCycle();
            //获得...天
            String s = CommonUtil.getTotalCycleDayForMidChange(mIndexChangePm25) + DAY;
            mChangePm25SettingCycleTv.setText(s);
        }
        // 设置回风滤网周期后是否仍在有效时间内
        if (sDevStateBean.getTimestamp() - DcervMidGetStatusService.getsReturnAirFilterCycleTimestamp() < 6000) {
            mIndexChangeReturnAir = sIndexChangeReturnAir;
            mChangeReturnAirSettngCycleTv.setText(sReturnAirFilterExCycle);
        } else {
            // Return-air days come from this class's own table, so a reported index of 2 shows
            // 240天.
            mIndexChangeReturnAir = sDevStateBean.getRaFilEx();
            //获得...天
            String s = getTotalCycleDayForMidChange(mIndexChangeReturnAir) + DAY;
            mChangeReturnAirSettngCycleTv.setText(s);
        }
        // Time left is colored by getTextColor and formatted by CommonUtil.getLeftTimeString.
        mChangeHuifengReplaceCountdownTv.setTextColor(getTextColor(sDevStateBean.getRaFilExTL()));
        mChangeHuifengReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getRaFilExTL()));
        mChangePm25ReplaceCountdownTv.setTextColor(getTextColor(sDevStateBean.getSaFilterExTimeLeft()));
        mChangePm25ReplaceCountdownTv.setText(CommonUtil.getLeftTimeString(sDevStateBean.getSaFilterExTimeLeft()));
    }

    /**
     * Returns one fixed color when the value is exactly 0, and the other for any other value,
     * negatives included.
     */
    private int getTextColor(int m) {
        if (m==0) {
            return Color.parseColor("#F82828");
        } else {
            return Color.parseColor("#808698");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                // The action runs only when isNotFastClick() returns true. The same guard is used on
                // every button that opens a screen.
                if (FastClickUtils.isNotFastClick()){
                    startActivity(new Intent(this, DcervMsgActivity.class));
                }
                break;
            case R.id.buy_accessories_tv:
                // Shows the product text and both formatted support numbers; when a number is
                // tapped, the dialog's callback passes a string to showDialog, which asks for
                // confirmation before dialing.
                String msg=getResources().getString(R.string.mid_dcerv_product_info);
                DialogUtil.getInstance().showConfirmDialogWithTittle(this, "购买配件详情", msg,
                        CommonUtil.getSupportTelFormat(mServerTel), CommonUtil.getSupportTelFormat(mSupportTel), "我知道了", new DialogUtil.OnTextViewClickListener() {
                            @Override
                            public void onTextViewClick(final String phone) {
                                showDialog(phone);
                            }
                        });

                break;

            case R.id.change_buy:
                // This case exits early instead of wrapping its body in the guard, with the same
                // effect.
                if (!FastClickUtils.isNotFastClick()) {
                    break;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The purchase address comes from preferences and is opened by whichever app
                // handles ACTION_VIEW for it.
                String purchaseStr = (String)SharedPreferenceUtil.get(DcervMidChangeActivity.this, "KEY_PURCHASE_URL", "");
                intent.setData(Uri.parse(purchaseStr));
                startActivity(intent);
                break;


            case R.id.change_huifeng_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    // Each help document's address is CommonUtil.MID_PDF_LINK with a fixed file
                    // name appended.
                    CommonUtil.goToWebView(DcervMidChangeActivity.this,CommonUtil.MID_PDF_LINK+ "MidERV_ReturnWindFilter.pdf");
                }
                break;
            case R.id.change_pm25_how_replace_rl:
                if (FastClickUtils.isNotFastClick()) {
                    CommonUtil.goToWebView(DcervMidChangeActivity.this, CommonUtil.MID_PDF_LINK+"MidERV_ChangePM25Filter.pdf");
                }
                break;

            case R.id.return_filter_reset_tv:
                String message = "您真的要重置内循环回风\n初效过滤网吗？";
                DialogUtil.getInstance().showConfirmDialogWith2Btn(DcervMidChangeActivity.this, message, "确定", "取消", new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        resetReturnAirFilter();
                    }
                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
                break;
            case R.id.change_pm25_setting_cycle_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent i = new Intent(this, DcervMidCleanSettingDayActivity.class);
                    // Type 5 is the same value setPm25Cycle passes to the parameter builder. The
                    // index is shifted down to the picker's zero-based row, so device index 3
                    // preselects row 2.
                    i.putExtra("type", 5);
                    i.putExtra("index", mIndexChangePm25-1);
                    startActivityForResult(i, REQUEST_CHANGE_CIRCLE_PM25);
                    overridePendingTransition(0, 0);
                }
                break;

            case R.id.change_return_air_setting_cycle_rl:
                if (FastClickUtils.isNotFastClick()) {
                    Intent i = new Intent(this, DcervMidCleanSettingDayActivity.class);
                    i.putExtra("type", 4);
                    // The return-air index is passed unshifted, and type 4 matches the value used
                    // in setReturnAirCycle.
                    i.putExtra("index", mIndexChangeReturnAir);
                    startActivityForResult(i, REQUEST_CHANGE_CIRCLE_RETURN_AIR);
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新未读消息数
     *
     * @param count
     */
    private void updateUnreadMessage(int count) {
        // Counts from 1 to 9 show as digits and 10 or more as 9+, so 12 shows 9+; a negative count
        // matches no branch and leaves the badge as it was.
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

    /**
     * 自定义显示错误提示框的
     */
    private void showErrorDialog(int code) {
        // Called here only for the no-network case, with code -1; the text comes from
        // Util.getServerErrMsg for that code, and OK just dismisses the dialog.
        String serverErrMsg = Util.getServerErrMsg(code);
        //加载布局
        View rootView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dia = new CleanDialog(this, rootView);
        TextView detail = (TextView) rootView.findViewById(R.id.prompt_detail);
        detail.setText(serverErrMsg);
        Button ok = (Button) rootView.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();

            }
        });
        dia.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_CIRCLE_PM25:

                    // The timestamp is recorded first, so any refreshData after this treats the
                    // change as recent and keeps the picked value for the next 6000.
                    DcervMidGetStatusService.setsPm25FilterCycleTimestamp(System.currentTimeMillis());
                    // Converts the picker's row back to a device index: cycle_index 2 gives
                    // mIndexChangePm25 = 3, and a missing extra gives 1.
                    mIndexChangePm25=  data.getIntExtra("cycle_index", 0)+1;
                    int i= CommonUtil.getTotalCycleDayForMidChange(mIndexChangePm25);
                    String s = i + DAY;
                    String s2 = i + DAY;
                    mChangePm25SettingCycleTv.setText(s);
                    setPm25Cycle();
                    // These static copies let refreshData, in this or a later instance, restore
                    // the same index and text while the window is open.
                    sIndexChangePm25 = mIndexChangePm25;
                    sPm25FilterExCycle = CommonUtil.getTotalCycleDayForMidChange(mIndexChangePm25) + DAY;
                    break;
                case REQUEST_CHANGE_CIRCLE_RETURN_AIR:

                    DcervMidGetStatusService.setsReturnAirFilterCycleTimestamp(System.currentTimeMillis());
                    // No offset here: cycle_index 2 is sent as 2 and shown as 240天 by this class's
                    // table.
                    mIndexChangeReturnAir=data.getIntExtra("cycle_index", 0);
                    int y = DcervMidChangeActivity.this.getTotalCycleDayForMidChange(mIndexChangeReturnAir);
                    String s3 = y + DAY;
                    mChangeReturnAirSettngCycleTv.setText(s3);
                    setReturnAirCycle();
                    sIndexChangeReturnAir = mIndexChangeReturnAir;
                    sReturnAirFilterExCycle = DcervMidChangeActivity.this.getTotalCycleDayForMidChange(mIndexChangeReturnAir) + DAY;
                    break;
            }
        }

    }

    /**
     * 请求数据回调的接口
     */
    private class OnResultListener implements ResultListener {
        /**
         * On success the response is only logged; the screen is not redrawn from it.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + type);
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + type);
            // An authentication error stops status polling and logs the user out; any other code
            // is shown through CommonUtil.showErrorDialog.
            if (errorCode==Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervMidChangeActivity.this);
                MyApplication.getInstance().doLogout();
            }else {
                CommonUtil.showErrorDialog(DcervMidChangeActivity.this,errorCode);
            }
        }
    }

    /**
     * 更改周期
     */

    private void setPm25Cycle() {
        // Without a connection nothing is sent; the cycle already shown and cached by
        // onActivityResult stays as it is.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        // Both cycle setters use this builder and the MSG_MIDERV_SET_OAFILEX message, and differ
        // only in the second argument: 5 here, 4 for return air.
        Map<String, Object> map = ParamSettingUtil.createADevSetStatusMIDERVParamSetOaFilEx(this, 5,mIndexChangePm25);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_MIDERV_SET_OAFILEX, map, new OnResultListener(), true);
    }

    /**
     * 更改内循环回风滤网周期
     */
    private void setReturnAirCycle() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        Map<String, Object> map = ParamSettingUtil.createADevSetStatusMIDERVParamSetOaFilEx(this,4,mIndexChangeReturnAir);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_MIDERV_SET_OAFILEX, map, new OnResultListener(), true);
    }

    /**
     * 内循环 回风滤网 重置
     */
    private void resetReturnAirFilter() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        // The reset request carries no filter value, and its reply goes only to OnResultListener.
        Map<String, Object> map = ParamSettingUtil.createADevSetStatusMIDERVParamResetFilter(this);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_MIDERV_RESET_RETURN_AIR_FILTER, map, new OnResultListener(), true);
    }

    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new DcervMidChangeActivity.RefreshBroadcastReceiver();
        // The message action and the status action both lead to the same full refresh and badge
        // update.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_message_received");
        intentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 刷新界面数据的广播
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while another screen is in front is dropped; this screen
            // redraws only on a later broadcast.
            boolean isForeGround = JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG);
            if (!isForeGround) {
                return;
            }
            refreshData();
            updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());
        }
    }
    private void showDialog(final String message) {

        DialogUtil.getInstance().showConfirmDialogWith2Btn(this, message, "呼叫", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // The number is dialed with a tel: prefix, and only after the user taps the
                // confirm button.
                CommonUtil.call(DcervMidChangeActivity.this, "tel:" + message);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });

    }


    //中效需要根据返回的周期相对应,此方法浮层以及tv显示的方法
    public int getTotalCycleDayForMidChange(int cycleIndex) {
        // Maps a return-air cycle index to days: 0 to 6 give 180, 210, 240, 270, 300, 330 and 365,
        // rising by 30 until a final step of 35. Any other index, such as 7 or -1, falls back to
        // 180. The PM2.5 path uses CommonUtil's version instead.
        int totalDay;
        switch (cycleIndex) {
            case 0:
                totalDay = 180;
                break;
            case 1:
                totalDay = 210;
                break;
            case 2:
                totalDay = 240;
                break;
            case 3:
                totalDay = 270;
                break;
            case 4:
                totalDay = 300;
                break;
            case 5:
                totalDay = 330;
                break;
            case 6:
                totalDay = 365;
                break;
            default:
                totalDay = 180;
        }
        return totalDay;
    }
}
