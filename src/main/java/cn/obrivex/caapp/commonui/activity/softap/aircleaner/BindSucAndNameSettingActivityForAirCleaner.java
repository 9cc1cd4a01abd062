/*
 * Runs the screen shown after a device is found during binding, where the user names the device
 * and confirms it with the server. onCreate reads the "easy_link_str" bundle and the shared
 * DevBindingInfo, DevDetailInfo and AppliancesInfo singletons to pick the device id, icon, model
 * text and default name. Tapping the next button sends a bind request through CommunicationMgr.
 * RequestHandler then chains a set-name request and, once that succeeds, opens either the room
 * step (SoftAP flow) or BindOKActivity. The token and name fields are filled by the click handler
 * and read later by requestDevName and the handler, so the bind must come before the naming
 * request.
 */
package cn.obrivex.caapp.commonui.activity.softap.aircleaner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.RoomSelectActivity;
import cn.obrivex.caapp.commonui.activity.easylink.BindOKActivity;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 针对空气净化器定制的设备绑定成功后名字设定界面<br/>
 */
public class BindSucAndNameSettingActivityForAirCleaner extends CommonBaseActivity implements AsyncImageLoader.ImageCallback {
    private static final String TAG = "BindSucAndNameSettingActivityForAirCleaner";
    private TextView devName, devNumber;
    private EditText nameEt;
    private String name;
    private String imgUrlSec;
    private String devId;
    /**
     * Default name suggested in the hint and sent when the user leaves the field blank; it stays
     * "" if getHintName matches none of its type ids.
     */
    private String devHint = "";
    /**
     * Shared loader: downBmpFromUrl sets its parameters and then starts it, and results come back
     * through onImageLoaded.
     */
    private AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
    private ImageView iconImg;
    /**
     * Filled from devId when the button is tapped, then read again by requestDevName when the bind
     * reply arrives.
     */
    private String token = "";
    /**
     * Comes from the bundle's "fromSoftAp" flag and decides three things: the button label, where
     * goBack returns to, and whether a successful naming leads to room setting or to
     * BindOKActivity.
     */
    private boolean mIsFromSoftAP = false;
    /**
     * Intent bundle under "easy_link_str"; when present it supplies the device id and image URL,
     * and goBack passes it back to the SoftAP screen.
     */
    private Bundle mBundle = null;
    /**
     * Created on each tap of the next button and dismissed on a server reply or in onPause.
     */
    private ProgressDialog dialog;
    private RequestHandler mHandler;
    public boolean fromQR;


    /**
     * devId starts as "" so it is never null before onCreate assigns it.
     */
    public BindSucAndNameSettingActivityForAirCleaner() {
        devId = "";
    }

    /**
     * Set to 0 only in onCreate, when the intent bundle is present; any other case keeps 1.
     */
    private int fromUI = 1;  // 0是设备ID由Bundle传入，1是使用绑定信息中的图片

    /**
     * Maps the binding type id to a default Chinese device name, stores it in devHint and returns
     * it. For example, "0810" gives "我的空气净化器". An id outside the list leaves devHint unchanged.
     */
    private String getHintName() {
        if (DevBindingInfo.getInstance().getBindingTypeId().equals("0600")) {
            // 洗衣机
            devHint = "我的洗衣机";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0700")) {
            // 电子坐便器
            devHint = "我的电子坐便器";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0200")) {
            // 煎烤箱
            devHint = "我的煎烤箱";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0210")) {
            // For type "0210", the sub-type names SS87K and NU-SS87K get the steamer name; every
            // other sub-type gets the steam-oven name.
            if (!"SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())
                    && !"NU-SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())) {
                devHint = "我的蒸烤箱";
            } else {
                devHint = "我的蒸箱";
            }
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0300")) {
            // 压力锅
            devHint = "我的压力锅";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0400")) {
            // 扫地机器人
            devHint = "我的智能吸尘器";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0500")) {
            // 面包机
            devHint = "我的面包机";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0800")) {
            // 新风
            devHint = "我的新风系统";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0810")) {
            // 空气净化器
            devHint = "我的空气净化器";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0900")) {
            // 空调
            devHint = "我的空调";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0820")) {
            // 浴霸
            devHint = "我的浴霸";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("1100")) {
            // 洗碗机
            devHint = "我的洗碗机";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) {
            // 冰箱
            devHint = "我的冰箱";
        }

        return devHint;

    }

    /**
     * 设备绑定发送名字的请求
     */
    private void requestDevName() {
        // Logs the sub-type and the device id at error level, so they show even when lower log
        // levels are filtered out.
        MyLog.e(TAG, "设备类型为" + DevBindingInfo.getInstance().getBindingSubType());
        MyLog.e(TAG, "设备类型为" + devId);

        // Builds the naming request. It must run after the bind reply because it reuses the token
        // and name set when the button was tapped.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("usrId", AccountInfo.getInstance().getUsrId());
        parameters.put("deviceId", devId);
        parameters.put("token", token);
        parameters.put("deviceName", name);


        // 发送到信令
        CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        // The handler is set again before each send so this request's reply reaches this screen's
        // RequestHandler.
        communicationMgr.setHandler(mHandler);
        communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, parameters, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android only accepts a window feature before any content is added, so this has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_name_setting);
        StatusBarUtil.initTitleBar(this, true);
        Bitmap bmp = null;
        mHandler = new RequestHandler(this);
        devName = (TextView) findViewById(R.id.device_name_text);
        devNumber = (TextView) findViewById(R.id.device_number_text);
        devName.setText((DevBindingInfo.getInstance().getBindingTypeName()));

        iconImg = (ImageView) findViewById(R.id.nameset_icon);
        findViewById(R.id.back_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Without this bundle, imgUrlSec stays null, and fromQR and mIsFromSoftAP stay false.
        mBundle = getIntent().getBundleExtra("easy_link_str");
        if (mBundle != null) {
            imgUrlSec = mBundle.getString("zb_url");
            fromQR = mBundle.getBoolean("fromQR", false);
            mIsFromSoftAP = (mBundle.getBoolean("fromSoftAp"));
        }
        // The model text is hidden for QR binding and for the six listed NP sub-type names.
        if (fromQR){
            devNumber.setVisibility(View.INVISIBLE);
        }else{
            String name = DevBindingInfo.getInstance().getBindingSubTypeName();
            if("NP-2F7".equals(name)||
                    "NP-F86W2F7".equals(name)||
                    "NP-6MEW2F7".equals(name)||
                    "NP-8LZW2F7".equals(name)||
                    "NP-WB8W2F7".equals(name)||
                    "NP-G86W2F7".equals(name)){
                devNumber.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the hiding rules, so these three sub-types always show the model text, even
        // in the QR flow.
        if ("PXP60C".equals(DevBindingInfo.getInstance().getBindingSubType())||
                "63C8PX".equals(DevBindingInfo.getInstance().getBindingSubType())||
                "54BA1C".equals(DevBindingInfo.getInstance().getBindingSubType())){
            devNumber.setVisibility(View.VISIBLE);
        }

        String devNumberText;
        // Fresh-air, air-cleaner and bath-heater types ("0800", "0810", "0820") show the sub-type
        // name. All other types show the name held in DevDetailInfo.
        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) || "0810".equals(DevBindingInfo.getInstance().getBindingTypeId()) || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            devNumberText = DevBindingInfo.getInstance().getBindingSubTypeName();
        } else {
            devNumberText = DevDetailInfo.getInstance().getName();
        }
        devNumber.setText(devNumberText);
        String url = DevBindingInfo.getInstance().getBindingPicUrl();
        // A non-empty "zb_url" from the bundle is loaded in preference to the binding picture URL.
        if (imgUrlSec != null && !"".equals(imgUrlSec)) {
            Glide.with(this).load(imgUrlSec).into(iconImg);
        } else {
            Glide.with(this).load(url).into(iconImg);
        }

        if (mBundle != null) {
            fromUI = 0;
            // "device_id_sd128" wins over "dev_id" whenever it is non-empty.
            devId = mBundle.getString("dev_id");
            if (!TextUtils.isEmpty(mBundle.getString("device_id_sd128"))) {
                devId = mBundle.getString("device_id_sd128");
            }
            devHint = getHintName();
        } else {
            devId = DevDetailInfo.getInstance().getDevId();
            devHint = getHintName();
        }
        // This local variable shadows the devName field and points to a different view, the prompt
        // line.
        TextView devName = (TextView) findViewById(R.id.name_set_msg1);
        devName.setText("为" + DevBindingInfo.getInstance().getBindingTypeName() + "设定一个名字");

        String imgUrl;
        // With a bundle, the icon is taken from the loader cache under the URL that AppliancesInfo
        // holds for this device id. Without one, it is the bitmap already kept in DevBindingInfo.
        if (fromUI == 0) {
            imgUrl = AppliancesInfo.getInstance().getUrlOfId(devId);
            if ((asyncImageLoader.isCached(imgUrl))) {
                bmp = asyncImageLoader.getCachedImg(imgUrl);
            }
        } else {
            bmp = DevBindingInfo.getInstance().getBindingBitmap();
        }

        // When neither source has a bitmap, the binding picture is downloaded, and onImageLoaded
        // applies it later.
        if (bmp != null) {
            iconImg.setImageBitmap(bmp);
        } else {
            imgUrl = DevBindingInfo.getInstance().getBindingPicUrl();
            downBmpFromUrl(devId, imgUrl);
        }

        final TextView nextText = (TextView) findViewById(R.id.nameset_next);

        if (mIsFromSoftAP) {
            nextText.setText("下一步");
        }

        nameEt = (EditText) findViewById(R.id.nameset_name);
        nameEt.setHint(devHint);
        // Names are limited to 8 characters for model RS870 and for type "0400".
        String mAppModel = AppliancesInfo.getInstance().getmSubTypeIdOfId(devId);
        if ((mAppModel != null && mAppModel.equals("RS870")) || DevBindingInfo.getInstance().getBindingTypeId().equals("0400")) {
            nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry falls back to the hint. For example, an air cleaner named "" is
                // sent as "我的空气净化器".
                name = nameEt.getText().toString();
                //如果名字为空，则将该名字设为设备类型的默认名称
                if (name.equals("")) {
                    name = devHint;
                }
                dialog = Util.getProgressDialog(BindSucAndNameSettingActivityForAirCleaner.this);
                dialog.show();
                Util.setProgressDialogText(dialog);
                // A null hash becomes "" so the request map never holds a null token.
                token = Util.hashEncryptForDevId(devId);
                if (token == null) {
                    token = "";
                }
                // The chosen name is stored in the shared detail object before the server has
                // confirmed it.
                DevDetailInfo.getInstance().setName(name);
                //请求绑定设备
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("usrId", AccountInfo.getInstance().getUsrId());
                parameters.put("deviceId", devId);
                parameters.put("token", token);
                parameters.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
                parameters.put("familyId", AccountInfo.getInstance().getFamilyId());
                parameters.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

                // 发送到信令
                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                communicationMgr.setHandler(mHandler);
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVBIND, parameters, true);
            }
        });
    }

    @Override
    public void onResume() {
        // Puts the cursor after any existing text when the screen returns.
        nameEt.setSelection(nameEt.getText().length());
        // Resetting the status to 0 lets RequestHandler show error tips again, since it skips them
        // while the status is 1.
        NoActionTip.popwindowStatus = 0;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the progress dialog from staying on screen while this activity is paused.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 下载设备的icon
     *
     * @param id
     * @param urlSec
     */
    private void downBmpFromUrl(String id, String urlSec) {
        // The two one-item lists are parallel: the id at index 0 goes with the URL at index 0, and
        // the loader reports that id back in onImageLoaded.
        ArrayList<String> devIds = new ArrayList<String>();
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(urlSec);
        devIds.add(id);
        asyncImageLoader.setParams(devIds, urls, this);
        asyncImageLoader.startLoader(false);
    }

    @Override
    public void onImageLoaded(Bitmap bmp, String url, String devId) {
        if (bmp != null) {
            // Only a bitmap for the current devId is shown. It is also stored in DevBindingInfo,
            // where onCreate looks for it when there is no bundle.
            if (devId != null && devId.equals(this.devId)) {
                iconImg.setImageBitmap(bmp);
                DevBindingInfo.getInstance().setBindingBitmap(bmp);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The system back key behaves exactly like the on-screen back button.
        goBack();
    }

    private void goBack() {
        // In the SoftAP flow, the Wi-Fi setup screen is reopened with the original bundle, and
        // CLEAR_TOP removes the screens above it. This screen finishes in both flows.
        if (mIsFromSoftAP) {
            //如果是从softAP进行绑定则要重新到softAP的设置界面
            Intent intent = new Intent(BindSucAndNameSettingActivityForAirCleaner.this,
                    SoftAPSetWorkWifiAirCleanerActivity.class);
            intent.putExtra("softAPName_bundle", mBundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    private void goToSelectRoom() {
        SetRoomRequest();
    }

    /**
     * Assigns the device to no room (roomId is "") with a freshly computed token. On success it
     * opens RoomSelectActivity with the id, name and image URL; on failure it only shows a toast.
     * This activity stays open in both cases.
     */
    private void SetRoomRequest() {
        NetRequestMgr mRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> parameters = new HashMap<>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        String token = Util.hashEncryptForDevId(devId);
        parameters.put("usrId", usrId);
        parameters.put("deviceId", devId);
        parameters.put("token", token);
        parameters.put("familyId", familyId);
        parameters.put("roomId", "");
        parameters.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        mRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_DEV_SET_ROOM, parameters, new ResultListener() {
            @Override
            public void onResponseSuccess(final Common.MSG_TYPE requestId, final String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyLog.d("DEV_SET_ROOM", "room set SUCCEED");
                Intent toIntent = new Intent(BindSucAndNameSettingActivityForAirCleaner.this, RoomSelectActivity.class);
                toIntent.putExtra("Device_ID", devId);
                toIntent.putExtra("Device_Name", name);
                toIntent.putExtra("imgUrlSec", imgUrlSec);
                startActivity(toIntent);
            }

            @Override
            public void onResponseFail(final Common.MSG_TYPE requestId, final int errorCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyLog.d("DEV_SET_ROOM", "room set Fail");
                Toast.makeText(BindSucAndNameSettingActivityForAirCleaner.this, "房间请求失败", Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    /**
     * Holds the activity through a weak reference so queued replies do not keep a closed screen in
     * memory. Replies that arrive after the activity is gone are dropped.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<BindSucAndNameSettingActivityForAirCleaner> weakReference;

        private RequestHandler(BindSucAndNameSettingActivityForAirCleaner activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindSucAndNameSettingActivityForAirCleaner bindSucAndNameSettingActivityForAirCleaner = weakReference.get();
            if (bindSucAndNameSettingActivityForAirCleaner == null) {
                return;
            }
            // For success messages, msg.obj carries the request type, which tells the bind reply
            // apart from the naming reply.
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    Common.MSG_TYPE info = (Common.MSG_TYPE) msg.obj;
                    // 绑定成功后设定名字
                    if (info == Common.MSG_TYPE.MSG_DEVBIND) {
                        bindSucAndNameSettingActivityForAirCleaner.requestDevName();
                    }
                    if (info == Common.MSG_TYPE.MSG_DEVSETNAME) {
                        // 如果 dialog 正在显示，　则close dialog
                        if (bindSucAndNameSettingActivityForAirCleaner.dialog.isShowing()) {
                            bindSucAndNameSettingActivityForAirCleaner.dialog.dismiss();
                        }
                        if (bindSucAndNameSettingActivityForAirCleaner.mIsFromSoftAP) {
                            // 名字设定成功，进行房间选择
                            bindSucAndNameSettingActivityForAirCleaner.goToSelectRoom();
                        } else {
                            // 绑定成功激活后跳转绑定OK界面
                            Bundle lBundle = new Bundle();
                            lBundle.putString("ervSetName", bindSucAndNameSettingActivityForAirCleaner.name);
                            lBundle.putString("ervDevId", bindSucAndNameSettingActivityForAirCleaner.devId);
                            lBundle.putString("imgUrlSec", bindSucAndNameSettingActivityForAirCleaner.imgUrlSec);
                            lBundle.putBoolean("fromQR", bindSucAndNameSettingActivityForAirCleaner.fromQR);
                            Intent intent = new Intent(bindSucAndNameSettingActivityForAirCleaner, BindOKActivity.class);
                            intent.putExtra("bind_bundle", lBundle);
                            bindSucAndNameSettingActivityForAirCleaner.startActivity(intent);
                        }

                    }
                    break;

                case Common.COMM_FAIL:
                    // 如果 dialog 正在显示，　则close dialog
                    if (bindSucAndNameSettingActivityForAirCleaner.dialog.isShowing()) {
                        bindSucAndNameSettingActivityForAirCleaner.dialog.dismiss();
                    }

                    // 0x1fff is used only when the message has no data bundle. A bundle without
                    // "errorCode" yields 0, the default of Bundle.getInt.
                    int errorCode = 0x1fff;
                    Bundle bd = msg.getData();
                    if (bd != null) {
                        errorCode = bd.getInt("errorCode");
                    }

                    // An authentication error logs the user out and shows no other tip.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout(); // 弹出登出提示
                        return;
                    }

                    // "该名字已经存在"的errorCode为4111
                    if (errorCode == Common.ERROR_NAME_DUPLICATE) {
                        // The tip is skipped while the popup status is 1.
                        if (NoActionTip.popwindowStatus != 1) {
                            new NoActionTip(bindSucAndNameSettingActivityForAirCleaner, "该名字已经存在").tipShow();
                        }
                        return;
                    }

                    // Every other code is turned into a server error text by Util and shown with
                    // the same status check.
                    String errorMsgShow = Util.getServerErrMsg(errorCode);
                    if (NoActionTip.popwindowStatus != 1) {
                        new NoActionTip(bindSucAndNameSettingActivityForAirCleaner, errorMsgShow).tipShow();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
