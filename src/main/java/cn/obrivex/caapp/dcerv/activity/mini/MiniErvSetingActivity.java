/*
 * Builds a device settings screen: a seven-row list, holiday mode, maintenance, history and
 * message entries, and an unbind action, each opening another screen or sending a request.
 * onCreate binds the views and fills the rows, then requests the firmware version and, if the
 * status service has no connection info, the app-connect record. onResume registers a local
 * broadcast receiver, requests the device name and prompt settings, and redraws status from the
 * service. Every network reply goes to one OnResultListener, which switches on the message type
 * and writes into the rows, the service's static values or fields that the click handlers read.
 * The holiday mode icon, its click and back navigation share one rule: a set or cancel stamped
 * within 4000 of the device state's timestamp takes priority over the reported mode.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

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
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.dcerv.activity.DcervDeviceNameActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusStandbyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervMsgActivity;
import cn.obrivex.caapp.dcerv.activity.DcervReparActivity;
import cn.obrivex.caapp.dcerv.adapter.ListAdapters;
import cn.obrivex.caapp.dcerv.bean.AppConnect;
import cn.obrivex.caapp.dcerv.bean.GetFwVersionBean;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.bean.TypeBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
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

public class MiniErvSetingActivity extends Activity {
    private static final String TAG = "MiniErvSetingActivity";

    /**
     * These fields are package-private because the generated binder assigns them directly; private
     * fields could not be bound.
     */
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
     * A new receiver is created on each registerBroadcast call, and onPause unregisters it.
     */
    private RefreshBroadcastReceiver mBroadcastReceiver;


    /**
     * The rows are stored in position order. updateDevName, updateDevLocation and updateVersion
     * write to indices 0, 1 and 6, so reordering the rows means changing those indices too.
     */
    ListAdapters mListAdapter;
    List<TypeBean> mTypeBeansList;

    /**
     * These values are list positions. They serve as the case labels both when the rows are built
     * in initData and when a click is dispatched in onItemClick.
     */
    private static final int TYPE_DEVICE_NAME = 0;
    private static final int TYPE_DEVICE_LOCATION = 1;
    private static final int TYPE_DEVICE_FUNCTION_SETTING = 2;
    private static final int TYPE_NOTIFY_SETTING = 2;
    private static final int TYPE_HELP = 3;
    private static final int TYPE_EXCEPTION_LIST = 4;
    private static final int TYPE_MAINTENANCE_LOCATION = 5;
    private static final int TYPE_OTA = 6;

    private LocalBroadcastManager mBroadcastManager;
    /**
     * Stays null until the status service supplies it or a MSG_GET_APPCONNECT reply arrives. The
     * unbind click does nothing while this or its results are null.
     */
    private AppConnect mAppConnectInfo = null;

    /**
     * Starts as an empty bean, so the prompt settings row has something to pass before the
     * MSG_DCERV_GET_MSG_SETTING reply replaces it.
     */
    private PromptSettingBean mBean = new PromptSettingBean();
    private ProgressDialog mDialog;
    /**
     * Cleared after the first error dialog for a non-auth failure. After that, later failures in
     * this activity instance are only logged.
     */
    private boolean mIsNeedShowErrDialog = true;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Only these
     * two screens return a result.
     */
    private static final int REQUEST_CODE_DEVICE_NAME = 1;
    private static final int REQUEST_CODE_DEVICE_LOCATION = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mini_erv_setting);

        StatusBarUtil.initTitleBar(this,true);
        // Binding must come before initData, which uses mListView. initData must come before
        // getVersionData and showDevLocation, because both write into mTypeBeansList and notify
        // mListAdapter.
        ButterKnife.bind(this);

        initData();
        setOnClickListener();

        getVersionData();
        showDevLocation();


        // The app-connect request is sent only when the service holds no cached record.
        mAppConnectInfo = MiniErvGetStatusService.getAppConnectInfo();
        if(mAppConnectInfo == null){
            getDevData();
        }
    }

    private void setOnClickListener() {
        // dealBack starts the next screen before finish closes this one.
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
        mHolidayModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same precedence as updateHolidayMode. For example, with a device
                // timestamp of 20000 and a set timestamp of 17000, the gap is 3000, which is at
                // most 4000, so the status page opens. With no recent set or cancel, any mode
                // other than 0 and 255 counts as on.
                long setTimestamp = MiniErvGetStatusService.getHolidayModeSetTimestamp();
                long cancelTimestamp = MiniErvGetStatusService.getHolidayModeCancelTimestamp();


                if (MiniErvGetStatusService.getDevStateBean().getTimestamp()  -  setTimestamp  <= 4000) {
                    gotoActivity(DcervHolidayModeStatusActivity.class);
                } else if (MiniErvGetStatusService.getDevStateBean().getTimestamp() - cancelTimestamp <= 4000) {
                    gotoActivity(DcervHolidayModeActivity.class);
                } else {
                    if(MiniErvGetStatusService.getDevStateBean().getHolidayMode() != 0 &&
                            MiniErvGetStatusService.getDevStateBean().getHolidayMode() != 255){
                        gotoActivity(DcervHolidayModeStatusActivity.class);
                    } else {
                        gotoActivity(DcervHolidayModeActivity.class);
                    }
                }
            }
        });
        mMaintenanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MiniErvMaintenanceActivity.class);
            }
        });
        mHistoryDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MiniErvHistoryChartActivity.class);
            }
        });
        mUnbindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The master ID comes from the app-connect record, so unbinding cannot start until
                // that record has loaded.
                if(mAppConnectInfo == null ||mAppConnectInfo.getResults()==null){
                    MyLog.e(TAG,"can not get master id!!!!");
                    return;
                }

                String masterId = AccountInfo.getInstance().getUsrId();
                String deviceId = (String) SharedPreferenceUtil.get(MiniErvSetingActivity.this, "DEVICE_ID", "");

                // Stops without any message if either the stored device ID or the user ID is
                // empty.
                if(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(masterId)){
                    return;
                }

                // True when the logged-in user's ID equals the record's master ID. The value is
                // handed to the confirm dialog.
                boolean isMaster = masterId.equals(mAppConnectInfo.getResults().getMasterId());
                DialogUtil.getInstance().showUnbindConfirmDialog(MiniErvSetingActivity.this, new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Builds the unbind parameters, then adds realFamilyId. The reply is
                        // handled in OnResultListener's MSG_DEVUNBIND branch.
                        Map<String,Object> param = ParamSettingUtil.createDevUnbindParam(MiniErvSetingActivity.this);
                        param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
                        NetRequestMgr.getInstance(getBaseContext()).sendRequest(MSG_TYPE.MSG_DEVUNBIND,
                                param, new OnResultListener(), true);

                        // The login home is opened once the request succeeds. The success
                        // branch also stops the status service and goes to the app home.
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                }, isMaster);
            }
        });

    }

    /**
     * Sets the badge from the count. 0 hides it, 1 to 9 shows the digit, and 10 or more shows
     * "9+", so 12 displays as "9+". A negative count matches no branch and leaves the badge
     * unchanged.
     */
    private void updateUnreadMessage(int count) {
        if(count == 0){
            mUnreadIv.setVisibility(View.GONE);
        } else if(count > 0 && count < 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(count));
        } else if(count >= 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void initData() {
        // Builds seven rows for i from 0 to 6, each labelled by the switch. Only the name row gets
        // info here; the location and version rows are filled later by showDevLocation and
        // updateVersion.
        mTypeBeansList = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            TypeBean typeBean = new TypeBean();
            switch (i) {
                case TYPE_DEVICE_NAME:
                    typeBean.setType("设备名称");
                    String name = MiniErvGetStatusService.getDeviceName();

                    // Long names are shortened for the row. A 10-character name becomes its first
                    // 8 characters plus an ellipsis, 9 characters in all. Empty and null names are
                    // left as they are.
                    if(!TextUtils.isEmpty(name) && name.length() > 8 ){
                        name = name.substring(0,8) + "…";
                    }
                    typeBean.setInfo(name);
                    break;
                case TYPE_DEVICE_LOCATION:
                    typeBean.setType("设备位置");
                    break;
                case TYPE_DEVICE_FUNCTION_SETTING:
                    typeBean.setType("提示设置");
                    break;
                case TYPE_HELP:
                    typeBean.setType("使用帮助");
                    break;
                case TYPE_EXCEPTION_LIST:
                    typeBean.setType("故障一览");
                    break;
                case TYPE_MAINTENANCE_LOCATION:
                    typeBean.setType("客户服务电话");
                    break;
                case TYPE_OTA:
                    typeBean.setType("固件更新");
                    break;
            }
            mTypeBeansList.add(typeBean);
        }

        mListAdapter = new ListAdapters(mTypeBeansList);
        mListView.setDivider(null);
        mListView.setAdapter(mListAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        // The clicked position maps straight onto the TYPE_ constants because initData adds the
        // rows in that order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case TYPE_DEVICE_NAME:
                        Intent nameIntent = new Intent(MiniErvSetingActivity.this, DcervDeviceNameActivity.class);
                        startActivityForResult(nameIntent, REQUEST_CODE_DEVICE_NAME);
                        break;
                    case TYPE_DEVICE_LOCATION:
                        Intent locationIntent = new Intent(MiniErvSetingActivity.this, MiniErvDeviceLocationActivity.class);
                        // Passes the stored city, or "" if none is saved, to the location picker.
                        locationIntent.putExtra("cityname", SharedPreferenceUtil.get(MiniErvSetingActivity.this,"MID_DEVICE_CITY","").toString());
                        startActivityForResult(locationIntent,REQUEST_CODE_DEVICE_LOCATION);
                        break;
                    case TYPE_DEVICE_FUNCTION_SETTING:
                        Intent intent = new Intent(MiniErvSetingActivity.this,MiniErvSetMsgActivity.class);
                        // Passes whatever mBean holds now: the empty default until the settings
                        // reply arrives.
                        intent.putExtra("bean",mBean);
                        startActivity(intent);
                        break;
                    case TYPE_HELP:
                        // The help and fault-list pages open only when
                        // FastClickUtils.isNotFastClick() returns true.
                        if (FastClickUtils.isNotFastClick()) {
                            // The page address is CommonUtil.SMALL_PDF_LINK followed by the file
                            // name.
                            CommonUtil.goToWebView(MiniErvSetingActivity.this, CommonUtil.SMALL_PDF_LINK + "SMALLERV_Help.pdf");
                        }
                        break;
                    case TYPE_EXCEPTION_LIST:
                        if (FastClickUtils.isNotFastClick()) {
                            CommonUtil.goToWebView(MiniErvSetingActivity.this, CommonUtil.SMALL_PDF_LINK + "SMALLERV_Error.pdf");
                        }
                        break;
                    case TYPE_MAINTENANCE_LOCATION:
                        gotoActivity(DcervReparActivity.class);
                        break;

                    case TYPE_OTA:

                        gotoActivity(MiniErvOTAActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Called from onResume. The reply replaces mBean, which the prompt settings row then passes
     * on.
     */
    private void getSetMsgData(){
        Map<String,Object> param = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        NetRequestMgr.getInstance(MiniErvSetingActivity.this).
                        sendRequest(MSG_TYPE.MSG_DCERV_GET_MSG_SETTING, param, new OnResultListener(), true);
    }

    /**
     * Redraws from the status service's current values. Called from onResume, and in parts from
     * the broadcast receiver.
     */
    private void updateUI() {

        updateUnreadMessage(MiniErvGetStatusService.getNotReadMessageCount());
        updateHolidayMode();
        updateMaintenance();
        updateVersion();
    }

    private void updateHolidayMode() {

        // A set or cancel issued within the last 4 seconds takes priority over the reported mode
        long setTimestamp = MiniErvGetStatusService.getHolidayModeSetTimestamp();
        long cancelTimestamp = MiniErvGetStatusService.getHolidayModeCancelTimestamp();
        // For example, with a device timestamp of 50000 and a cancel timestamp of 47000, and no
        // recent set, the gap is 3000, so the off icon shows whatever mode the device reports.
        if (MiniErvGetStatusService.getDevStateBean().getTimestamp() -
                setTimestamp <= 4000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
        } else if (MiniErvGetStatusService.getDevStateBean().getTimestamp() -
                cancelTimestamp <= 4000) {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
        } else if(MiniErvGetStatusService.getDevStateBean().getHolidayMode() != 0
                && MiniErvGetStatusService.getDevStateBean().getHolidayMode() != 255){
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
        } else {
            mHolidayModeStatusImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
        }
    }

    private void updateMaintenance() {

        // Returns at once when the service has no device state yet.
        if(MiniErvGetStatusService.getDevStateBean() == null){
            return;
        }
    }

    private void gotoActivity(Class claz) {
            // Starts the screen with no flags and no result expected.
            startActivity(new Intent(MiniErvSetingActivity.this, claz));
    }

    /**
     * Chooses the text for row 6. If CommonUtil.hasNewVersion is true, it shows the new-version
     * label. Otherwise an empty current version leaves the row blank, and any other value shows
     * the version label followed by curVersion.
     */
    private void updateVersion() {
        String curVersion = MiniErvGetStatusService.getCurrentVersion();
        String newVersion = MiniErvGetStatusService.getNewVersion();


        if(CommonUtil.hasNewVersion(curVersion,newVersion)){
            mTypeBeansList.get(6).setInfo("有新版本");
        } else if (TextUtils.isEmpty(curVersion)) {
            mTypeBeansList.get(6).setInfo("");
        } else {
            mTypeBeansList.get(6).setInfo("版本"+curVersion);
        }

        // The adapter must be notified, because changing a bean alone does not redraw the list.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For the name screen, the name is read again from the
        // status service, not from the returned intent.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_DEVICE_NAME){
                updateDevName(MiniErvGetStatusService.getDeviceName());
            } else if (requestCode == REQUEST_CODE_DEVICE_LOCATION) {
                // Shows province then city joined together, saves both to preferences for
                // showDevLocation, and then sends them to the server in setDevLocation.
                updateDevLocation(data.getStringExtra("province")+data.getStringExtra("city"));
                SharedPreferenceUtil.put(this,"MID_DEVICE_PROVINCE",data.getStringExtra("province"));
                SharedPreferenceUtil.put(this,"MID_DEVICE_CITY",data.getStringExtra("city"));

                setDevLocation(data.getStringExtra("province"),data.getStringExtra("city"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getVersionData(){
        // The dialog is shown before the version request. Either listener callback dismisses it,
        // for any message type.
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The reply saves both versions in the status service and then calls updateVersion.
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(MSG_TYPE.MSG_DCERV_GET_FW_VERSION,
                ParamSettingUtil.createADevGetFwVersionDCERVParam(this), new OnResultListener(), true);
    }

    /**
     * The reply is stored in mAppConnectInfo, which the unbind click needs.
     */
    private void getDevData(){
        NetRequestMgr.getInstance(MiniErvSetingActivity.this)
                .sendRequest(MSG_TYPE.MSG_GET_APPCONNECT, ParamSettingUtil.createDevGetAppConnectParam(
                        MiniErvSetingActivity.this), new OnResultListener(), true);

    }

    /**
     * Requests every bound device for the family. The reply is searched for the device whose ID is
     * stored under DEVICE_ID.
     */
    private void getDevName(){
        Map<String,Object> param = ParamSettingUtil.createUsrGetBindDevInfoParam();
        param.put("realFamilyId",AccountInfo.getInstance().getRealFamilyId());
        NetRequestMgr.getInstance(MiniErvSetingActivity.this).sendRequest(
                MSG_TYPE.MSG_DEVGETALLINFO, param, new OnResultListener(), true);
    }

    /**
     * Sends the new province and city. The reply branch does nothing.
     */
    private void setDevLocation(String province ,String city){
        Map<String,Object> param = ParamSettingUtil.createADevSetLocationInfoMidDCERVParam(this,province,city);
        NetRequestMgr.getInstance(MiniErvSetingActivity.this)
                .sendRequest(MSG_TYPE.MSG_MIDERY_SET_LOCATION, param, new OnResultListener(), true);
    }

    /**
     * Every request gets a new instance, but the instances keep no state of their own; each
     * callback writes to the activity's fields.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(MSG_TYPE selectType, String jsonData) {
            MyLog.e(TAG,"jsonData = "+jsonData);

            // The dialog is dismissed on every reply, including replies to requests that did not
            // open it.
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            if (MSG_TYPE.MSG_DEVUNBIND == selectType) {
                // The status service is stopped before the login home and app home screens start.
                ControlUtil.getInstance().stopGetStatusService(MiniErvSetingActivity.this);

                Intent intent = new Intent(MiniErvSetingActivity.this, LoginHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                ControlUtil.getInstance().gotoAppHome(MiniErvSetingActivity.this);

            } else if(MSG_TYPE.MSG_DCERV_GET_FW_VERSION == selectType){
                // A null bean or missing results leave the stored versions and the version row
                // unchanged.
                GetFwVersionBean bean = gson.fromJson(jsonData,GetFwVersionBean.class);
                if(bean != null && bean.getResults()!= null){
                    String curVersion = bean.getResults().getVersion();
                    String newVersion = bean.getResults().getNewversion();

                    MiniErvGetStatusService.setCurrentVersion(curVersion);
                    MiniErvGetStatusService.setNewVersion(newVersion);

                    updateVersion();
                }
            } else if (MSG_TYPE.MSG_GET_APPCONNECT == selectType){
                AppConnect info = gson.fromJson(jsonData,AppConnect.class);
                if(info == null || info.getResults() == null){
                    MyLog.e(TAG,"info is null ");
                    return;
                }

                // Stored only when results are present, so a bad reply keeps any earlier record.
                mAppConnectInfo = info;

            } else if (MSG_TYPE.MSG_DEVGETALLINFO == selectType){
                DeviceBeanInfer bean = gson.fromJson(jsonData,DeviceBeanInfer.class);
                if(bean == null || bean.getResults() == null || bean.getResults().getDevList() == null){
                    return;
                }

                String deviceId = (String) SharedPreferenceUtil.get(MiniErvSetingActivity.this, "DEVICE_ID", "");
                // Scans for the first device whose ID equals the stored DEVICE_ID. The full name
                // is saved to the service and a truncated copy is shown, using the same
                // 8-character rule as initData. If no device matches, the row stays as it was.
                for(int i=0; i< bean.getResults().getDevList().size() ; i++){
                    DeviceBeanInfer.ResultsBean.DevListBean devListBean = bean.getResults().getDevList().get(i);
                    if(deviceId.equals(devListBean.getDeviceId())){
                        String name = devListBean.getParams().getDeviceName();

                        MiniErvGetStatusService.setDeviceName(name);

                        if(!TextUtils.isEmpty(name) && name.length() > 8 ){
                            name = name.substring(0,8) + "…";
                        }

                        updateDevName(name);
                        break;
                    }
                }
             } else if(MSG_TYPE.MSG_DCERV_GET_MSG_SETTING==selectType) {
                // Replaces the bean that the prompt settings row passes on its next click.
                mBean = gson.fromJson(jsonData, PromptSettingBean.class);
            } else if (MSG_TYPE.MSG_MIDERY_SET_LOCATION == selectType){
                // The location update response needs no handling
            }
        }

        @Override
        public void onResponseFail(MSG_TYPE selectType, int errorCode) {
            // Logs the message type and error code for every failure before deciding what to do.
            MyLog.e(TAG, "communication failed!!!  selectType = "+selectType+"  errorCode = " + errorCode);

            if(mDialog.isShowing()){
                mDialog.dismiss();
            }

            // This error code forces a logout
            if(errorCode == Common.SERERR_AUTHERROR){
                // An auth error stops the status service and logs out. This happens regardless of
                // mIsNeedShowErrDialog.
                ControlUtil.getInstance().stopGetStatusService(MiniErvSetingActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                // Only the first non-auth failure shows a dialog. Later failures return here.
                if (!mIsNeedShowErrDialog) {
                    return;
                }
                CommonUtil.showErrorDialog(MiniErvSetingActivity.this, errorCode);
                mIsNeedShowErrDialog = false;
            }
        }
    }


    private void updateDevName(String name) {
        // Row 0 is the name row, because TYPE_DEVICE_NAME is 0.
        mTypeBeansList.get(0).setInfo(name);
        mListAdapter.notifyDataSetChanged();
    }

    private void updateDevLocation(String location){
        // Row 1 is the location row, because TYPE_DEVICE_LOCATION is 1.
        mTypeBeansList.get(1).setInfo(location);
        mListAdapter.notifyDataSetChanged();
    }

    private void showDevLocation(){
        // When nothing is stored yet, the literal province and city defaults are used. The two
        // strings are simply joined together.
        String province = SharedPreferenceUtil.get(this,"MID_DEVICE_PROVINCE","北京").toString();
        String city = SharedPreferenceUtil.get(this,"MID_DEVICE_CITY","北京市").toString();
        String location = province + city;
        updateDevLocation(location);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume and unregistered in onPause, so broadcasts update the screen
        // only while it is resumed.
        registerBroadcast();

        // The name and prompt settings requests run on each resume, so the rows pick up changes
        // made on screens opened from here.
        getDevName();
        updateUI();
        getSetMsgData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Skips unregistering if registerBroadcast has not yet created the manager or the
        // receiver.
        if(mBroadcastManager != null) {
            if (mBroadcastReceiver != null) {
                mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity first. dealBack then starts the screen shown
        // next.
        super.onBackPressed();
        dealBack();
    }



    /**
     * Chooses the screen to return to. A recent set opens the holiday status page, and a recent
     * cancel opens the power state page. Otherwise mode 0 or 255 opens the power state page, mode
     * 3 opens the standby status page, and any other mode opens the holiday status page.
     */
    private void dealBack(){

        long setTimestamp = MiniErvGetStatusService.getHolidayModeSetTimestamp();
        long cancelTimestamp = MiniErvGetStatusService.getHolidayModeCancelTimestamp();

        if (MiniErvGetStatusService.getDevStateBean().getTimestamp() - setTimestamp <= 4000) {
            gotoActivity(DcervHolidayModeStatusActivity.class);
        } else if (MiniErvGetStatusService.getDevStateBean().getTimestamp() - cancelTimestamp <= 4000) {
            gotoActivity(MiniErvPowerStateActivity.class);
        } else {

            if (MiniErvGetStatusService.getDevStateBean().getHolidayMode() == 0
                    || MiniErvGetStatusService.getDevStateBean().getHolidayMode() == 255) {
                gotoActivity(MiniErvPowerStateActivity.class);
            } else {
                if(MiniErvGetStatusService.getDevStateBean().getHolidayMode() == 3){
                    gotoActivity(DcervHolidayModeStatusStandbyActivity.class);
                }else{
                    gotoActivity(DcervHolidayModeStatusActivity.class);
                }
            }
        }
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts unless JudgeForegroundUtil reports this activity as foreground.
            if(!JudgeForegroundUtil.judgeForeground(getApplicationContext(), "MiniErvSetingActivity")){
                return;
            }

            updateHolidayMode();
            updateMaintenance();
            updateUnreadMessage(MiniErvGetStatusService.getNotReadMessageCount());
            // Reads the location from preferences again, so a location saved elsewhere shows up
            // here.
            showDevLocation();
        }
    }
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();

        IntentFilter filter = new IntentFilter();
        // Status, message and location broadcasts all lead to the same refresh in onReceive.
        filter.addAction("action_status_received");
        filter.addAction("action_message_received");
        filter.addAction("action_location_received");

        mBroadcastManager.registerReceiver(mBroadcastReceiver,filter);
    }
}
