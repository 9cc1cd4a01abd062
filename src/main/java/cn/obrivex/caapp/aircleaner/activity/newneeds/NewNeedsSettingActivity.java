/*
 * Settings screen for one device, built on a fixed six-row list: name, location, help, service
 * phone, firmware and factory reset. onCreate shows a progress dialog, builds the rows and fires
 * the device-info and firmware-version requests. Their replies come back through the shared
 * OnResultListener, which dispatches by message type, stores values in NewNeedsGetStatusService's
 * static accessors and rewrites list rows by index. Whichever of those two replies succeeds first
 * dismisses the dialog. Row order must match the TYPE_* constants and the fixed indices 0, 1 and 4
 * used when rows are refreshed.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStatusSetBean;
import cn.obrivex.caapp.aircleaner.bean.TypeBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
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

public class NewNeedsSettingActivity extends NewNeedsBaseActivity implements View.OnClickListener {
    ListView mSetList;
    /**
     * Rows shown by mAdapter; index i holds the row whose TYPE_* constant equals i, so rows may
     * only be edited in place, never reordered.
     */
    List<TypeBean> mList;
    NeedsSetAdapter mAdapter;
    LinearLayout mSetLayout;
    LinearLayout mFilterLayout;
    LinearLayout mHistoryLayout;
    /**
     * Captured once at the end of onCreate; unBindDev does nothing while this or its results are
     * null.
     */
    private AppConnect mAppConnectInfo = null;
    private final static String TAG =  NewNeedsSettingActivity.class.getSimpleName();
    /**
     * Request codes that let onActivityResult tell the name editor's result from the location
     * editor's.
     */
    private final static int REQUEST_CODE_DEVICE_NAME = 1;
    private final static int REQUEST_CODE_DEVICE_LOCATION = 2;
    /**
     * List positions handled in onItemClick; initData must add its rows in exactly this order.
     */
    private final static int TYPE_DEVICE_NAME = 0;
    private final static int TYPE_LOCATION_SETTING = 1;
    private final static int TYPE_HELP = 2;
    private final static int TYPE_CALL = 3;
    private final static int TYPE_OTA = 4;
    private final static int TYPE_RESTORE_SETTING = 5;
    private ProgressDialog mDialog;

    @Bind(R.id.unread_message_tv)
    TextView mUnreadIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_setting);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        initData();
        initView();
        getDevName();
        getVersionData();
        mAppConnectInfo = NewNeedsGetStatusService.getAppConnectInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMsgSetting();
        updateUnreadMessage(NewNeedsGetStatusService.getNotReadMessageCount());
    }

    /**
     * Builds the six rows up front. Only the name and location rows get their text here; the
     * firmware row's text is filled in later by updateVersion.
     */
    private void initData() {
        mList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            TypeBean bean = new TypeBean();
            switch (i) {
                case 0:
                    String deviceName = NewNeedsGetStatusService.getDeviceName();
                    // Names longer than 8 characters are cut to 8 plus an ellipsis; for example
                    // "ABCDEFGHIJ" becomes "ABCDEFGH…". The same rule is repeated in
                    // onActivityResult and the device-info reply.
                    if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 8) {
                        deviceName = deviceName.substring(0, 8) + "…";
                    }
                    bean.setType("设备名称");
                    bean.setInfo(deviceName);
                    break;
                case 1:
                    bean.setType("设备位置");
                    // Shows the stored province followed by the stored city, falling back to the
                    // defaults passed here when nothing has been stored yet.
                    bean.setInfo((String) SharedPreferenceUtil.get(NewNeedsSettingActivity.this, "NEEDS_DEVICE_PROVINCE", "北京") + (String) SharedPreferenceUtil.get(NewNeedsSettingActivity.this, "NEEDS_DEVICE_CITY", "北京市"));
                    break;
                case 2:
                    bean.setType("使用帮助");
                    break;
                case 3:
                    bean.setType("客户服务电话");
                    break;
                case 4:
                    bean.setType("固件更新");
                    break;
                case 5:
                    bean.setType("恢复出厂设置");
                    break;
                default:
            }
            mList.add(bean);
        }
    }

    /**
     * Wires the header buttons and three shortcut layouts to onClick, and sends row taps to a
     * position-based switch.
     */
    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.message_btn).setOnClickListener(this);
        findViewById(R.id.unbind_tv).setOnClickListener(this);
        mSetLayout = (LinearLayout) findViewById(R.id.set_layout);
        mFilterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        mHistoryLayout = (LinearLayout) findViewById(R.id.history_data_layout);
        mSetLayout.setOnClickListener(this);

        mFilterLayout.setOnClickListener(this);

        mHistoryLayout.setOnClickListener(this);
        mSetList = (ListView) findViewById(R.id.set_list);
        // A null divider removes the separator lines between rows.
        mSetList.setDivider(null);
        mAdapter = new NeedsSetAdapter(this, mList);
        mSetList.setAdapter(mAdapter);
        mSetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, matched against the TYPE_* constants.
                switch (position) {
                    case TYPE_DEVICE_NAME:
                        Intent intent = new Intent(NewNeedsSettingActivity.this, NewNeedsDeviceNameActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_DEVICE_NAME);
                        break;
                    case TYPE_LOCATION_SETTING:
                        intent = new Intent(NewNeedsSettingActivity.this, NewNeedsDeviceLocationActivity.class);
                        // Hands the stored city to the location editor; unlike the row text, the
                        // fallback here is an empty string rather than a default city.
                        intent.putExtra("cityname", SharedPreferenceUtil.get(NewNeedsSettingActivity.this, "NEEDS_DEVICE_CITY", "").toString());
                        startActivityForResult(intent, REQUEST_CODE_DEVICE_LOCATION);
                        break;
                    case TYPE_HELP:
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Opens the help document URL with ACTION_VIEW, leaving it to whichever
                        // installed app handles that link.
                        intent.setData(Uri.parse(CommonUtil.JDNEEDS_PDF_LINK + "JDNeeds_Help.pdf"));
                        startActivity(intent);
                        break;
                    case TYPE_CALL:
                        gotoActivity(NewNeedsReparActivity.class);
                        break;
                    case TYPE_OTA:
                        gotoActivity(NewNeedsOTAActivity.class);
                        break;
                    case TYPE_RESTORE_SETTING:
                        showDialog();
                        break;
                }
            }
        });
    }

    /**
     * Dispatches header and shortcut taps by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.message_btn:
                gotoActivity(NewNeedsMessageActivity.class);
                break;
            case R.id.unbind_tv:
                unBindDev();
                break;
            case R.id.set_layout:
                gotoActivity(NewNeedsDetailSettingActivity.class);
                break;
            case R.id.filter_layout:
                gotoActivity(NewNeedsFilterActivity.class);
                break;
            case R.id.history_data_layout:
                gotoActivity(NewNeedsHistoryChartActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_DEVICE_NAME) {
                String deviceName = NewNeedsGetStatusService.getDeviceName();
                if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 8) {
                    deviceName = deviceName.substring(0, 8) + "…";
                }
                mList.get(0).setInfo(deviceName);
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_DEVICE_LOCATION) {
                // The location result carries province and city as extras. They update row 1, are
                // saved to preferences so later screens and onLocationDataReceived show them, and
                // are then sent to the server.
                mList.get(1).setInfo(data.getStringExtra("province") + data.getStringExtra("city"));
                SharedPreferenceUtil.put(this, "NEEDS_DEVICE_PROVINCE", data.getStringExtra("province"));
                SharedPreferenceUtil.put(this, "NEEDS_DEVICE_CITY", data.getStringExtra("city"));
                mAdapter.notifyDataSetChanged();
                setDevLocation(data.getStringExtra("province"), data.getStringExtra("city"));
            }

        }
    }

    /**
     * Plain navigation with no request code, so nothing comes back to onActivityResult.
     */
    private void gotoActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 设置设备的位置
     */
    private void setDevLocation(String province, String city) {
        NetRequestMgr netRequest = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevSetLocationInfoNeedsErvParam(this, province, city);
        netRequest.sendRequest(Common.MSG_TYPE.MSG_MIDERY_SET_LOCATION, param, new OnResultListener(), true);
    }

    /**
     * Confirmation dialog: the confirm button sends the reset status and then closes the dialog,
     * while the cancel button only closes it.
     */
    private void showDialog() {
        final View imageDialog = View.inflate(this, R.layout.needs_dialog_with_two_btn, null);
        final NeedsDialog dialog = new NeedsDialog(NewNeedsSettingActivity.this, imageDialog);
        TextView mesTv = (TextView) imageDialog.findViewById(R.id.message_tv);
        mesTv.setText("是否恢复出厂设置？");
        TextView mOkTv = (TextView) imageDialog.findViewById(R.id.ok_tv);
        mOkTv.setText("是");
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusNeeds();
                dialog.dismiss();
            }
        });
        TextView mCloseTv = (TextView) imageDialog.findViewById(R.id.close_tv);
        mCloseTv.setText("否");
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 发送恢复出厂设置的设备状态
     */
    private void setStatusNeeds() {
        NetRequestMgr netRequest = NetRequestMgr.getInstance(this);
        NewNeedsErvStatusSetBean bean = new NewNeedsErvStatusSetBean();
        // Four features are set to 1, and child lock and LCD switch are set to 0.
        bean.setNanoe(1);
        bean.setDust(1);
        bean.setGas(1);
        bean.setSensiOxy(1);
        bean.setChildLock(0);
        bean.setLcdSwitch(0);
        Map<String, Object> param = ParamSettingUtil.createSetStatusJDNeedsErvParam(this, bean);
        netRequest.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_SET_STATUS, param, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String json) {

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

            }
        }, true);
    }

    /**
     * 解绑设备的弹框
     */
    private void unBindDev() {
        if (mAppConnectInfo == null || mAppConnectInfo.getResults() == null) {
            return;
        }
        String userId = AccountInfo.getInstance().getUsrId();
        String deviceId = (String) SharedPreferenceUtil.get(NewNeedsSettingActivity.this, "DEVICE_ID", "");
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId)) {
            return;
        }
        boolean isMaster = userId.equals(mAppConnectInfo.getResults().getMasterId());
        DialogUtil.getInstance().showUnbindConfirmDialog(this, new DialogUtil.OnButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onPositiveButtonClick() {
                NetRequestMgr netRequest = NetRequestMgr.getInstance(NewNeedsSettingActivity.this);
                Map<String, Object> param = ParamSettingUtil.createDevUnbindParam(NewNeedsSettingActivity.this);
                // The unbind parameters are extended with the account's family id before sending.
                param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
                netRequest.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, param, new OnResultListener(), true);
                // Navigation to the login home starts right after sending, without waiting for the
                // reply; a successful reply also stops the status service and opens the app home.
                Intent intent = new Intent(NewNeedsSettingActivity.this, LoginHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, isMaster);
    }

    /**
     * 获取设备的名称
     */
    private void getDevName() {
        NetRequestMgr netRequest = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createUsrGetBindDevInfoParam();
        param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        netRequest.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, param, new OnResultListener(), true);
    }

    /**
     * 获取固件版本数据
     */
    private void getVersionData() {
        NetRequestMgr netRequest = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevGetFwVersionNEEDSERVParam(this);
        netRequest.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION, param, new OnResultListener(), true);
    }

    /**
     * 查询到版本信息后更新UI
     */
    public void updateVersion() {
        String currentVersion = NewNeedsGetStatusService.getCurrentVersion();
        boolean hasVersion = CommonUtil.jdNeedsHasNewVersion(currentVersion, NewNeedsGetStatusService.getNewVersion());
        if (hasVersion) {
            mList.get(4).setInfo("有新版本");
        } else if (TextUtils.isEmpty(currentVersion)) {
            mList.get(4).setInfo("");
        } else {
            mList.get(4).setInfo("版本" + currentVersion);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by the unbind, set-location, device-info and firmware requests; it branches on
     * msgType, and types without a branch are ignored.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String json) {
            Gson gson = new Gson();
            if (msgType == Common.MSG_TYPE.MSG_DEVUNBIND) {
                // The status service is stopped before going home, once the server has confirmed
                // the unbind.
                CommonUtils.stopGetStatusService(NewNeedsSettingActivity.this);
                CommonUtils.gotoAppHome(NewNeedsSettingActivity.this);
            } else if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) {
                // Checked first because the device-info reply may already have dismissed the
                // dialog.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                GetFwVersionBean bean = gson.fromJson(json, GetFwVersionBean.class);
                // An empty or unparsable body ends here; the dialog is already closed, but the
                // firmware row stays as it was.
                if (bean == null || bean.getResults() == null) {
                    return;
                }

                String version = bean.getResults().getVersion();
                String newversion = bean.getResults().getNewversion();
                // Both versions are stored in the service, which updateVersion then reads back.
                NewNeedsGetStatusService.setCurrentVersion(version);
                NewNeedsGetStatusService.setNewVersion(newversion);
                updateVersion();
            } else if (msgType == Common.MSG_TYPE.MSG_DEVGETALLINFO) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The dialog is closed before parsing, so a reply with no device list still clears
                // it.
                DeviceBeanInfer info = gson.fromJson(json, DeviceBeanInfer.class);
                if (info == null || info.getResults() == null || info.getResults().getDevList() == null) {
                    return;
                }
                String deviceId = (String) SharedPreferenceUtil.get(NewNeedsSettingActivity.this, "DEVICE_ID", "");
                // Walks the list in order and stops at the first device whose id equals the stored
                // DEVICE_ID; if none matches, the name row is left unchanged.
                for (int i = 0; i < info.getResults().getDevList().size(); i++) {
                    DeviceBeanInfer.ResultsBean.DevListBean bean = info.getResults().getDevList().get(i);
                    if (deviceId.equals(bean.getDeviceId())) {
                        String originDeviceName = bean.getParams().getDeviceName();
                        // keep the full name in the service, show the shortened one
                        NewNeedsGetStatusService.setDeviceName(originDeviceName);
                        String deviceName = originDeviceName;
                        if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 8) {
                            deviceName = deviceName.substring(0, 8) + "…";
                        }
                        mList.get(0).setInfo(deviceName);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            if (msgType == Common.MSG_TYPE.MSG_DCERV_GET_FW_VERSION) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Badge rules: 0 hides it, 1 to 9 shows the digit, and 10 or more shows "9+", so 12 displays
     * "9+". A negative count leaves the badge as it was.
     */
    private void updateUnreadMessage(int count) {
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
     * Sets the two static flags that NewNeedsDetailSettingActivity reads. notication becomes 1 if
     * either the clean or exchange reminder is on, and message becomes 1 if either SMS reminder is
     * on.
     */
    private void getMsgSetting() {
        NetRequestMgr netRequest = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.creatGetMsgSettingNeedsParam(this);
        netRequest.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_MSG_SETTING, param, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing key throws JSONException, which is printed and swallowed. If the
                    // second group's key is the missing one, notication has already been updated
                    // while message keeps its old value.
                    JSONObject resultObj = object.getJSONObject("results");
                    if ((resultObj.getInt("cleanRemind") == 1) || (resultObj.getInt("exchangeRemind") == 1)) {
                        NewNeedsDetailSettingActivity.notication = 1;
                    } else {
                        NewNeedsDetailSettingActivity.notication = 0;
                    }
                    if ((resultObj.getInt("cleanRemindSMS") == 1) || (resultObj.getInt("exchangeRemindSMS") == 1)) {
                        NewNeedsDetailSettingActivity.message = 1;
                    } else {
                        NewNeedsDetailSettingActivity.message = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

            }
        }, true);
    }

    @Override
    protected void onStatusDataReceived() {

    }

    @Override
    protected void onMessageDataReceived() {
        updateUnreadMessage(NewNeedsGetStatusService.getNotReadMessageCount());
    }

    @Override
    protected void onLocationDataReceived() {
        String province = (String) SharedPreferenceUtil.get(NewNeedsSettingActivity.this, "NEEDS_DEVICE_PROVINCE", "北京");
        String city = (String) SharedPreferenceUtil.get(NewNeedsSettingActivity.this, "NEEDS_DEVICE_CITY", "北京市");
        mList.get(1).setInfo(province + city);
        mAdapter.notifyDataSetChanged();
    }
}
