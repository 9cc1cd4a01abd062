/*
 * Settings screen for one paired device: a six-row list (name, location, help, service phone,
 * firmware, factory reset), plus shortcuts to the messages, detailed settings, filter and history
 * screens, and an unbind action. onCreate shows a progress dialog, fills the rows from
 * NeedsGetStatusService and shared preferences, and then sends three requests. The shared
 * OnResultListener closes the dialog and rewrites the matching row when the name or firmware reply
 * arrives. Row positions are the TYPE_ constants, so mList indexes, click positions and switch
 * cases must stay in the same order.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.adapter.NeedsSetAdapter;
import cn.obrivex.caapp.aircleaner.bean.AppConnect;
import cn.obrivex.caapp.aircleaner.bean.GetFwVersionBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStatusSetBean;
import cn.obrivex.caapp.aircleaner.bean.TypeBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.DialogUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.aircleaner.view.NeedsDialog;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedsSettingActivity extends NeedsBaseActivity implements View.OnClickListener{
    private final static String TAG = "NeedsSettingActivity";
    NeedsSetAdapter mAdapter;
    List<TypeBean> mList;
    ListView mSetList;
    LinearLayout mFilterLayout;
    LinearLayout mHistoryLayout;
    LinearLayout mSetLayout;
    /**
     * Row positions in mList. initData builds rows 0 to 5 in this order, and the item-click switch
     * matches on the clicked position, so each value must equal its row index.
     */
    private static final int TYPE_DEVICE_NAME = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the name
     * screen's result from the location screen's.
     */
    private static final int REQUEST_CODE_DEVICE_NAME = 1;


    private static final int TYPE_LOCATION_SETTING = 1;
    private static final int REQUEST_CODE_DEVICE_LOCATION = 2;

    private static final int TYPE_HELP = 2;
    private static final int TYPE_CALL = 3;
    private static final int TYPE_OTA = 4;
    private static final int TYPE_RESTORE_SETTING = 5;

    /**
     * Unread-message badge, bound by ButterKnife in onCreate. updateUnreadMessage either hides it
     * or shows the count, capped at 9+.
     */
    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    /**
     * Connection info taken from the service at the end of onCreate. unBindDev reads the master id
     * from it and does nothing while it or its results are null.
     */
    private AppConnect mAppConnectInfo = null;

    /**
     * Shown in onCreate and closed only by a firmware-version reply (success or failure) or by a
     * successful device-info reply.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_setting);
        StatusBarUtil.initTitleBar(this, true);
        // Binding fills mUnreadIv, which onResume and onMessageDataReceived write to.
        ButterKnife.bind(this);
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        // initData must run before initView because the adapter is created over mList. The
        // requests that follow update rows of that list when their replies come back.
        initData();
        initView();
        getDevName();
        getVersionData();
        getMsgSetting();
        mAppConnectInfo = NeedsGetStatusService.getAppConnectInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen comes back to the front, for example after
        // returning from the messages screen.
        updateUnreadMessage(NeedsGetStatusService.getNotReadMessageCount());
    }

    /**
     * description:初始化数据
     */
    private void initData(){
        // Six rows are built so that positions 0 to 5 match the TYPE_ constants. The help, phone,
        // firmware and reset rows start with a title only; the firmware row gets its text later
        // from updateVersion.
        mList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            TypeBean typeBean = new TypeBean();
            switch (i) {
                case TYPE_DEVICE_NAME:
                    String name = NeedsGetStatusService.getDeviceName();
                    // A name longer than eight characters is cut to eight characters plus an
                    // ellipsis, so a ten-character name shows its first eight followed by …. A
                    // null or empty name is stored as it is.
                    if(!TextUtils.isEmpty(name) && name.length() > 8){
                        name = name.substring(0, 8) + "…";
                    }
                    typeBean.setType("设备名称");
                    typeBean.setInfo(name);
                    break;
                case TYPE_LOCATION_SETTING:
                    typeBean.setType("设备位置");
                    // Falls back to preset defaults when nothing has been saved. Province and city
                    // are joined with no separator for display.
                    String province = (String) SharedPreferenceUtil.get(this,"NEEDS_DEVICE_PROVINCE","北京");
                    String city = (String)SharedPreferenceUtil.get(this,"NEEDS_DEVICE_CITY", "北京市");
                    typeBean.setInfo(province+city);
                    break;
                case TYPE_HELP:
                    typeBean.setType("使用帮助");
                    break;
                case TYPE_CALL:
                    typeBean.setType("客户服务电话");
                    break;
                case TYPE_OTA:
                    typeBean.setType("固件更新");
                    break;
                case TYPE_RESTORE_SETTING:
                    typeBean.setType("恢复出厂设置");
                    break;
            }
            mList.add(typeBean);
        }
    }

    /**
     * description: 初始化界面
     */
    private void initView(){
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.message_btn).setOnClickListener(this);
        findViewById(R.id.unbind_tv).setOnClickListener(this);
        mSetLayout = (LinearLayout)findViewById(R.id.set_layout);
        mFilterLayout = (LinearLayout)findViewById(R.id.filter_layout);
        mHistoryLayout = (LinearLayout)findViewById(R.id.history_data_layout);
        mSetLayout.setOnClickListener(this);
        mFilterLayout.setOnClickListener(this);
        mHistoryLayout.setOnClickListener(this);
        mSetList = (ListView) findViewById(R.id.set_list);
        mSetList.setDivider(null);
        mAdapter = new NeedsSetAdapter(this, mList);
        mSetList.setAdapter(mAdapter);
        mSetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index and is compared directly with the TYPE_ constants.
                switch(position){
                    case TYPE_DEVICE_NAME:
                        Intent i = new Intent(NeedsSettingActivity.this, NeedsDeviceNameActivity.class);
                        startActivityForResult(i, REQUEST_CODE_DEVICE_NAME);
                        break;
                    case TYPE_LOCATION_SETTING:
                        Intent i1 = new Intent(NeedsSettingActivity.this, NeedsDeviceLocationActivity.class);
                        // Passes the saved city, or an empty string if none has been saved, as the
                        // location screen's starting value.
                        i1.putExtra("cityname", SharedPreferenceUtil.get(NeedsSettingActivity.this,"NEEDS_DEVICE_CITY","").toString());
                        startActivityForResult(i1, REQUEST_CODE_DEVICE_LOCATION);
                        break;
                    case TYPE_HELP:
                        Uri uri = Uri.parse(CommonUtil.NEEDS_PDF_LINK+"NeedsERV_Help.pdf");
                        // A device whose type contains one particular model string gets its own
                        // help PDF. The Uri is opened with ACTION_VIEW, so the system picks the
                        // viewer.
                        if(NeedsGetStatusService.getDeviceType().contains("F-PXT90C")){
                            uri = Uri.parse(CommonUtil.NEEDS_PDF_LINK+"NeedsERV_Help_PXT90C.pdf");
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                        break;
                    case TYPE_CALL:
                        gotoActivity(NeedsReparActivity.class);
                        break;
                    case TYPE_OTA:
                        gotoActivity(NeedsOTAActivity.class);
                        break;
                    case TYPE_RESTORE_SETTING:
                        // A factory reset needs confirmation; the request is sent only from the
                        // dialog's Yes button.
                        showDialog();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                gotoActivity(NeedsMessageActivity.class);
                break;
            case R.id.unbind_tv:
                unBindDev();
                break;
            case R.id.set_layout:
                gotoActivity(NeedsDetailSettingActivity.class);
                break;
            case R.id.filter_layout:
                gotoActivity(NeedsFilterActivity.class);
                break;
            case R.id.history_data_layout:
                gotoActivity(NeedsHistoryChartActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the child screen, leaves the
        // rows unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CODE_DEVICE_NAME){
                // The new name is read back from NeedsGetStatusService rather than from the result
                // intent. It is shown in full, without the eight-character shortening used in
                // initData.
                mList.get(0).setInfo(NeedsGetStatusService.getDeviceName());
                mAdapter.notifyDataSetChanged();
            }else if(requestCode == REQUEST_CODE_DEVICE_LOCATION){
                // Updates the location row first, then saves province and city so that initData
                // and onLocationDataReceived show them later. Only after that is the location sent
                // to the server.
                mList.get(1).setInfo(data.getStringExtra("province") + data.getStringExtra("city"));
                SharedPreferenceUtil.put(this, "NEEDS_DEVICE_PROVINCE", data.getStringExtra("province"));
                SharedPreferenceUtil.put(this, "NEEDS_DEVICE_CITY", data.getStringExtra("city"));
                mAdapter.notifyDataSetChanged();
                setDevLocation(data.getStringExtra("province"), data.getStringExtra("city"));
            }

        }
    }

    private void gotoActivity(Class activityClass){
        startActivity(new Intent(this, activityClass));
    }

    /**
     * description: 设置设备位置
     */
    private void setDevLocation(String province, String city){
        // The reply goes to OnResultListener, which has no branch for this message type, so
        // neither success nor failure changes the screen.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevSetLocationInfoNeedsErvParam(this, province, city);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION,params, new OnResultListener(), true);
    }

    /**
     * description: 弹出恢复出厂设置弹窗
     */
    private void showDialog(){
        // The view with id ok_tv is labelled Yes and starts the reset. The view with id close_tv
        // is labelled No and only closes the dialog.
        View contentView = View.inflate(this, R.layout.needs_dialog_with_two_btn, null);
        final NeedsDialog dlg = new NeedsDialog(this, contentView);
        TextView messageTv = (TextView)contentView.findViewById(R.id.message_tv);
        messageTv.setText("是否恢复出厂设置？");
        TextView closeTv = (TextView)contentView.findViewById(R.id.ok_tv);
        closeTv.setText("是");
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the reset request before the dialog closes. Both reply callbacks are
                // empty, so the screen shows nothing about the outcome.
                setStatusNeeds();
                dlg.dismiss();
            }
        });

        TextView okTv = (TextView)contentView.findViewById(R.id.close_tv);
        okTv.setText("否");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * description: 恢复出厂设置
     */
    private void setStatusNeeds(){
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        NeedsErvStatusSetBean needsErvStatusSetBean = new NeedsErvStatusSetBean();
        // The reset is a status-set request with fixed values: four fields are set to 1, and child
        // lock and LCD switch are set to 0.
        needsErvStatusSetBean.setNanoe(1);
        needsErvStatusSetBean.setDust(1);
        needsErvStatusSetBean.setGas(1);
        needsErvStatusSetBean.setSensiTVOC(1);
        needsErvStatusSetBean.setChildLock(0);
        needsErvStatusSetBean.setLcdSwitch(0);
        Map<String, Object> params = ParamSettingUtil.createSetStatusNeedsErvParam(this, needsErvStatusSetBean);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_STATUS,params, new ResultListener() {

            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {

            }
        }, true);
    }

    /**
     * description: 解绑设备
     */
    private void unBindDev() {
        // Unbinding needs the connection info, a stored device id and a logged-in user id. If any
        // of these is missing, the button does nothing.
        if (mAppConnectInfo == null || mAppConnectInfo.getResults() == null){
            return;
        }

        String loginId = AccountInfo.getInstance().getUsrId();
        String deviceId = (String) SharedPreferenceUtil.get(NeedsSettingActivity.this, "DEVICE_ID", "");
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(loginId)) {
            return;
        }

        String masterId = mAppConnectInfo.getResults().getMasterId();

        // Compares the login id with the master id from the connection info and passes the result
        // to the confirm dialog.
        final boolean isMaster = loginId.equals(masterId);

        DialogUtil.getInstance().showUnbindConfirmDialog(this, new DialogUtil.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // unbind device
                NetRequestMgr requestMgr = NetRequestMgr.getInstance(NeedsSettingActivity.this);
                Map<String, Object> params = ParamSettingUtil.createDevUnbindParam(NeedsSettingActivity.this);
                params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
                // Sends the unbind request and opens LoginHomeActivity at once, without waiting
                // for the reply. If the reply succeeds, OnResultListener also stops the status
                // service and goes to the app home.
                requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, params, new OnResultListener(), true);

                Intent intent = new Intent(NeedsSettingActivity.this, LoginHomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // LoginHomeActivity in the task, which removes this screen from the stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        }, isMaster);
    }

    /**
     * description: 获取设备名称
     */
    private void getDevName() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        // Asks for every device bound to the user's family. The MSG_DEVGETALLINFO success branch
        // picks out the stored device and fills the name row.
        Map<String, Object> params = ParamSettingUtil.createUsrGetBindDevInfoParam();
        params.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, params, new OnResultListener(), true);
    }

    /**
     * description: 获取固件版本信息
     */
    private void getVersionData() {
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetFwVersionNEEDSERVParam(this);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, params, new OnResultListener(), true);
    }

    /**
     * Sets the firmware row's text from the versions held in NeedsGetStatusService. A newer
     * version takes priority; otherwise an empty current version gives a blank row, and any other
     * version is shown after a prefix.
     */
    public void updateVersion() {
        String version = NeedsGetStatusService.getCurrentVersion();
        boolean hasNewVersion = CommonUtil.hasNewVersion(version, NeedsGetStatusService.getNewVersion());
        if (hasNewVersion) {
            mList.get(TYPE_OTA).setInfo("有新版本");
        }else if (TextUtils.isEmpty(version)) {
            mList.get(TYPE_OTA).setInfo("");
        }else {
            mList.get(TYPE_OTA).setInfo("版本" + version);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新未读消息
     * <p>
     * param：unreadMessageCount
     */
    private void updateUnreadMessage(int unreadMessageCount) {
        // Badge rule: 0 hides it, 1 to 9 show the number, and 10 or more show 9+, so 12 unread
        // messages show as 9+. A negative count matches no branch and leaves the badge as it was.
        if(unreadMessageCount == 0){
            mUnreadIv.setVisibility(View.GONE);
        }else if(unreadMessageCount < 10 && unreadMessageCount > 0){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText(String.valueOf(unreadMessageCount));
        }else if(unreadMessageCount >= 10){
            mUnreadIv.setVisibility(View.VISIBLE);
            mUnreadIv.setText("9+");
        }
    }

    /**
     * Override from NeedsBaseActivity that refreshes the badge from the service's current unread
     * count.
     */
    @Override
    protected void onMessageDataReceived() {
        updateUnreadMessage(NeedsGetStatusService.getNotReadMessageCount());
    }

    @Override
    protected void onLocationDataReceived() {
        // Re-reads the saved province and city with the same defaults as initData and rewrites row
        // 1.
        String province = (String) SharedPreferenceUtil.get(this,"NEEDS_DEVICE_PROVINCE","北京");
        String city = (String)SharedPreferenceUtil.get(this,"NEEDS_DEVICE_CITY", "北京市");
        mList.get(1).setInfo(province+city);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStatusDataReceived() {

    }

    /**
     * Shared callback for the unbind, firmware-version, device-info and set-location requests. It
     * branches on msgType; message types without a branch are ignored.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
            Gson gson = new Gson();
            if (msgType == Common.MSG_TYPE.MSG_DEVUNBIND) {
                // After a successful unbind, the status service is stopped before the app returns
                // to its home screen.
                CommonUtils.stopGetStatusService(NeedsSettingActivity.this);
                CommonUtils.gotoAppHome(NeedsSettingActivity.this);
            }else if(msgType == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION){
                if (mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // Stores the current and newest versions in the service first, because
                // updateVersion reads them from there rather than from this bean.
                GetFwVersionBean bean = gson.fromJson(data, GetFwVersionBean.class);
                if(bean != null && bean.getResults() != null){
                    String version = bean.getResults().getVersion();
                    String newVersion = bean.getResults().getNewversion();
                    NeedsGetStatusService.setCurrentVersion(version);
                    NeedsGetStatusService.setNewVersion(newVersion);
                    updateVersion();
                }
            } else if (msgType == Common.MSG_TYPE.MSG_DEVGETALLINFO) {
                if (mDialog.isShowing()){
                    mDialog.dismiss();
                }

                DeviceBeanInfer tem = gson.fromJson(data, DeviceBeanInfer.class);
                if (tem == null || tem.getResults() == null || tem.getResults().getDevList() == null) {
                    return;
                }
                // Walks the device list until it finds the entry whose id equals the stored
                // DEVICE_ID. If none matches, the name row keeps its old text.
                String deviceId = (String) SharedPreferenceUtil.get(NeedsSettingActivity.this, "DEVICE_ID", "");
                for (int i = 0; i < tem.getResults().getDevList().size(); i++) {
                    DeviceBeanInfer.ResultsBean.DevListBean info = tem.getResults().getDevList().get(i);
                    if (deviceId.equals(info.getDeviceId())) {
                        String tmp = info.getParams().getDeviceName();
                        // The service keeps the full name; only the row shows the shortened one.
                        NeedsGetStatusService.setDeviceName(tmp);
                        if(!TextUtils.isEmpty(tmp) && tmp.length() > 8){
                            tmp = tmp.substring(0, 8) + "…";
                        }
                        mList.get(0).setInfo(tmp);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
            // Only a firmware-version failure closes the progress dialog; other failures leave the
            // screen unchanged.
            if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * description: 获取设备是否设置推送
     */
    private void getMsgSetting(){
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.creatGetMsgSettingNeedsParam(this);
        // Reads the push settings into two static fields of NeedsDetailSettingActivity. notication
        // becomes 1 if cleanRemind or exchangeRemind is 1, and message becomes 1 if either SMS
        // counterpart is 1. For example, cleanRemind 0 and exchangeRemind 1 give notication 1.
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_MSG_SETTING,params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("results");
                    int cleanRemind = jsonObject1.getInt("cleanRemind");
                    int exchangeRemind = jsonObject1.getInt("exchangeRemind");
                    if(cleanRemind == 1 || exchangeRemind == 1){
                        NeedsDetailSettingActivity.notication = 1;
                    }else{
                        NeedsDetailSettingActivity.notication = 0;
                    }
                    int cleanRemindSMS = jsonObject1.getInt("cleanRemindSMS");
                    int exchangeRemindSMS = jsonObject1.getInt("exchangeRemindSMS");
                    if(cleanRemindSMS == 1 || exchangeRemindSMS == 1){
                        NeedsDetailSettingActivity.message = 1;
                    }else{
                        NeedsDetailSettingActivity.message = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {

            }
        }, true);
    }
}
