/*
 * Drives a water purifier's settings screen. It shows the device name, location, holiday mode,
 * salt alarm, consumable level and firmware version, and opens sub-screens for editing them.
 * onCreate binds the views, requests the bound-device list to find this device's name, reads the
 * saved location and wires the click handlers. After that, onResume and the base class's status
 * and location callbacks re-render the rows from static state held by WaterGetStatusService and
 * from shared preferences. The device type from CommonUtil decides which rows are visible and
 * which manual link opens. Unbinding asks for confirmation, sends a server request and, on
 * success, returns to the login home screen.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.utils.DialogUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.bean.AppConnect;
import cn.obrivex.caapp.waterpurifier.presenter.WaterSettingPresent;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class WaterPurifierSettingActivity extends WaterPurifiterBaseActivity implements View.OnClickListener {


    /**
     * These are request codes for startActivityForResult. onActivityResult only has a case for the
     * name code. The location row is refreshed instead by refreshLocation, which runs in onResume
     * and onLocationDataReceived.
     */
    private static final int REQUEST_CODE_DEVICE_NAME = 1;
    private static final int REQUEST_CODE_DEVICE_LOCATION = 2;
    /**
     * The generated ViewBinder fills these fields during ButterKnife.bind in onCreate. They are
     * null before that call.
     */
    @Bind(R.id.message_btn)
    ImageView mMsgBtn;
    @Bind(R.id.more_btn)
    ImageView mMoreBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.holiday_mode_img)
    ImageView mHolidayImg;
    @Bind(R.id.meterial_img)
    ImageView mMeterialImg;
    @Bind(R.id.maintenance_img)
    ImageView mMaintenanceImg;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.unbind_tv)
    TextView mUnbindTv;
    @Bind(R.id.dev_name)
    LinearLayout mDevName;
    @Bind(R.id.dev_location)
    LinearLayout mDevLocation;
    @Bind(R.id.dev_param)
    LinearLayout mDevParam;
    @Bind(R.id.dev_msg)
    LinearLayout mDevMsg;
    @Bind(R.id.dev_instructions)
    LinearLayout mDevInstruct;
    @Bind(R.id.dev_version)
    LinearLayout mDevVersion;
    @Bind(R.id.filter_layout)
    LinearLayout mFilterLayout;
    @Bind(R.id.dev_name_txt)
    TextView mDevNameTxt;
    @Bind(R.id.location_txt)
    TextView mLocationTxt;
    @Bind(R.id.version_txt)
    TextView mVersionTxt;
    @Bind(R.id.new_version_icon)
    TextView mNewVersionIcon;
    @Bind(R.id.holiday_layout)
    LinearLayout mHolidayLayout;
    @Bind(R.id.msg_layout)
    LinearLayout mMsgLayout;
    @Bind(R.id.white_layout)
    LinearLayout mWhiteLayout;
    private WaterSettingPresent mPresent;
    private AppConnect mAppConnectInfo;
    /**
     * refreshLocation caches these values, and city is passed to the location picker as the
     * "cityname" extra.
     */
    private String province;
    private String city;
    /**
     * A value of 0 selects the off image and 1 the on image. Any other value leaves the current
     * image unchanged.
     */
    private int holidayMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before ButterKnife.bind, because binding finds views in
        // it. Binding in turn has to come before getDevName, refreshLocation and initData, since
        // all three touch the bound fields.
        setContentView(R.layout.activity_water_purifier_setting);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        // This only starts an asynchronous request. The name row is filled later, inside the
        // callback.
        getDevName();
        refreshLocation();
        initData();
    }

    @Override
    protected void onResume() {
        // Re-rendering on every resume picks up changes made in the sub-screens this one opens,
        // such as holiday mode or the device name.
        super.onResume();
        refreshName();
        refreshLocation();
        refreshHoliydayMode();
        refreshYanQue();
        refreshVersion();
        refreshMeterial();

    }

    private void initData() {
        mPresent = new WaterSettingPresent();
        mTitleTv.setText("更多");
        // INVISIBLE hides these buttons but keeps their space in the title bar, unlike GONE.
        mMsgBtn.setVisibility(View.INVISIBLE);
        mMoreBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(this);
        mDevName.setOnClickListener(this);
        mDevLocation.setOnClickListener(this);
        mDevParam.setOnClickListener(this);
        mDevMsg.setOnClickListener(this);
        mDevInstruct.setOnClickListener(this);
        mDevVersion.setOnClickListener(this);
        mFilterLayout.setOnClickListener(this);
        mUnbindTv.setOnClickListener(this);
        mHolidayLayout.setOnClickListener(this);
        // Type 1 hides the message row and shows the white layout, and type 2 hides the white
        // layout. Any other type leaves the visibility set in the XML.
        if (CommonUtil.getInstance().getDevType() == 1) {

            mMsgLayout.setVisibility(View.GONE);
            mWhiteLayout.setVisibility(View.VISIBLE);
        } else if (CommonUtil.getInstance().getDevType() == 2) {
            mWhiteLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A name longer than 7 characters is cut to its first 7 plus an ellipsis. For example,
     * "Kitchen Purifier" (16 characters) shows as "Kitchen…". Null or empty names pass through
     * unchanged.
     */
    private void refreshName() {
        String devName = WaterGetStatusService.sDeviceName;
        String name;
        if (!TextUtils.isEmpty(devName) && devName.length() > 7) {
           name = devName.substring(0,7)+"…";
        }else{
            name = devName;
        }
        mDevNameTxt.setText(name);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // The handler dispatches on the clicked view's id. The remaining bound views have no
        // listener, and ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.dev_name:
                intent = new Intent(WaterPurifierSettingActivity.this, WaterPurifierDevNameActivity.class);
                // The current name is passed under "devName", and onActivityResult reads the new
                // name back under the same key.
                intent.putExtra("devName", WaterGetStatusService.sDeviceName);
                startActivityForResult(intent, REQUEST_CODE_DEVICE_NAME);
                break;
            case R.id.dev_location:
                intent = new Intent(WaterPurifierSettingActivity.this, WaterPurifiterDevLocationActivity.class);
                intent.putExtra("cityname", city);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE_DEVICE_LOCATION);
                break;
            case R.id.dev_param:
                startActivity(new Intent(WaterPurifierSettingActivity.this, WaterPurifierDevParamSettingActivity.class));
                break;
            case R.id.dev_msg:
                startActivity(new Intent(WaterPurifierSettingActivity.this, WaterPurifierDevMsgActivity.class));

                break;
            case R.id.dev_instructions:

                // The manual opens in whatever app handles ACTION_VIEW for the URL. Device types
                // other than 1 and 2 leave content_url null, so nothing starts.
                Intent  intent1 = new Intent();
                intent1.setAction("android.intent.action.VIEW");
                Uri content_url = null;
                if (CommonUtil.getInstance().getDevType() == 1) {
                    content_url = Uri.parse("https://files.example/help/GDWater/JSWATER/JSWater.pdf");
                } else if (CommonUtil.getInstance().getDevType() == 2) {
                    content_url = Uri.parse("https://files.example/help/GDWater/RSWATER/RSWater.pdf");
                }
                if (null != content_url) {
                    intent1.setData(content_url);
                    startActivity(intent1);
                }

                break;
            case R.id.dev_version:
                startActivity(new Intent(WaterPurifierSettingActivity.this, WaterPurifierOtaActivity.class));
                break;
            case R.id.filter_layout:
                startActivity(new Intent(WaterPurifierSettingActivity.this, WaterPurifierFilterActivity.class));
                break;
            case R.id.unbind_tv:
                unBindDev();
                break;

            case R.id.holiday_layout:
                startActivity(new Intent(WaterPurifierSettingActivity.this, WaterPurifierHolidayModeActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled name edit leaves the row as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DEVICE_NAME:
                    if (data != null) {
                        String devName = data.getStringExtra("devName");
                        // Storing the name in the shared static makes it available to refreshName,
                        // which runs in onResume right after this callback.
                        WaterGetStatusService.sDeviceName = devName;
                        String name;
                        // This path cuts at 8 characters rather than 7. For example, "Living Room
                        // Purifier" becomes "Living R…".
                        if (!TextUtils.isEmpty(devName) && devName.length() > 8) {
                            name = devName.substring(0, 8) + "…";
                        } else {
                            name = devName;
                        }
                        mDevNameTxt.setText(name);
                    }

                    break;
            }
        }
    }

    private void refreshLocation() {
        // The default values are used until a location has been saved under these keys.
        province = (String) SharedPreferenceUtil.get(WaterPurifierSettingActivity.this, "WATER_DEVICE_PROVINCE", "北京");
        city = (String) SharedPreferenceUtil.get(WaterPurifierSettingActivity.this, "WATER_DEVICE_CITY", "北京市");
        // Province and city are joined with no separator. With the defaults, that is "北京" followed
        // by "北京市".
        String locationName = province + city;
        mLocationTxt.setText(locationName);
    }

    private void refreshHoliydayMode() {
        // A status report more than 8000 timestamp units newer than the last local holiday-mode
        // change wins. Otherwise the value set locally in the holiday-mode screen is shown,
        // because an older status may predate that change. For example, a status of 20000 against
        // a change at 15000 gives a difference of 5000, so the local value is used.
        if (WaterGetStatusService.getStatusBean().getTimeStamp() - WaterGetStatusService.getsHolidayModeTimeStamp() > 8000) {
            holidayMode = WaterGetStatusService.getStatusBean().getVocation();
         }else{
            holidayMode = WaterPurifierHolidayModeActivity.getHolidayMode();
        }
        switch (holidayMode) {
            case 0:
                mHolidayImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_off_btn);
                break;
            case 1:
                mHolidayImg.setImageResource(R.drawable.dcerv_ion_holiday_mode_on_btn);
                break;
        }
    }
    private void refreshYanQue() {
        // The salt alarm applies only to type 2. An alarm of 0 shows the plain icon and 1 shows
        // the selected icon.
        if (CommonUtil.getInstance().getDevType() == 2) {//软化
            switch (WaterGetStatusService.getStatusBean().getSaltAlarm()){
                case 0:
                    mMaintenanceImg.setImageResource(R.mipmap.water_yanque);
                    break;
                case 1:
                    mMaintenanceImg.setImageResource(R.mipmap.water_yanque_select);
                    break;
            }
        }
    }
    private void refreshMeterial() {//耗材
        // At or below 10 the consumable icon switches to its highlighted form. For example, 10
        // shows the selected icon and 11 shows the normal one.
        if (WaterGetStatusService.getStatusBean().getMaterial1()<=10) {
            mMeterialImg.setImageResource(R.mipmap.water_haocai_select);
        }else{
            mMeterialImg.setImageResource(R.mipmap.water_haocai);
        }
    }

    private void refreshVersion() {
        //检查版本更新
        if (CommonUtil.isNewVersion()) {
            // When an update is available, the badge replaces the version text. Otherwise the
            // module's current software version is shown.
            mNewVersionIcon.setVisibility(View.VISIBLE);
           mVersionTxt.setText("");
        } else {
            mNewVersionIcon.setVisibility(View.GONE);
            mVersionTxt.setText(WaterGetStatusService.getStatusBean().getModuleSVersion());
        }
    }

    /**
     * The method returns without any dialog if the connect info or its results are missing, or if
     * no saved device id or user id exists.
     */
    private void unBindDev() {
        mAppConnectInfo = WaterGetStatusService.getsAppConnectInfo();
        if (mAppConnectInfo != null && mAppConnectInfo.getResults() != null) {
            String usrId = AccountInfo.getInstance().getUsrId();
            String preMasterId = (String) SharedPreferenceUtil.get(WaterPurifierSettingActivity.this, "DEVICE_ID", "");
            if (TextUtils.isEmpty(preMasterId) || TextUtils.isEmpty(usrId)) {
                return;
            }
            // The flag records whether the logged-in user is the master recorded for this device,
            // and it is passed through to the confirm dialog.
            boolean flag = usrId.equals(mAppConnectInfo.getResults().getMasterId());
            DialogUtil.getInstance().showUnbindConfirmDialog(WaterPurifierSettingActivity.this, new DialogUtil.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    // The unbind request is sent only after the user confirms. The negative button
                    // does nothing.
                    NetRequestMgr instance = NetRequestMgr.getInstance(WaterPurifierSettingActivity.this);
                    Map<String, Object> param = ParamSettingUtil.createDevUnbindParam(WaterPurifierSettingActivity.this);
                    // realFamilyId is added on top of the base unbind parameters built from this
                    // activity.
                    param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
                    // Only a successful unbind returns to LoginHomeActivity, clearing the
                    // activities above it; a failure shows the error and stays here.
                    instance.sendRequest(Common.MSG_TYPE.MSG_DEVUNBIND, param, new cn.obrivex.caapp.aircleaner.net.ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
                            Intent intent = new Intent(WaterPurifierSettingActivity.this, LoginHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                            cn.obrivex.caapp.commonui.util.CommonUtil.showErrorDialog(WaterPurifierSettingActivity.this, errorCode);
                        }
                    }, true);

                }

                @Override
                public void onNegativeButtonClick() {

                }
            }, flag);
        }


    }

    private void getDevName() {
        // The method asks for every device bound to the family, then picks the one whose id
        // matches the DEVICE_ID saved in preferences.
        cn.obrivex.caapp.dcerv.net.NetRequestMgr instance = cn.obrivex.caapp.dcerv.net.NetRequestMgr.getInstance(WaterPurifierSettingActivity.this);
        Map<String, Object> param = cn.obrivex.caapp.dcerv.util.ParamSettingUtil.createUsrGetBindDevInfoParam();
        param.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        instance.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, param, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
                DeviceBeanInfer devInfo = new Gson().fromJson(data, DeviceBeanInfer.class);
                // If the response is missing, malformed or has no device list, nothing changes on
                // screen.
                if (devInfo != null && devInfo.getResults() != null && devInfo.getResults().getDevList() != null) {
                    List<DeviceBeanInfer.ResultsBean.DevListBean> devList = devInfo.getResults().getDevList();
                    String preMasterId = (String) SharedPreferenceUtil.get(WaterPurifierSettingActivity.this, "DEVICE_ID", "");
                    for (int i = 0; i < devList.size(); i++) {
                        DeviceBeanInfer.ResultsBean.DevListBean devListBean = devList.get(i);
                        // The first matching device wins because of the break. When no device
                        // matches, the name row keeps whatever refreshName showed.
                        if (preMasterId.equals(devListBean.getDeviceId())) {
                            String devName = devListBean.getParams().getDeviceName();
                            WaterGetStatusService.sDeviceName = devName;
                            String name;
                            if (!TextUtils.isEmpty(devName) && devName.length() > 7) {
                                name = devName.substring(0,7)+"…";
                            }else{
                                name = devName;
                            }
                            mDevNameTxt.setText(name);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

            }
        }, true);

    }

    @Override
    protected void onStatusDataReceived() {
        refreshHoliydayMode();
        refreshYanQue();
        refreshVersion();
        refreshMeterial();
    }

    @Override
    protected void onLocationDataReceived() {
        refreshLocation();
    }

}
