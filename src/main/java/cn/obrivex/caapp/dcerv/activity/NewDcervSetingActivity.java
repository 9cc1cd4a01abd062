/*
 * Runs the device settings screen: a fixed eight-row list of settings entries, shortcuts for
 * holiday mode, maintenance, history and messages, and an unbind action. Device state is read
 * mostly from static getters on NewDcervGetStatusService. Network calls (firmware version,
 * app-connect info, bound-device list, message settings, location update, unbind and reminder
 * reset) all go through NetRequestMgr with a new OnResultListener, which branches on the message
 * type and writes results into list rows or fields. onCreate builds the list before any request
 * can answer, because the update methods index mTypeBeansList by row type. onResume registers a
 * local broadcast receiver and onPause unregisters it, so broadcasts refresh the view only while
 * the screen is resumed and in front.
 */
package cn.obrivex.caapp.dcerv.activity;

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
import android.support.v7.app.AppCompatActivity;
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
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.bean.TypeBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.ExpandListView;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置界面
 */
public class NewDcervSetingActivity extends AppCompatActivity {
    private static final String TAG = "NewDcervSetingActivity";
    /**
     * Row type constants also serve as list positions. initData adds rows for i from 0 to 7 in
     * order, so each value is the switch case that labels a row, the position onItemClick receives
     * and the index passed to mTypeBeansList.get; together they must stay a permutation of 0 to 7.
     */
    private static final int TYPE_DEVICE_NAME = 0;
    private static final int TYPE_DEVICE_LOCATION = 1;
    private static final int TYPE_DEVICE_FUNCTION_SETTING = 2;
    private static final int TYPE_NOTIFY_SETTING = 3;
    private static final int TYPE_OTA = 7;
    private static final int TYPE_HELP = 4;
    private static final int TYPE_MAINTENANCE_LOCATION = 6;
    private static final int TYPE_EXCEPTION_LIST = 5;
    /**
     * Request codes checked in onActivityResult; only the name page and the location page are
     * started for a result.
     */
    private static final int REQUEST_CODE_DEVICE_NAME = 1;
    private static final int REQUEST_CODE_DEVICE_LOCATION = 2;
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
    @Bind(R.id.holiday_mode_img)
    ImageView mHolidayModeStatusImg;
    @Bind(R.id.maintenance_img)
    ImageView mMaintenanceStatusImg;
    @Bind(R.id.unbind_tv)
    TextView mUnbindTv;
    /**
     * The adapter wraps this same list object, so a setInfo on a row followed by
     * notifyDataSetChanged is enough to redraw it.
     */
    ListAdapters mListAdapter;
    List<TypeBean> mTypeBeansList;
    /**
     * Wall-clock time of the last reminder reset sent by setMsgReind. It is static, so it outlives
     * any one instance of this screen, and its starting value of -1 makes the first 4000 ms check
     * in updateUnreadMessage pass for any positive status timestamp.
     */
    private static long sSmsSetTimestamp = -1;
    /**
     * Taken from the status service in onCreate or, when that is null, from the MSG_GET_APPCONNECT
     * response. The unbind click needs it to compare the master id.
     */
    private AppConnect mAppConnectInfo = null;
    /**
     * Created and shown by getVersionData in onCreate; both response callbacks dereference it, so
     * it must exist before any request's result can arrive.
     */
    private ProgressDialog mDialog;
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    /**
     * Starts as an empty bean, so the notify-setting row has something to pass before
     * MSG_DCERV_GET_MSG_SETTING answers; that response replaces it.
     */
    private PromptSettingBean mBean = new PromptSettingBean();
    /**
     * Allows one error dialog per screen instance: the first failure other than an auth error
     * shows the dialog and clears this flag, and later failures are only logged.
     */
    private boolean mIsNeedShowErrDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are bound before initData fills the list and before the
        // listeners are attached. showDevLocation writes into row 1, so it must come after
        // initData. The app-connect request is sent only when the service has no cached info.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_seting);
        StatusBarUtil.initTitleBar(this,true);
        ButterKnife.bind(this);
        NewDcervSetingActivity.this.initData();
        setOnClickListener();
        getVersionData();
        showDevLocation();
        mAppConnectInfo = NewDcervGetStatusService.getAppConnectInfo();
        if (mAppConnectInfo == null) {
            getDevData();
        }
    }

    /**
     * 各种点击事件
     */
    private void setOnClickListener() {
        //返回按钮
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dealBack opens the page that matches the current holiday-mode state, and this
                // screen then finishes; the hardware back key reaches the same method through
                // onBackPressed.
                dealBack();
                finish();
            }
        });
        //消息
        mMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(NewDcervMsgActivity.class);
            }
        });
        //假日模式
        mHolidayModeLayout.setOnClickListener(new View.OnClickListener() {
            // Chooses between the holiday status page and the holiday setup page. A status
            // timestamp at most 4000 ms after the last set time counts as a fresh set: set at
            // 10000 and status at 13000 gives 3000, so the status page opens. A status older than
            // the set time also gives a difference at or below 4000. The set check runs first, so
            // if both times are recent the set wins. Otherwise getHolM decides: 0 or 255 opens the
            // setup page and any other value opens the status page.
            @Override
            public void onClick(View v) {
                //获取假日模式设置时间
                long holidaySetTime = NewDcervGetStatusService.getHolidayModeSetTimestamp();
                //获取假日模式取消时间
                long holidayCancelTime = NewDcervGetStatusService.getHolidayModeCancelTimestamp();
                //计算与最后一次状态获取时间的差值(4s以内，则视为设置假日模式操作的返回)
                if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - holidaySetTime <= 4000) {
                    gotoActivity(NewDcervHolidayModeStatusActivity.class);
                }
                //计算与最后一次状态获取时间的差值(4s以内，则视为取消假日模式操作的返回)
                else if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - holidayCancelTime <= 4000) {
                    gotoActivity(NewDcervHolidayModeActivity.class);
                } else {
                    if (NewDcervGetStatusService.getDevStateBean().getHolM() == 0 ||
                            NewDcervGetStatusService.getDevStateBean().getHolM() == 255) {
                        //假日模式OFF，未设定
                        gotoActivity(NewDcervHolidayModeActivity.class);
                    } else {
                        //假日模式ON
                        gotoActivity(NewDcervHolidayModeStatusActivity.class);
                    }
                }
            }
        });

        //保养服务
        mMaintenanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(NewDcervTenanceActivity.class);
            }
        });

        //历史数据
        mHistoryDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(NewDcervHistoryChartActivity.class);
            }
        });

        mUnbindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding needs the master id from the app-connect info; without it the click
                // only logs.
                if (mAppConnectInfo == null || mAppConnectInfo.getResults() == null) {
                    MyLog.e(TAG, "can not get master id!!!!");
                    return;
                }
                String thisAccountID = AccountInfo.getInstance().getUsrId();
                String deviceId = (String) SharedPreferenceUtil.get(NewDcervSetingActivity.this, "DEVICE_ID", "");
                // Both the stored device id and the logged-in user id must be non-empty, or the
                // click does nothing.
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(thisAccountID)) {
                    return;
                }
                // isMaster is passed to the confirmation dialog as its last argument; the request
                // sent on confirm is built the same way either way.
                boolean isMaster = false;
                //如果是户主
                if (thisAccountID.equals(mAppConnectInfo.getResults().getMasterId())) {
                    isMaster = true;

                }
                DialogUtil.getInstance().showUnbindConfirmDialog(NewDcervSetingActivity.this, new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
                        Map<String, Object> param = ParamSettingUtil.createDevUnbindParam(NewDcervSetingActivity.this);
                        param.put("realFamilyId",AccountInfo.getInstance().getRealFamilyId());
                        // The unbind result is handled in OnResultListener, which on success stops
                        // the status service and opens the login screen and the app home.
                        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, param, new OnResultListener(), true);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }, isMaster);
            }
        });


    }

    private void updateUnreadMessage(int count) {
        // The badge shows the exact count for 1 to 9, shows "9+" from 10 up, and is hidden for 0.
        // A negative count matches no branch and leaves the badge as it was.
        if (count == 0) {
            mUnreadIv.setVisibility(View.GONE);
        } else if (count > 0 && count < 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(count));
        } else if (count >= 10) {
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }

        // The alarm and reminder reset run only when reminders are on, the message-sound flag is
        // 1, and the status timestamp is more than 4000 ms past the last reset. For example, a
        // reset at 20000 and a status at 23000 give 3000, so nothing repeats inside that window.
        if (NewDcervGetStatusService.remindFlag != 0) {//提醒设置主开关ON
            if (NewDcervGetStatusService.soundRemindSMS == 1) {//系统通知声音_消息
                long diff = NewDcervGetStatusService.getDevStateBean().getTimestamp() - sSmsSetTimestamp;
                if (diff > 4000) {//距上次提醒设置超过4s
                    // Any exception from the alarm is swallowed, so the reminder reset below still
                    // runs.
                    try {
                        CommonUtils.startAlarm();
                    } catch (Exception e) {

                    }
                    setMsgReind();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void initData() {
        // Builds exactly eight rows, one per index from 0 to 7, each labelled by the case matching
        // its index, so a row's position equals its TYPE_ constant. Only the name row gets info
        // here; the location and version rows are filled later by updateDevLocation and
        // updateVersion.
        mTypeBeansList = new ArrayList<>();
        for (int i = 0; i <= 7; i++) {
            TypeBean typeBean = new TypeBean();
            switch (i) {
                case TYPE_DEVICE_NAME:
                    String name = NewDcervGetStatusService.getDeviceName();
                    // A name longer than 8 characters is cut to its first 8 characters plus an
                    // ellipsis, so a 10-character name loses its last 2. The same rule is repeated
                    // in onActivityResult and in the device-list response.
                    if (!TextUtils.isEmpty(name) && name.length() > 8) {
                        name = name.substring(0, 8) + "…";
                    }
                    typeBean.setInfo(name);
                    typeBean.setType("设备名称");
                    break;
                case TYPE_DEVICE_LOCATION:
                    typeBean.setType("设备位置");
                    break;
                case TYPE_DEVICE_FUNCTION_SETTING:
                    typeBean.setType("设备功能设置");
                    break;
                case TYPE_NOTIFY_SETTING:
                    typeBean.setType("提示设置");
                    break;
                case TYPE_HELP:
                    typeBean.setType("使用帮助");
                    break;
                case TYPE_MAINTENANCE_LOCATION:
                    typeBean.setType("客户服务电话");
                    break;
                case TYPE_EXCEPTION_LIST:
                    typeBean.setType("故障一览");
                    break;
                case TYPE_OTA:
                    typeBean.setType("固件更新");
                    break;
                default:
                    break;
            }
            mTypeBeansList.add(typeBean);

        }

        mListAdapter = new ListAdapters(mTypeBeansList);
        mListView.setDivider(null);
        mListView.setAdapter(mListAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case TYPE_DEVICE_NAME:
                        intent = new Intent(NewDcervSetingActivity.this, NewDcervDevNameActivity.class);
                        // The name and location pages are started for a result so onActivityResult
                        // can refresh their rows.
                        startActivityForResult(intent, REQUEST_CODE_DEVICE_NAME);
                        break;
                    case TYPE_DEVICE_LOCATION:
                        intent = new Intent(NewDcervSetingActivity.this, NewDcervDevLocationActivity.class);
                        // Passes the saved city, or an empty string when none has been saved.
                        intent.putExtra("cityname", SharedPreferenceUtil.get(NewDcervSetingActivity.this, "NEW_ERV_DEVICE_CITY", "").toString());
                        startActivityForResult(intent, REQUEST_CODE_DEVICE_LOCATION);
                        break;
                    case TYPE_DEVICE_FUNCTION_SETTING:
                        gotoActivity(NewDcervDevMainFeatureSettingActivity.class);
                        break;
                    case TYPE_HELP:
                        // The help PDF opens only when isNotFastClick() returns true.
                        if (FastClickUtils.isNotFastClick())
                            CommonUtil.goToWebView(NewDcervSetingActivity.this, CommonUtil.NEWERV_PDF_LINK + "NewDCERV_Help.pdf");
                        break;
                    case  TYPE_MAINTENANCE_LOCATION:
                        gotoActivity(NewDcervReparActivity.class);
                        break;
                    case TYPE_EXCEPTION_LIST:
                        // Uses the same fast-click guard as the help row before opening the
                        // fault-list PDF.
                        if (FastClickUtils.isNotFastClick())
                            CommonUtil.goToWebView(NewDcervSetingActivity.this, CommonUtil.NEWERV_PDF_LINK + "NewDCERV_Error.pdf");
                        break;
                    case TYPE_NOTIFY_SETTING:
                        intent = new Intent(NewDcervSetingActivity.this, NewDcervSetMsgActivity.class);
                        // Passes mBean as it stands at click time, which is still the empty bean
                        // if the settings response has not yet arrived.
                        intent.putExtra("bean", mBean);
                        startActivity(intent);
                        break;
                    case TYPE_OTA:
                        gotoActivity(NewDcervOtaActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });



    }

    private void getSetMsgData() {
        // Fetches the message-reminder settings; the response replaces mBean.
        Map<String, Object> map = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING, map, new OnResultListener(), true);
    }

    /**
     * while showing interface, update UI.
     */
    private void updateUI() {
        //假日模式
        updateHolidayMode();
        //保养运行
        updateMaintenance();
        //更新版本
        updateVersion();
    }

    private void updateHolidayMode() {
        // Uses the same decision as the holiday click but sets the icon instead of opening a page.
        // A recent set shows on and a recent cancel shows off. Otherwise getHolM of 0 or 255 shows
        // off and any other value shows on. The method returns early while there is no status yet.
        if (null == NewDcervGetStatusService.getDevStateBean()) {
            return;
        }
        //获取假日模式设置时间
        long holidaySetTime = NewDcervGetStatusService.getHolidayModeSetTimestamp();
        //获取假日模式取消时间
        long holidayCancelTime = NewDcervGetStatusService.getHolidayModeCancelTimestamp();
        //计算与最后一次状态获取时间的差值(4s以内，则视为设置假日模式操作的返回)
        if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - holidaySetTime <= 4000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
        }
        //计算与最后一次状态获取时间的差值(4s以内，则视为取消假日模式操作的返回)
        else if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - holidayCancelTime <= 4000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
        } else {
            //假日模式OFF，未设定
            if (NewDcervGetStatusService.getDevStateBean().getHolM() == 0 ||
                    NewDcervGetStatusService.getDevStateBean().getHolM() == 255) {
                mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
            } else {
                mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
            }
        }
    }

    private void getDevData() {
        // The result lands in OnResultListener, which stores it in mAppConnectInfo.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createDevGetAppConnectParam(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT, param, new OnResultListener(), true);
    }

    private void updateMaintenance() {
        //保养运行
        NewErvStatusBean.ResultsBean bean = NewDcervGetStatusService.getDevStateBean();
        if(null == bean){
            return;
        }

        // The off icon is used only when all five filter values are non-zero; a single zero picks
        // the on icon. For example, if only getOaFilExTL() is 0, the on icon is shown.
        if (bean.getPmFstFilClTL() != 0 && bean.getPmFstFilExTL() != 0 &&
                bean.getReturnInFilExTL() != 0 && bean.getInLoopFilExTL() != 0 &&
                bean.getOaFilExTL() != 0){
            mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_off);
        }else{
            mMaintenanceStatusImg.setImageResource(R.drawable.dcerv_ion_product_on);
        }
    }

    private void gotoActivity(Class cls) {
        // Starts the page with no extras and without asking for a result.
        startActivity(new Intent(this, cls));
    }

    private void updateVersion() {
        // The version row gets "有新版本" when CommonUtil reports a newer version, an empty string
        // when the current version is empty, and "版本" plus the version otherwise. The
        // newer-version check runs first, so it wins even when the current version is empty. The
        // method runs from onResume with cached service values and again when the version response
        // arrives.
        String version = NewDcervGetStatusService.getCurrentVersion();
        String newVersion = NewDcervGetStatusService.getNewVersion();
        if (CommonUtil.newDcervHasNewVersion(version, newVersion)) {
            mTypeBeansList.get(TYPE_OTA).setInfo("有新版本");
        } else if (TextUtils.isEmpty(version)) {
            mTypeBeansList.get(TYPE_OTA).setInfo("");
        } else {
            mTypeBeansList.get(TYPE_OTA).setInfo("版本" + version);
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The name row re-reads the name from the service
        // instead of the intent and shortens it by the same 8-character rule.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_DEVICE_NAME) {
                String name = NewDcervGetStatusService.getDeviceName();
                if (!TextUtils.isEmpty(name) && name.length() > 8) {
                    name = name.substring(0, 8) + "…";
                }

                updateDevName(name);
            } else if (requestCode == REQUEST_CODE_DEVICE_LOCATION) {
                // The location row shows the province and city joined with no separator; both are
                // saved to preferences and then sent to the server.
                updateDevLocation(data.getStringExtra("province") + data.getStringExtra("city"));
                SharedPreferenceUtil.put(NewDcervSetingActivity.this, "NEW_ERV_DEVICE_PROVINCE", data.getStringExtra("province"));
                SharedPreferenceUtil.put(NewDcervSetingActivity.this, "NEW_ERV_DEVICE_CITY", data.getStringExtra("city"));
                setDevLocation(data.getStringExtra("province"),data.getStringExtra("city"));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getVersionData() {
        // Shows the progress dialog that the response callbacks later dismiss, then requests the
        // firmware version.
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(this.mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> param = ParamSettingUtil.createADevGetFwVersionDCERVParam(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, param, new OnResultListener(), true);
    }

    private void getDevName() {
        // Requests every device bound to the account's family; the response picks the one matching
        // the stored DEVICE_ID.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createUsrGetBindDevInfoParam();
        param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, param, new OnResultListener(), true);
    }

    /**
     * set location
     */
    private void setDevLocation(String province, String city) {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        // The location request's params are built by NewErvParamSettingUtil from the chosen
        // province and city.
        Map<String, Object> param = NewErvParamSettingUtil.newdErvSetLocationInfo(this, province, city);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEV_SET_LOCATION_NEW_DCERV, param, new OnResultListener(), true);
    }

    @Override
    protected void onResume() {
        // Registers the receiver first, then requests the device name, refreshes the holiday,
        // maintenance and version views from cached service state, and fetches the message
        // settings. This runs after onCreate on first display and again every time the screen
        // returns to the front.
        super.onResume();
        registerBroadcast();
        getDevName();
        updateUI();
        getSetMsgData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard covers a pause that happens before any receiver has been registered.
        if (mBroadcastManager == null || mBroadcastReceiver == null) {
            return;
        }
        mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }


    private void updateDevName(String name) {
        // Both row updaters overwrite the info of one fixed row and redraw the whole list.
        mTypeBeansList.get(TYPE_DEVICE_NAME).setInfo(name);
        mListAdapter.notifyDataSetChanged();
    }

    private void updateDevLocation(String location) {
        mTypeBeansList.get(TYPE_DEVICE_LOCATION).setInfo(location);
        mListAdapter.notifyDataSetChanged();
    }

    private void showDevLocation() {
        // Reads the saved province and city, using built-in defaults when none are set, and shows
        // them joined. Because every broadcast also calls this method, the row is reset to the
        // preference values each time.
        String province = SharedPreferenceUtil.get(NewDcervSetingActivity.this,
                "NEW_ERV_DEVICE_PROVINCE", "北京").toString();
        String city = SharedPreferenceUtil.get(NewDcervSetingActivity.this,
                "NEW_ERV_DEVICE_CITY", "北京市").toString();
        updateDevLocation(province + city);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; dealBack then starts the page matching the holiday
        // state.
        super.onBackPressed();
        dealBack();
    }

    /**
     * Picks the page to open on leaving. A recent set leads to the holiday status page, and a
     * recent cancel leads to the power page. Otherwise getHolM of 0 or 255 leads to the power
     * page, 3 to the standby holiday status page, and any other value to the holiday status page.
     * This differs from the holiday click, which opens the setup page for the cancel and off
     * cases.
     */
    private void dealBack() {
        //获取假日模式设置时间
        long holidaySetTime = NewDcervGetStatusService.getHolidayModeSetTimestamp();
        //获取假日模式取消时间
        long holidayCancelTime = NewDcervGetStatusService.getHolidayModeCancelTimestamp();
        //计算与最后一次状态获取时间的差值(4s以内，则视为设置假日模式操作的返回)
        if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - holidaySetTime <= 4000) {
            gotoActivity(NewDcervHolidayModeStatusActivity.class);
        }
        //计算与最后一次状态获取时间的差值(4s以内，则视为取消假日模式操作的返回)
        else if (NewDcervGetStatusService.getDevStateBean().getTimestamp() - holidayCancelTime <= 4000) {
            gotoActivity(NewDcervPowerActivity.class);
        } else {
            if (NewDcervGetStatusService.getDevStateBean().getHolM() == 0 ||
                    NewDcervGetStatusService.getDevStateBean().getHolM() == 255) {
                //假日模式OFF，未设定
                gotoActivity(NewDcervPowerActivity.class);
            } else {
                //假日模式ON
                if(NewDcervGetStatusService.getDevStateBean().getHolM() == 3){
                    gotoActivity(NewDcervHolidayModeStatusStandbyActivity.class);
                }else{
                    gotoActivity(NewDcervHolidayModeStatusActivity.class);
                }
            }
        }
    }


    private void registerBroadcast() {
        // Listens on the app-local broadcast manager for two actions. A new receiver is created on
        // each call and stored, so onPause unregisters that same instance.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_status_received");
        filter.addAction("action_message_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates are dropped unless this screen is in front.
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), "NewDcervSetingActivity")) {
                return;
            }
            updateHolidayMode();
            updateMaintenance();
            // The count comes from the status service, which may also trigger the alarm and
            // reminder reset inside updateUnreadMessage.
            updateUnreadMessage(NewDcervGetStatusService.getNotReadMessageCount());
            showDevLocation();
        }
    }

    /**
     * One class handles every request type. Each request gets its own instance, but all of them
     * share the activity's fields. On success it first dismisses the progress dialog and then
     * branches on the message type.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE selectType, String jsonData) {
            MyLog.e(TAG, "jsonData = " + jsonData);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            if (Common.MSG_TYPE.MSG_DEVUNBIND == selectType) {
                // After unbinding, this stops the status service, opens the login home with
                // CLEAR_TOP, and then calls gotoAppHome.
                ControlUtil.getInstance().stopGetStatusService(NewDcervSetingActivity.this);
                Intent intent = new Intent(NewDcervSetingActivity.this, LoginHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ControlUtil.getInstance().gotoAppHome(NewDcervSetingActivity.this);
            } else if (Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION == selectType) {
                GetFwVersionBean getFwVersionBean = gson.fromJson(jsonData, GetFwVersionBean.class);
                // A response with no parsed results is dropped, and the version row keeps its
                // current info.
                if (null == getFwVersionBean || null == getFwVersionBean.getResults()) {
                    return;
                }
                String getCurrentVersion = getFwVersionBean.getResults().getVersion();
                String getNewVersion = getFwVersionBean.getResults().getNewversion();
                // Both values are stored in the service so that updateVersion, which reads them
                // from there, sees them here and on later resumes.
                NewDcervGetStatusService.setCurrentVersion(getCurrentVersion);
                NewDcervGetStatusService.setNewVersion(getNewVersion);
                updateVersion();
            } else if (Common.MSG_TYPE.MSG_GET_APPCONNECT == selectType) {
                AppConnect info = gson.fromJson(jsonData, AppConnect.class);
                if (info == null || info.getResults() == null) {
                    MyLog.e(TAG, "info is null ");
                    return;
                }
                // Only a parsed response with non-null results replaces the cached info, so a bad
                // response leaves unbinding unavailable.
                mAppConnectInfo = info;
            } else if (Common.MSG_TYPE.MSG_DEVGETALLINFO == selectType) {
                DeviceBeanInfer deviceBeanInfer = gson.fromJson(jsonData, DeviceBeanInfer.class);
                if (deviceBeanInfer == null || deviceBeanInfer.getResults() == null ||
                        deviceBeanInfer.getResults().getDevList() == null) {
                    return;
                }
                // Searches the list in order for the stored DEVICE_ID and uses only the first
                // match. The full name is saved to the service before it is shortened for the row.
                // When nothing matches, the row is left unchanged.
                String deviceId = (String) SharedPreferenceUtil.get(NewDcervSetingActivity.this, "DEVICE_ID", "");
                int size = deviceBeanInfer.getResults().getDevList().size();
                for (int i = 0; i < size; i++) {
                    DeviceBeanInfer.ResultsBean.DevListBean bean = deviceBeanInfer.getResults().getDevList().get(i);
                    if (deviceId.equals(bean.getDeviceId())) {
                        String name = bean.getParams().getDeviceName();
                        NewDcervGetStatusService.setDeviceName(name);
                        if (!TextUtils.isEmpty(name) && name.length() > 8) {
                            name = name.substring(0, 8) + "…";
                        }
                        updateDevName(name);
                        break;
                    }
                }
            } else if (Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING == selectType) {
                // Replaces the bean passed to the notify-setting page on its next click.
                mBean = new Gson().fromJson(jsonData, PromptSettingBean.class);
            } else if (Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION == selectType) {
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE selectType, int reqError) {
            // An auth error stops the service and logs out whatever the flag says. Other errors
            // show a dialog only once per screen instance: with two failures in a row, only the
            // first shows a dialog.
            MyLog.e(TAG, "communication failed!!!  selectType = " + selectType + "  errorCode = " + reqError);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (reqError == Common.SERERR_AUTHERROR) {
                //退出登录
                ControlUtil.getInstance().stopGetStatusService(NewDcervSetingActivity.this);
                MyApplication.getInstance().doLogout();
            } else if (!mIsNeedShowErrDialog) {
                return;
            } else {
                CommonUtil.showErrorDialog(NewDcervSetingActivity.this, reqError);
                mIsNeedShowErrDialog = false;
            }
        }

    }

    private void setMsgReind() {
        // The send time is recorded first, so the 4000 ms check in updateUnreadMessage counts from
        // this moment. The same params as the settings fetch are then sent, with remindFlag forced
        // to 0, under the set-remind type.
        sSmsSetTimestamp = System.currentTimeMillis();
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        param.put("remindFlag", 0);//set default value.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_SET_MSG_REMIND, param, new OnResultListener(), true);
    }
}
