/*
 * Shows a device's settings screen: a list of eight rows, plus entries for holiday mode,
 * maintenance, history data, messages and unbinding. Values come from static state in
 * DcervMidGetStatusService and from NetRequestMgr requests. Every reply goes to OnResultListener,
 * which branches on the message type and updates rows, fields or that service's state. onCreate
 * builds the list and starts the firmware request and, if needed, the connection-info request.
 * onResume registers a local broadcast receiver, refreshes cached values and requests the name and
 * message settings; onPause unregisters the receiver. Row positions equal the TYPE_ constants, so
 * list indexes, click positions and update methods all depend on that order.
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
import cn.obrivex.caapp.dcerv.bean.GetFwVersionBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.bean.TypeBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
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

public class DcervMidSetingActivity extends Activity {
    private static final String TAG = "DcervMidSetingActivity";

    @Bind(R.id.back_btn)
    ImageView mBackImg;

    @Bind(R.id.holiday_mode_layout)
    LinearLayout mHolidayModeLayout;

    @Bind(R.id.maintenance_layout)
    LinearLayout mMaintenanceLayout;

    @Bind(R.id.history_data_layout)
    LinearLayout mHistoryDataLayout;

    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    @Bind(R.id.set_list)
    ExpandListView mListView;
    /**
     * Rows shown in mListView. Index i holds the row for TYPE_ constant i, and updateDevName,
     * updateDevLocation and updateVersion write into those indexes before notifying the adapter.
     */
    ListAdapters mListAdapter;
    List<TypeBean> mTypeBeansList;

    @Bind(R.id.holiday_mode_img)
    ImageView mHolidayModeStatusImg;//假日模式

    @Bind(R.id.maintenance_img)
    ImageView mMaintenanceStatusImg;

    @Bind(R.id.unbind_tv)
    TextView mUnbindTv;
    /**
     * Created only in getVersionData, which onCreate calls before any other request. So it exists
     * by the time any OnResultListener callback checks isShowing, and each reply dismisses it if
     * it is still showing.
     */
    private ProgressDialog mDialog;
    /**
     * These values double as list positions in initData and onItemClick and as indexes into
     * mTypeBeansList. They must stay 0..7 in display order.
     */
    private static final int TYPE_DEVICE_NAME = 0, TYPE_DEVICE_LOCATION = 1, TYPE_DEVICE_FUNCTION_SETTING = 2,
            TYPE_NOTIFY_SETTING = 3, TYPE_HELP = 4, TYPE_EXCEPTION_LIST = 5, TYPE_MAINTENANCE_LOCATION = 6, TYPE_OTA = 7;
    /**
     * Matched in onActivityResult to tell the name screen's result from the location screen's
     * result.
     */
    private static final int REQUEST_CODE_DEVICE_NAME = 1, REQUEST_CODE_DEVICE_LOCATION = 2;

    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    /**
     * Its results supply the master id that the unbind tap compares with the user id. It is taken
     * from the status service's cache in onCreate, or filled by the MSG_GET_APPCONNECT reply.
     * While it is null, the unbind link only logs.
     */
    private AppConnect mAppConnectInfo = null;
    //获取提示设置参数
    private PromptSettingBean mBean = new PromptSettingBean();
    /**
     * Set to false after the first error dialog, so later failed requests on this screen log but
     * show no more dialogs. Auth errors return before this flag is checked.
     */
    private boolean mIsNeedShowErrDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and initData and setOnClickListener below use the
        // bound views.
        setContentView(R.layout.activity_dcerv_mid_seting);
        //初始化标题栏
        StatusBarUtil.initTitleBar(this, true);
        //黄油刀
        ButterKnife.bind(this);
        //初始化页面数据
        initData();
        //点击事件
        setOnClickListener();
        //获取固件版本
        getVersionData();
        //显示设备位置
        showDevLocation();

        // Reuses connection info cached by the status service. Only when nothing is cached is it
        // requested, and the field stays null until that reply arrives.
        mAppConnectInfo = DcervMidGetStatusService.getAppConnectInfo();
        if (mAppConnectInfo == null) {
            getDevData();
        }

    }

    /**
     * Wires the fixed entries. The unbind entry also checks the connection info and ids before it
     * asks for confirmation.
     */
    private void setOnClickListener() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dealBack starts a screen chosen by the holiday-mode state, then finish removes
                // this one, so the user lands on that screen rather than on the previous activity.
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

        mHolidayModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holiday-mode set within 4000 of the latest device-state timestamp is checked
                // first, then a cancel within the same window. Either one overrides the reported
                // holidayMode. Otherwise holidayMode 0 or 255 opens the setup screen and any other
                // value opens the status screen. Example: state timestamp 10000 and set timestamp
                // 7000 give 3000, which is at most 4000, so the status screen opens.
                long holidayModeSetTimestamp = DcervMidGetStatusService.getHolidayModeSetTimestamp();
                long holidayModeCancelTimestamp = DcervMidGetStatusService.getHolidayModeCancelTimestamp();
                if (DcervMidGetStatusService.getDevStateBean().getTimestamp() - holidayModeSetTimestamp <= 4000) {
                    gotoActivity(DcervHolidayModeStatusActivity.class);
                } else if (DcervMidGetStatusService.getDevStateBean().getTimestamp() - holidayModeCancelTimestamp <= 4000) {
                    gotoActivity(DcervHolidayModeActivity.class);
                } else {
                    if (DcervMidGetStatusService.getDevStateBean().getHolidayMode() == 0
                            || DcervMidGetStatusService.getDevStateBean().getHolidayMode() == 255) {
                        gotoActivity(DcervHolidayModeActivity.class);
                    } else {
                        gotoActivity(DcervHolidayModeStatusActivity.class);
                    }
                }


            }
        });

        mMaintenanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoActivity(DcervMidMaintenanceActivity.class);
            }
        });

        mHistoryDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoActivity(DcervMidHistoryChartActivity.class);
            }
        });

        mUnbindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without connection results the owner check below cannot be made, so the tap only
                // logs.
                if (mAppConnectInfo == null || mAppConnectInfo.getResults() == null) {
                    MyLog.e(TAG, "can not get master id!!!!");
                    return;
                }
                // Both the saved device id and the account user id must be non-empty. If either is
                // missing, the tap is ignored without a message.
                final String deviceid = (String) SharedPreferenceUtil.get(DcervMidSetingActivity.this, "DEVICE_ID", "");
                final String userid = AccountInfo.getInstance().getUsrId();
                if (TextUtils.isEmpty(deviceid)) {
                    return;
                }
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                // ifOwner is true only when the logged-in user id equals the connection's master
                // id, and it is passed to the confirm dialog.
                final boolean ifOwner = userid.equals(mAppConnectInfo.getResults().getMasterId());
                //弹出dialog
                DialogUtil.getInstance().showUnbindConfirmDialog(DcervMidSetingActivity.this, new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        //发送解绑指令
                        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
                        // The unbind parameters are built from this activity's context, then the
                        // family id from the account is added.
                        Map<String, Object> params = ParamSettingUtil.createDevUnbindParam(DcervMidSetingActivity.this);
                        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
                        // On success the listener opens the login home, stops the status service
                        // and goes to the app home.
                        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, params, new OnResultListener(), true);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }, ifOwner);
            }
        });

    }

    /**
     * Badge rules: 0 hides the badge, 1..9 show the number, and 10 or more show 9+. For example,
     * 12 shows 9+. A negative count matches no branch and leaves the badge as it was.
     */
    private void updateUnreadMessage(int count) {
        //是否显示未读消息数量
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
     * Builds one TypeBean per TYPE_ constant, in order 0..7, so list position equals the constant.
     * Only the name row gets its info here. The location row is filled by showDevLocation and the
     * firmware row by updateVersion.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void initData() {
        mTypeBeansList = new ArrayList<>();
        for (int i = 0; i <= 7; i++) {
            TypeBean t = new TypeBean();
            switch (i) {
                case TYPE_DEVICE_NAME:
                    String deviceName = DcervMidGetStatusService.getDeviceName();
                    // Names longer than 8 characters keep their first 8 characters plus an
                    // ellipsis; a 10-character name, for example, shows 8 characters then …. Empty
                    // or short names are shown as they are.
                    if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 8) {
                        deviceName = deviceName.substring(0, 8) + "…";
                    }
                    t.setInfo(deviceName);
                    t.setType("设备名称");
                    break;
                case TYPE_DEVICE_LOCATION:
                    t.setType("设备位置");
                    break;
                case TYPE_DEVICE_FUNCTION_SETTING:
                    t.setType("设备功能设置");
                    break;
                case TYPE_NOTIFY_SETTING:
                    t.setType("提示设置");
                    break;
                case TYPE_HELP:
                    t.setType("使用帮助");
                    break;
                case TYPE_EXCEPTION_LIST:
                    t.setType("故障一览");
                    break;
                case TYPE_MAINTENANCE_LOCATION:
                    t.setType("客户服务电话");
                    break;
                case TYPE_OTA:
                    t.setType("固件更新");
                    break;
                default:
                    break;
            }
            mTypeBeansList.add(t);
        }

        // The adapter holds the same list object, so later setInfo calls on its items show up
        // after notifyDataSetChanged.
        mListAdapter = new ListAdapters(mTypeBeansList);
        mListView.setDivider(null);
        mListView.setAdapter(mListAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is compared with the TYPE_ constants, which relies on initData adding
                // the rows in that order.
                switch (position) {
                    case TYPE_DEVICE_NAME:
                        // Name and location open for a result, which onActivityResult handles
                        // using the matching request code.
                        Intent intent1 = new Intent(DcervMidSetingActivity.this, DcervDeviceNameActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE_DEVICE_NAME);
                        break;
                    case TYPE_DEVICE_LOCATION:
                        Intent intent = new Intent(DcervMidSetingActivity.this, DcervMidDeviceLocationActivity.class);
                        // Passes the stored city, or an empty string when none is stored.
                        intent.putExtra("cityname", SharedPreferenceUtil.get(DcervMidSetingActivity.this
                                , "MID_DEVICE_CITY", "").toString());
                        startActivityForResult(intent, REQUEST_CODE_DEVICE_LOCATION);
                        break;
                    case TYPE_DEVICE_FUNCTION_SETTING:
                        gotoActivity(DcervMidDeviceMainFeatureSettingActivity.class);
                        break;
                    case TYPE_NOTIFY_SETTING:
                        Intent intentMsg = new Intent(DcervMidSetingActivity.this, DcervMidSetMsgActivity.class);
                        // Passes the bean from the latest MSG_DCERV_GET_MSG_SETTING reply, or the
                        // default-constructed bean before any reply arrives.
                        intentMsg.putExtra("bean", mBean);
                        startActivity(intentMsg);
                        break;
                    case TYPE_HELP:
                        // The web page opens only when isNotFastClick returns true. Otherwise the tap
                        // is dropped.
                        if (!FastClickUtils.isNotFastClick()) {
                            return;
                        }
                        CommonUtil.goToWebView(DcervMidSetingActivity.this, CommonUtil.MID_PDF_LINK + "MidERV_Help.pdf");
                        break;
                    case TYPE_EXCEPTION_LIST:
                        if (!FastClickUtils.isNotFastClick()) {
                            return;
                        }
                        // Uses the same base link as help, with the fault-list file name, behind
                        // the same fast-tap guard.
                        CommonUtil.goToWebView(DcervMidSetingActivity.this, CommonUtil.MID_PDF_LINK + "MidERV_Error.pdf");
                        break;
                    case TYPE_MAINTENANCE_LOCATION:
                        DcervMidSetingActivity.this.gotoActivity(DcervReparActivity.class);
                        break;
                    case TYPE_OTA:
                        DcervMidSetingActivity.this.gotoActivity(DcervMidOTAActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //获取提示设置
    private void getSetMsgData() {

        // The reply replaces mBean, which the notification row hands to the next screen. onResume
        // calls this each time, so the bean reflects changes made on that screen.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING, params, new OnResultListener(), true);
    }

    /**
     * Redraws everything read from the status service's cached state: the badge, holiday icon,
     * maintenance icon and firmware row.
     */
    private void updateUI() {
        updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());
        updateHolidayMode();
        updateMaintenance();
        updateVersion();
    }

    /**
     * Makes the same decision as the holiday layout click: a recent set is checked before a recent
     * cancel, then holidayMode 0 or 255 shows the off icon and any other value shows the on icon.
     */
    private void updateHolidayMode() {
        long holidayModeSetTimestamp = DcervMidGetStatusService.getHolidayModeSetTimestamp();
        long holidayModeCancelTimestamp = DcervMidGetStatusService.getHolidayModeCancelTimestamp();
        //4秒内刚设置或取消过假日模式时，以该操作为准
        if (DcervMidGetStatusService.getDevStateBean().getTimestamp() - holidayModeSetTimestamp <= 4000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
        } else if (DcervMidGetStatusService.getDevStateBean().getTimestamp() - holidayModeCancelTimestamp <= 4000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
        } else {
            if (DcervMidGetStatusService.getDevStateBean().getHolidayMode() == 0
                    || DcervMidGetStatusService.getDevStateBean().getHolidayMode() == 255) {
                mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
            } else {
                mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
            }
        }
    }

    /**
     * The on icon shows when any of the six time-left values is exactly 0, and the off icon shows
     * when none is 0. A null state bean returns early and leaves the icon unchanged.
     */
    private void updateMaintenance() {
        MidDevStateBean bean = DcervMidGetStatusService.getDevStateBean();
        if (bean == null) {
            return;
        }
        if (bean.getRaFilClTL() == 0 || bean.getSaFilterClTimeLeft() == 0 || bean.getOaFilterClTimeLeft() == 0 ||
                bean.getRaFilExTL() == 0 || bean.getSaFilterExTimeLeft() == 0 || bean.getOaFilterExTimeLeft() == 0) {
            mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_on);
        } else {
            mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_off);
        }
    }

    private void gotoActivity(Class c) {
        Intent intent = new Intent(DcervMidSetingActivity.this, c);
        startActivity(intent);
    }

    /**
     * 更新线上版本信息
     */
    private void updateVersion() {
        // hasNewVersion picks the new-version label. Otherwise the row shows the version label
        // plus the current version, or is blank when the current version is empty. updateUI calls
        // this with cached values, and the firmware reply calls it after storing fresh ones.
        String version = DcervMidGetStatusService.getCurrentVersion();
        String newVersion = DcervMidGetStatusService.getNewVersion();
        if (CommonUtil.hasNewVersion(version, newVersion)) {
            mTypeBeansList.get(TYPE_OTA).setInfo("有新版本");
        } else {
            if (TextUtils.isEmpty(version)) {
                mTypeBeansList.get(TYPE_OTA).setInfo("");
            } else {
                mTypeBeansList.get(TYPE_OTA).setInfo("版本" + version);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used. After the name screen returns, the name is re-read from
        // the status service rather than from data.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_DEVICE_NAME) {
                String deviceName = DcervMidGetStatusService.getDeviceName();
                updateDevName(deviceName);
            } else if (requestCode == REQUEST_CODE_DEVICE_LOCATION) {
                // The province and city extras are joined for display; for example, province A and
                // city B show as AB. They are then stored in preferences for showDevLocation and
                // the location screen, and sent to the server.
                String cityName = data.getStringExtra("province") + data.getStringExtra("city");
                updateDevLocation(cityName);
                SharedPreferenceUtil.put(this, "MID_DEVICE_PROVINCE", data.getStringExtra("province"));
                SharedPreferenceUtil.put(this, "MID_DEVICE_CITY", data.getStringExtra("city"));
                setDevLocation(data.getStringExtra("province"), data.getStringExtra("city"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getVersionData() {
        NetRequestMgr instance;
        Map<String, Object> label_params;

        // The only place the progress dialog is created. It stays on screen until the first reply
        // or failure dismisses it, and its dismiss listener does nothing.
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        instance = NetRequestMgr.getInstance(getBaseContext());
        label_params = ParamSettingUtil.createADevGetFwVersionDCERVParam(this);
        instance.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, label_params, new OnResultListener(), true);
    }

    //获取设备信息
    private void getDevData() {
        // The reply fills mAppConnectInfo, which the unbind tap needs.
        NetRequestMgr device_instance = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createDevGetAppConnectParam(this);
        device_instance.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT, params, new OnResultListener(), true);
    }

    //获取设备名称
    private void getDevName() {
        // Requests every device bound to the family. The reply handler then picks the one whose id
        // matches the saved DEVICE_ID.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createUsrGetBindDevInfoParam();
        param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, param, new OnResultListener(), true);
    }

    private void setDevLocation(String province, String city) {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        // Sends the chosen province and city to the server. The MSG_MIDERY_SET_LOCATION reply
        // changes nothing on screen.
        Map<String, Object> param = ParamSettingUtil.createADevSetLocationInfoMidDCERVParam(this, province, city);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION, param, new OnResultListener(), true);
    }

    @Override
    protected void onResume() {
        // Registers the receiver here and unregisters it in onPause, so broadcasts reach this
        // screen only while it is resumed. Each resume also re-requests the name and message
        // settings and redraws cached state.
        super.onResume();
        registerBroadcast();
        getDevName();
        updateUI();
        getSetMsgData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checks for null in case registration did not run before this pause.
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void updateDevName(String deviceName) {
        // Index 0 is TYPE_DEVICE_NAME. Callers decide whether the name is shortened.
        mTypeBeansList.get(0).setInfo(deviceName);
        mListAdapter.notifyDataSetChanged();
    }

    private void updateDevLocation(String cityName) {
        // Index 1 is TYPE_DEVICE_LOCATION.
        mTypeBeansList.get(1).setInfo(cityName);
        mListAdapter.notifyDataSetChanged();
    }

    private void showDevLocation() {
        // Reads the stored province and city, falling back to the defaults given here when nothing
        // is stored yet. The broadcast receiver also calls this on each broadcast.
        String province = SharedPreferenceUtil.get(this, "MID_DEVICE_PROVINCE", "北京").toString();
        String city = SharedPreferenceUtil.get(this, "MID_DEVICE_CITY", "北京市").toString();
        updateDevLocation(province + city);
    }


    /**
     * One listener class serves every request on this screen. Each callback first dismisses the
     * progress dialog, then branches on the message type.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE selectType, String data) {
            MyLog.e(TAG, "jsonData = " + data);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            if (Common.MSG_TYPE.MSG_DEVUNBIND == selectType) {
                // After unbinding, the status service is stopped, the login home is started with
                // CLEAR_TOP so activities above it are removed, and then the app home is opened.
                ControlUtil.getInstance().stopGetStatusService(DcervMidSetingActivity.this);
                Intent intent = new Intent(DcervMidSetingActivity.this, LoginHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ControlUtil.getInstance().gotoAppHome(DcervMidSetingActivity.this);
            } else if (Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION == selectType) {
                // Both versions are stored in the status service so later resumes show them, and
                // then the row is refreshed. A reply with no results changes nothing.
                GetFwVersionBean getFwVersionBean = gson.fromJson(data, GetFwVersionBean.class);
                if (getFwVersionBean == null || getFwVersionBean.getResults() == null) {
                    return;
                }
                String version = getFwVersionBean.getResults().getVersion();
                String newVersion = getFwVersionBean.getResults().getNewversion();
                DcervMidGetStatusService.setCurrentVersion(version);
                DcervMidGetStatusService.setNewVersion(newVersion);
                updateVersion();
            } else if (Common.MSG_TYPE.MSG_GET_APPCONNECT == selectType) {
                AppConnect info = gson.fromJson(data, AppConnect.class);
                if (info == null || info.getResults() == null) {
                    MyLog.e(TAG, "info is null ");
                    return;
                }
                // Keeps the reply only when it has results, so a bad reply leaves any earlier
                // value in place.
                mAppConnectInfo = info;
            } else if (Common.MSG_TYPE.MSG_DEVGETALLINFO == selectType) {
                DeviceBeanInfer deviceBeanInfer = gson.fromJson(data, DeviceBeanInfer.class);
                if (deviceBeanInfer == null || deviceBeanInfer.getResults() == null || deviceBeanInfer.getResults().getDevList() == null) {
                    return;
                }
                // Looks for the entry whose deviceId equals the saved DEVICE_ID, and stops at the
                // first match. The full name goes to the status service, and only the shown copy
                // is cut to 8 characters plus an ellipsis. With no match, the row keeps its
                // current text.
                String savedDevId = (String) SharedPreferenceUtil.get(DcervMidSetingActivity.this,
                        "DEVICE_ID", "");
                for (int i = 0; i < deviceBeanInfer.getResults().getDevList().size(); i++) {
                    DeviceBeanInfer.ResultsBean.DevListBean b = deviceBeanInfer.getResults().getDevList().get(i);
                    if (savedDevId.equals(b.getDeviceId())) {
                        String deviceName = b.getParams().getDeviceName();
                        DcervMidGetStatusService.setDeviceName(deviceName);
                        if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 8) {
                            deviceName = deviceName.substring(0, 8) + "…";
                        }
                        updateDevName(deviceName);
                        break;
                    }
                }
            } else if (Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING == selectType) {
                // Replaces the bean that the notification row passes on.
                mBean = gson.fromJson(data, PromptSettingBean.class);
            } else if (Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION == selectType) {

            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE selectType, int errCode) {
            MyLog.e(TAG, "communication failed!!!  selectType = " + selectType + "  errorCode = " + errCode);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (errCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervMidSetingActivity.this);
                MyApplication.getInstance().doLogout();
                return;
            }
            if (!mIsNeedShowErrDialog) {
                return;
            }
            CommonUtil.showErrorDialog(DcervMidSetingActivity.this, errCode);
            mIsNeedShowErrDialog = false;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dealBack();
    }

    /**
     * Uses the same 4000 window as the holiday click, with set checked before cancel. A recent
     * cancel, or holidayMode 0 or 255, goes to the power-state screen. holidayMode 3 goes to the
     * standby status screen, and any other value goes to the holiday status screen.
     */
    private void dealBack() {
        long holidayModeSetTimestamp = DcervMidGetStatusService.getHolidayModeSetTimestamp();
        long holidayModeCancelTimestamp = DcervMidGetStatusService.getHolidayModeCancelTimestamp();
        if (DcervMidGetStatusService.getDevStateBean().getTimestamp() - holidayModeSetTimestamp <= 4000) {
            gotoActivity(DcervHolidayModeStatusActivity.class);
        } else if (DcervMidGetStatusService.getDevStateBean().getTimestamp() - holidayModeCancelTimestamp <= 4000) {
            gotoActivity(DcervMidPowerStateActivity.class);
        } else {
            if (DcervMidGetStatusService.getDevStateBean().getHolidayMode() == 0
                    || DcervMidGetStatusService.getDevStateBean().getHolidayMode() == 255) {
                gotoActivity(DcervMidPowerStateActivity.class);
            } else {
                if (DcervMidGetStatusService.getDevStateBean().getHolidayMode() == 3) {
                    Intent intent = new Intent(DcervMidSetingActivity.this, DcervHolidayModeStatusStandbyActivity.class);
                    startActivity(intent);
                } else {
                    gotoActivity(DcervHolidayModeStatusActivity.class);
                }
            }
        }
    }

    private void registerBroadcast() {
        // Creates a new receiver on each call and keeps it in the field, so onPause unregisters
        // the one registered by the latest resume.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Status, message and location broadcasts all trigger the same refresh in
        // RefreshBroadcastReceiver.
        intentFilter.addAction("action_status_received");
        intentFilter.addAction("action_message_received");
        intentFilter.addAction("action_location_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //判断页面是否在前台，如果不在前台不改变UI
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), "DcervMidSetingActivity")) {
                return;
            }
            // Refreshes the holiday icon, maintenance icon, badge and location row. Broadcasts do
            // not update the firmware row or the device name.
            updateHolidayMode();
            updateMaintenance();
            updateUnreadMessage(DcervMidGetStatusService.getNotReadMessageCount());
            showDevLocation();
        }
    }
}
