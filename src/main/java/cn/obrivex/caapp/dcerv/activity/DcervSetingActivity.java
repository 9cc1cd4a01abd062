/*
 * Runs the device settings screen: it builds a seven-row menu, shows holiday-mode, maintenance,
 * unread-message and firmware state read from DcervGetStatusService, and opens the matching
 * screens on taps. onCreate binds the views and fills the menu, then asks for the firmware version
 * behind a progress dialog; if the service holds no connection info, it asks for that too.
 * onResume registers a local broadcast receiver and requests the device list and the prompt
 * settings, and onPause unregisters the receiver. Every request reports to an OnResultListener
 * that dispatches by message type, writes results into the service or the activity's fields, and
 * redraws the affected rows. The same timestamp windows decide holiday-mode state in the tap
 * handler, the icon update and the back handling.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.dcerv.adapter.ListAdapters;
import cn.obrivex.caapp.dcerv.bean.AppConnect;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.bean.GetFwVersionBean;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.bean.TypeBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.ExpandListView;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DcervSetingActivity extends Activity {

    /**
     * Request code for the name screen; onActivityResult refreshes the name row only for this code
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_DEVICE_NAME = 1;
    private static final String TAG = "DcervSetingActivity";
    /**
     * The TYPE_ constants double as row indices. initData adds rows in this order, so
     * updateVersion and updateDevName index the list with them, and the click handler's positions
     * 0 to 6 match them.
     */
    private static final int TYPE_DEVICE_NAME = 0;
    private static final int TYPE_DEVICE_FUNCTION_SETTING = 1;
    private static final int TYPE_NOTIFY_SETTING = 2;
    private static final int TYPE_HELP = 3;
    private static final int TYPE_EXCEPTION_LIST = 4;
    private static final int TYPE_MAINTENANCE_LOCATION = 5;
    private static final int TYPE_OTA = 6;

    @Bind(R.id.back_btn)
    ImageView mBackImg;

    @Bind(R.id.holiday_mode_layout)
    LinearLayout mHolidayModeLayout;

    @Bind(R.id.maintenance_layout)
    LinearLayout mMaintenanceLayout;

    @Bind(R.id.history_data_layout)
    LinearLayout mHistoryDataLayout;

    @Bind(R.id.energy_save_layout)
    LinearLayout mEnergySaveLayout;


    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    @Bind(R.id.set_list)
    ExpandListView mListView;

    @Bind(R.id.holiday_mode_img)
    ImageView mHolidayModeStatusImg;

    @Bind(R.id.maintenance_img)
    ImageView mMaintenanceStatusImg;

    @Bind(R.id.unbind_tv)
    TextView mUnbindTv;

    /**
     * Backs the adapter directly, so edits to a row's info show only after notifyDataSetChanged.
     */
    List<TypeBean> mTypeBeansList;//数据源
    ListAdapters mListAdapter;
    private ProgressDialog mDialog;

    /**
     * Holds the connection info the unbind button uses to decide master status. It is taken from
     * the service in onCreate or from the MSG_GET_APPCONNECT response, and stays null until one of
     * them supplies it.
     */
    private AppConnect mAppConnectInfo = null;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Starts as an empty bean so the prompt settings row has something to pass before the settings
     * response arrives; each parsed response replaces it.
     */
    private PromptSettingBean mBean = new PromptSettingBean();

    /**
     * Cleared after the first non-auth error dialog, so later failures on this screen only log.
     */
    private boolean mIsNeedShowErrDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_setting);
        StatusBarUtil.initTitleBar(this, true);
        // Views must be bound before initData and setOnClickListener, which both dereference the
        // bound fields.
        ButterKnife.bind(this);
        initData();
        setOnClickListener();

        // Also creates mDialog, which OnResultListener dismisses on every response, so it has to
        // exist before any request can answer; here it is assigned before the first request is
        // sent.
        getVersionData();

        // Reuses the service's cached connection info when present; only when it is null is a
        // fresh request sent, and its response fills mAppConnectInfo.
        mAppConnectInfo = DcervGetStatusService.getAppConnectInfo();
        if (mAppConnectInfo == null) {

            getDevData();
        }


    }

    private void setOnClickListener() {

        // Back goes through dealBack first, so the next screen is started before this one
        // finishes.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBack();
                finish();
            }
        });

        mMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(DcervMsgActivity.class);
            }
        });

        // The local set and cancel timestamps win when either lies within 4 * 1000 of the device
        // state timestamp, and a negative difference also counts. For example, state 20000 and set
        // 17000 give 3000, so the status screen opens even if the reported mode is 0. The set
        // check runs first, so it wins when both are recent. Otherwise mode 0 opens the mode
        // setup, 3 the standby status, and any other value the status screen.
        mHolidayModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long setTime = DcervGetStatusService.getHolidayModeSetTimestamp();
                long cancelTime = DcervGetStatusService.getHolidayModeCancelTimestamp();

                if (DcervGetStatusService.getDevStateBean().getTimestamp() - setTime <= 4 * 1000) {
                    gotoActivity(DcervHolidayModeStatusActivity.class);
                } else if (DcervGetStatusService.getDevStateBean().getTimestamp() - cancelTime <= 4 * 1000) {
                    gotoActivity(DcervHolidayModeActivity.class);
                } else {

                    if (DcervGetStatusService.getDevStateBean().getHolidayMode() == 0) {
                        gotoActivity(DcervHolidayModeActivity.class);
                    } else if (DcervGetStatusService.getDevStateBean().getHolidayMode() == 3) {
                        gotoActivity(DcervHolidayModeStatusStandbyActivity.class);
                    } else {
                        gotoActivity(DcervHolidayModeStatusActivity.class);
                    }
                }


            }
        });


        mMaintenanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(DcervCommodityMaintenanceActivity.class);
            }
        });

        mHistoryDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(DcervHistoryChartActivity.class);
            }
        });

        mEnergySaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(DcervSaveEnergyActivity.class);
            }
        });

        mUnbindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding needs the master id from the connection info, so without it the tap
                // only logs.
                if (mAppConnectInfo == null || mAppConnectInfo.getResults() == null) {
                    MyLog.e(TAG, "can not get master id!!!!");
                    return;
                }
                String accountId = AccountInfo.getInstance().getUsrId();
                String deviceID = (String) SharedPreferenceUtil.get(DcervSetingActivity.this, "DEVICE_ID", "");
                // Both ids must be present; an empty stored DEVICE_ID or user id makes the tap do
                // nothing.
                if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(accountId))
                    return;

                // isMaster only reaches the confirm dialog; the request map built on confirm does
                // not depend on it.
                boolean isMaster = accountId.equals(mAppConnectInfo.getResults().getMasterId());
                DialogUtil.getInstance().showUnbindConfirmDialog(DcervSetingActivity.this, new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        Map<String, Object> map = ParamSettingUtil.createDevUnbindParam(DcervSetingActivity.this);
                        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
                        // A successful response opens the login home with CLEAR_TOP, stops the
                        // status service and goes to app home.
                        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND,
                                map, new OnResultListener(), true);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }, isMaster);
            }
        });

    }



    /**
     * Refreshes the holiday, maintenance and unread indicators on status or message broadcasts,
     * but not the firmware or name rows.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped unless JudgeForegroundUtil reports this screen, identified by
            // TAG, as in front.
            boolean isForeground = JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG);
            if (!isForeground) {
                return;
            }

            updateHolidayMode();
            updateMaintenance();
            updateUnreadMessage(DcervGetStatusService.getNotReadMessageCount());
        }
    }

    private void gotoActivity(Class clzss) {
        startActivity(new Intent(DcervSetingActivity.this, clzss));
    }


    /**
     * Badge rule: 0 hides it, 1 to 9 shows the count, and 10 or more shows 9+ (for example, 12
     * gives 9+). A negative count matches no branch and leaves the badge as it was.
     */
    private void updateUnreadMessage(int notReadMessage) {
        if (notReadMessage == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (notReadMessage > 0 && notReadMessage < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(notReadMessage));
        } else if (notReadMessage >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void initData() {
        mTypeBeansList = new ArrayList<>();

        // Builds exactly seven rows, one per TYPE_ value from 0 to 6, so each list index equals
        // its type.
        for (int type = TYPE_DEVICE_NAME; type <= TYPE_OTA; type++) {
            TypeBean bean = new TypeBean();
            String devName;
            switch (type) {
                case TYPE_DEVICE_NAME:
                    devName = DcervGetStatusService.getDeviceName();
                    // Names over 8 characters are cut to the first 8 plus an ellipsis, so a
                    // 10-character name shows 8 characters and the ellipsis. A null or empty name
                    // is stored unchanged.
                    if (!TextUtils.isEmpty(devName) && devName.length() > 8) {
                        devName = devName.substring(0, 8) + "…";
                    }
                    bean.setInfo(devName);
                    bean.setType("设备名称");

                    break;
                case TYPE_DEVICE_FUNCTION_SETTING:
                    bean.setType("设备功能设置");
                    break;
                case TYPE_NOTIFY_SETTING:
                    bean.setType("提示设置");
                    break;
                case TYPE_HELP:
                    bean.setType("使用帮助");
                    break;
                case TYPE_EXCEPTION_LIST:
                    bean.setType("故障一览");
                    break;
                case TYPE_MAINTENANCE_LOCATION:
                    bean.setType("客户服务电话");
                    break;
                case TYPE_OTA:
                    bean.setType("固件更新");
                    break;
                default:
                    break;
            }
            mTypeBeansList.add(bean);
        }

        mListAdapter = new ListAdapters(mTypeBeansList);
        mListView.setDivider(null);
        mListView.setAdapter(mListAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                // Positions are compared to literals that equal the TYPE_ values, so reordering
                // rows in initData needs the same change here.
                switch (pos){
                    //跳转到设备名称设置
                    case 0:
                        Intent intent = new Intent(DcervSetingActivity.this, DcervDeviceNameActivity.class);
                        // Started for a result so onActivityResult can redraw the name row after a
                        // rename.
                        startActivityForResult(intent, REQUEST_CODE_DEVICE_NAME);
                        break;
                    case 1:
                        //跳转设备功能
                        gotoActivity(DcervDeviceMainFeatureSettingActivity.class);
                        break;
                    case 2:
                        intent = new Intent(DcervSetingActivity.this, DcervSetMsgActivity.class);
                        // Passes the latest prompt settings bean; before the settings response
                        // arrives, this is the empty bean from field initialization.
                        intent.putExtra("bean",mBean);
                        startActivity(intent);
                        break;
                    case 3:
                        // The help PDF opens only when FastClickUtils.isNotFastClick() returns true.
                        if(FastClickUtils.isNotFastClick()) {
                            CommonUtil.goToWebView(DcervSetingActivity.this,CommonUtil.PDF_LINK + "DCERV_Help.pdf");
                        }

                        break;
                    case 4:
                        // Same fast-click guard as the help row, applied to the error code PDF.
                        if(FastClickUtils.isNotFastClick()) {
                            CommonUtil.goToWebView(DcervSetingActivity.this,CommonUtil.PDF_LINK + "DCERV_ErrorCode.pdf");
                        }
                        break;
                    case 5:
                        gotoActivity(DcervReparActivity.class);
                        break;
                    case 6:
                        gotoActivity(DcervOTAActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Sent on every resume; the response replaces mBean.
     */
    private void getSetMsgData() {
        Map<String, Object> map = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        NetRequestMgr kit = NetRequestMgr.getInstance(this);
        kit.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING, map, new OnResultListener(), true);
    }

    /**
     * Redraws from the service's cached values only and sends no request; the name row is not
     * touched here.
     */
    private void updateUI(){
        updateUnreadMessage(DcervGetStatusService.getNotReadMessageCount());

        updateHolidayMode();

        updateMaintenance();

        updateVersion();
    }

    /**
     * Uses the same windows as the holiday tap: a recent set shows the on icon and a recent cancel
     * the off icon. Otherwise mode 0 shows off and every other mode, including 3, shows on.
     */
    private void updateHolidayMode(){
        long setTime = DcervGetStatusService.getHolidayModeSetTimestamp();
        long cancelTime = DcervGetStatusService.getHolidayModeCancelTimestamp();

        if (DcervGetStatusService.getDevStateBean().getTimestamp() - setTime <= 4 * 1000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
        } else if (DcervGetStatusService.getDevStateBean().getTimestamp() - cancelTime <= 4 * 1000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
        } else {
            if (DcervGetStatusService.getDevStateBean().getHolidayMode() == 0) {
                mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
            } else {
                mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);

            }
        }
    }

    /**
     * Shows the product-on icon when any tracked timer is 0, and the off icon only when all are
     * nonzero. GZJP2 series devices check five timers; other devices also check
     * getActiveCExTimeLeft and getSaFilterClTimeLeft, seven in all.
     */
    private void updateMaintenance(){

        DevStateBean bean = DcervGetStatusService.getDevStateBean();
        // With no device state yet, the icon keeps its previous image.
        if(bean == null){
            return;
        }

        if(CommonUtil.isGZJP2Series()) {
            if (bean.getOaFilterClTimeLeft() != 0 &&
                    bean.getOaFilterExTimeLeft() != 0 &&
                    bean.getSaFilterExTimeLeft() != 0 &&
                    bean.getPmFilClTL() != 0 &&
                    bean.getRaFilterExTimeLeft() != 0) {

                mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_off);
            } else {
                mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_on);
            }
        } else {
            if (bean.getOaFilterClTimeLeft() != 0 &&
                    bean.getActiveCExTimeLeft() != 0 &&
                    bean.getOaFilterExTimeLeft() != 0 &&
                    bean.getSaFilterClTimeLeft() != 0 &&
                    bean.getSaFilterExTimeLeft() != 0 &&
                    bean.getPmFilClTL() != 0 &&
                    bean.getRaFilterExTimeLeft() != 0) {

                mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_off);
            } else {
                mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_on);
            }
        }
    }

    private void updateVersion() {
        String version = DcervGetStatusService.getCurrentVersion();
        String newVersion = DcervGetStatusService.getNewVersion();
        // A newer version gives the new-version label. Otherwise, an empty current version clears
        // the text, and any other version is shown after the version prefix label.
        if (CommonUtil.hasNewVersion(version, newVersion)) {
            mTypeBeansList.get(TYPE_OTA).setInfo("有新版本");
        } else {
            if (TextUtils.isEmpty(version)) {
                mTypeBeansList.get(TYPE_OTA).setInfo("");
            } else {
                mTypeBeansList.get(TYPE_OTA).setInfo("版本" + version);
            }
        }
        // Needed because the row beans are edited in place.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The name is read from the service rather than from the returned intent, and it is shown
        // without the 8-character cut used elsewhere.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_DEVICE_NAME:
                    updateDevName(DcervGetStatusService.getDeviceName());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getVersionData() {
        // The dialog stays up until OnResultListener closes it on the first success or failure of
        // any request that uses the listener.
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        NetRequestMgr kit = NetRequestMgr.getInstance(getBaseContext());
        kit.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, ParamSettingUtil.createADevGetFwVersionDCERVParam(this), new OnResultListener(), true);
    }

    /**
     * Called only when the service has no connection info; the result feeds the unbind check.
     */
    private void getDevData(){
        NetRequestMgr kit = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createDevGetAppConnectParam(this);
        kit.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT, map, new OnResultListener(), true);
    }

    /**
     * Requests all bound devices for the family; the response handler picks the one matching the
     * stored DEVICE_ID.
     */
    private void getDevName(){
        NetRequestMgr kit = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createUsrGetBindDevInfoParam();
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        kit.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, map, new OnResultListener(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so refresh broadcasts are handled only
        // while resumed; a new receiver object is created on each resume.
        registerBroadcast();

        getDevName();
        // updateUI redraws from cached values right away, while the name and prompt settings
        // arrive later through OnResultListener.
        updateUI();
        getSetMsgData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Takes the text as given; callers decide whether to truncate it.
     */
    private void updateDevName(String name){
        mTypeBeansList.get(TYPE_DEVICE_NAME).setInfo(name);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dealBack();
    }

    /**
     * Picks the screen to open after leaving, using the same 4 * 1000 windows as the holiday tap.
     * A recent set, or a mode other than 0 and 3, opens the holiday status screen, and mode 3
     * opens the standby status. A recent cancel or mode 0 opens the power state screen.
     */
    private void dealBack(){
        long setTime = DcervGetStatusService.getHolidayModeSetTimestamp();
        long cancelTime = DcervGetStatusService.getHolidayModeCancelTimestamp();

        if (DcervGetStatusService.getDevStateBean().getTimestamp() - setTime <= 4 * 1000) {
            gotoActivity(DcervHolidayModeStatusActivity.class);
        } else if (DcervGetStatusService.getDevStateBean().getTimestamp() - cancelTime <= 4 * 1000) {
            gotoActivity(DcervPowerStateActivity.class);
        } else {

            if (DcervGetStatusService.getDevStateBean().getHolidayMode() == 0) {
                gotoActivity(DcervPowerStateActivity.class);
            } else if (DcervGetStatusService.getDevStateBean().getHolidayMode() == 3) {
                gotoActivity(DcervHolidayModeStatusStandbyActivity.class);
            } else {
                gotoActivity(DcervHolidayModeStatusActivity.class);
            }
        }
    }

    /**
     * Listens for the two local actions that RefreshBroadcastReceiver handles.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_status_received");
        filter.addAction("action_message_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * A new instance is created per request, but it keeps no state of its own; every branch writes
     * to the activity's fields or the service.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String successMsg) {

            MyLog.e(TAG, "jsonData = " + successMsg);
            // The shared progress dialog closes on the first response of any type, not only the
            // version response.
            if (mDialog.isShowing())
                mDialog.dismiss();
            Gson gson = new Gson();

            // Each branch matches one request sent from this activity; a type with no branch does
            // nothing beyond closing the dialog.
            if (Common.MSG_TYPE.MSG_DEVUNBIND == msgType) {
                ControlUtil.getInstance().stopGetStatusService(DcervSetingActivity.this);
                Intent intent = new Intent(DcervSetingActivity.this, LoginHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ControlUtil.getInstance().gotoAppHome(DcervSetingActivity.this);
            } else if (Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION == msgType) {
                // Stores both versions in the service before redrawing, so updateUI on later
                // resumes shows them without a new request.
                GetFwVersionBean bean = gson.fromJson(successMsg, GetFwVersionBean.class);
                if (bean != null && bean.getResults() != null) {
                    String curVersion = bean.getResults().getVersion();
                    String newVersion = bean.getResults().getNewversion();
                    DcervGetStatusService.setCurrentVersion(curVersion);
                    DcervGetStatusService.setNewVersion(newVersion);
                    updateVersion();
                }
            } else if (Common.MSG_TYPE.MSG_GET_APPCONNECT == msgType) {

                AppConnect info = gson.fromJson(successMsg, AppConnect.class);
                // A reply without results leaves mAppConnectInfo unchanged, so the unbind button
                // stays inactive if it was null.
                if (info == null || info.getResults() == null) {
                    MyLog.e(TAG, "info is null ");
                    return;
                }
                mAppConnectInfo = info;
            } else if(Common.MSG_TYPE.MSG_DEVGETALLINFO == msgType){

                DeviceBeanInfer info = gson.fromJson(successMsg, DeviceBeanInfer.class);
                if(info == null || info.getResults() == null || info.getResults().getDevList() == null){
                    return;
                }


                // Matches against the stored DEVICE_ID, which defaults to an empty string when
                // absent.
                Object o = SharedPreferenceUtil.get(DcervSetingActivity.this, "DEVICE_ID", "");
                String deviceId = (String) o;
                // Stops at the first matching device; if none matches, the name row is left as it
                // was.
                for (int i = 0; i < info.getResults().getDevList().size(); i++) {
                    DeviceBeanInfer.ResultsBean.DevListBean devInfo = info.getResults().getDevList().get(i);
                    if (deviceId.equals(devInfo.getDeviceId())) {
                        String deviceName = devInfo.getParams().getDeviceName();
                        //更新服务中的设备名称
                        DcervGetStatusService.setDeviceName(deviceName);
                        // The service keeps the full name while the row gets the same 8-character
                        // cut as initData.
                        if(!TextUtils.isEmpty(deviceName) && deviceName.length() > 8){
                            deviceName = deviceName.substring(0, 8) + "…";
                        }

                        updateDevName(deviceName);
                        break;
                    }
                }
            }else if(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING == msgType){
                // Replaces mBean with the parsed settings that the prompt settings row passes on.
                mBean = gson.fromJson(successMsg,PromptSettingBean.class);
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            MyLog.e(TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + errCode);
            if (mDialog.isShowing())
                mDialog.dismiss();
            // An authentication error stops the status service and logs out instead of showing a
            // dialog.
            if (errCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervSetingActivity.this);
                MyApplication.getInstance().doLogout();
            }else {
                // Only the first other failure shows a dialog; nothing in this class sets the flag
                // back to true, so later failures only log.
                if (mIsNeedShowErrDialog) {
                    CommonUtil.showErrorDialog(DcervSetingActivity.this, errCode);
                    mIsNeedShowErrDialog = false;
                }
            }
        }
    }
}
