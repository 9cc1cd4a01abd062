/*
 * Shows the screen where the user names a newly connected appliance, then registers and names it
 * on the server and opens room selection. onCreate picks a layout and a default name from the type
 * held in the DevBindingInfo singleton. onResume either fills the screen straight from the intent
 * bundle (the isRobot1000cOr600cOr680c subtypes) or polls the server every 5 seconds until a type
 * lookup succeeds and updateUI runs. On submit, the non-robot subtypes first send a bind request;
 * every path then runs requestDevName, SetRoomRequest and RoomSelectActivity in that order. The
 * fields dev_id, name, imgUrl and bundle are shared by all these steps, and the "from" flags
 * decide where back navigation goes.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.view.NeedsDialog;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.RoomSelectActivity;
import cn.obrivex.caapp.commonui.activity.btbind.BluetoothWorkWifiActivity;
import cn.obrivex.caapp.commonui.bean.SoftAPConnSuccessBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.util.KeyboardUtil;
import cn.obrivex.caapp.fragment.QRFragment;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click handler, as the image-loader callback that receives the device picture,
 * and as the soft-keyboard listener that reshapes the alternate layout.
 */
public class SucBindAPActivity extends CommonBaseActivity implements View.OnClickListener, AsyncImageLoader.ImageCallback, KeyboardUtil.OnSoftKeyboardChangeListener {

    /**
     * One progress dialog covers both the polling and the submit chain; the network callbacks and
     * onPause close it.
     */
    private ProgressDialog dialog = null;
    private TextView titleTv;
    private TextView titleText;
    private TextView toastText;
    private TextView numberText;
    private EditText dvsName;
    private ImageView devImg;
    /**
     * Set by updateUI from the server reply, or by updateUIForRsf1000c from the bundle key
     * "zb_url"; it is forwarded to RoomSelectActivity as "imgUrlSec".
     */
    private String imgUrl;
    private Bundle bundle;
    /**
     * Stays the empty string when the intent carries no bundle; it is used both as the deviceId
     * and as the input for the token hash.
     */
    private String dev_id = "";
    /**
     * fromQR, fromNoWifi and formSoftAP come from the bundle; only goBack reads them. onCreate
     * also forces fromQR to true when DevBindingInfo holds a non-empty qrid.
     */
    private boolean fromQR = false;
    private boolean fromNoWifi = false;

    private boolean formSoftAP = false;
    /**
     * onCreate always sets this to true, so goBack reaches its searchOK branch whenever the
     * subtype checks and searchAdded do not match first.
     */
    private boolean searchOK = false;

    /**
     * When null, polling calls loadData by device id; otherwise it calls loadDataSD128 by QR code
     * and sends this value as "item".
     */
    public String itemStr;
    /**
     * Filled on submit with the trimmed input, or with devHint when the field is blank, before any
     * naming request reads it.
     */
    private String name;
    /**
     * Serves both as the placeholder text and as the fallback device name; onCreate replaces it
     * for known type ids.
     */
    private String devHint = "请输入名字";
    /**
     * A new Timer is created on each onResume on the polling path; it is cancelled on the first
     * successful lookup and in onPause.
     */
    private Timer updateTimer;
    /**
     * If any of these three flags is true, onResume skips polling. They are boxed Booleans, so
     * their false initial values keep the unboxing in onResume from throwing.
     */
    private Boolean qrIsIllegal = false;
    private Boolean searchAdded = false;
    private Boolean searchUnkown = false;


    /**
     * Root of the alternate layout; its maximum height is recomputed whenever the keyboard or the
     * navigation bar changes the free space.
     */
    private ConstraintLayout mLayoutMain;

    private TextView  mSubmitDvsNameBtn;
    /**
     * Layout changes whose bottom shifts by exactly this amount are read as the navigation bar
     * showing or hiding.
     */
    private int mNavBarHeight = 0;
    public boolean mIsNavBarShowing = false;
    /**
     * Kept so onDestroy can unregister the same listener that observeSoftKeyboard added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;



    /**
     * The order of steps matters: window setup, then the layout, then view lookups, then the
     * bundle flags, then the name hint, then the progress dialog and the layout listeners.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // A window feature must be requested before any content is set, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Robot subtypes and "AR60K" get a separate layout that reacts to the keyboard and the
        // navigation bar; all other types use the plain layout and skip the listeners.
        if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())||"AR60K".equals(DevBindingInfo.getInstance().getBindingSubType())) {

            // Resize mode makes the window shrink when the keyboard opens, so the layout listeners
            // and the keyboard observer can see the height change.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().getDecorView().setSystemUiVisibility(0x00000200);


            setContentView(R.layout.common_activity_suc_bind_ap_rsf1000c);

            mOnGlobalLayoutListener =  KeyboardUtil.observeSoftKeyboard(this, this);

            // Compares the full display height with the app window height; the gap is the space
            // taken by system bars.
            mNavBarHeight = cn.obrivex.caapp.aircleaner.utils.CommonUtil.getNavigationBarHeight(this);
            Display display = getWindowManager().getDefaultDisplay();
            Point sizeReal = new Point();
            Point sizeWin = new Point();
            display.getRealSize(sizeReal);
            display.getSize(sizeWin);

            // Example: with a 126 px bar, a real height of 2340 and a window height of 2214, the
            // gap is 126, which is at least 126, so the bar counts as showing. With equal heights
            // neither branch runs and the flag stays false.
            if ((sizeReal.y-sizeWin.y)>=mNavBarHeight){
                mIsNavBarShowing = true;
            }else if (sizeReal.y>sizeWin.y&&sizeReal.y-sizeWin.y<mNavBarHeight){
                mIsNavBarShowing = false;
            }

        } else {
            setContentView(R.layout.common_activity_suc_bind_ap);
        }

        StatusBarUtil.initTitleBar(this, true);

        dialog = Util.getProgressDialog(this);
        dvsName = (EditText) findViewById(R.id.device_name);
        titleTv = (TextView) findViewById(R.id.title_success_text);
        toastText = (TextView) findViewById(R.id.toast_text);
        numberText = (TextView) findViewById(R.id.dev_number_text);
        titleText = (TextView) findViewById(R.id.ap_header_title_tv);
        devImg = (ImageView) findViewById(R.id.dev_img);
        mLayoutMain = (ConstraintLayout) findViewById(R.id.layout_main) ;
        mSubmitDvsNameBtn = (TextView)findViewById(R.id.submit_dvs_name_btn);
        mSubmitDvsNameBtn.setOnClickListener(this);


        findViewById(R.id.back_btn_img).setOnClickListener(this);

        // The bundle may be absent; the fields then keep their defaults and bundle stays null for
        // the later steps that forward it.
        bundle = getIntent().getBundleExtra("dvs_name_bundle");
        if (bundle != null) {
            dev_id = bundle.getString("dev_id");
            fromQR = bundle.getBoolean("from_qr");
            fromNoWifi = bundle.getBoolean("from_nowifi");
            formSoftAP = bundle.getBoolean("fromSoftAp");

        }
        if ("AR60K".equals(DevBindingInfo.getInstance().getBindingSubType())){
            titleText.setText("净水机");
        }else{
            titleText.setText(DevBindingInfo.getInstance().getBindingTypeName());
        }

        // The type id picks a default name. Type "0210" also splits by subtype name, and "0820"
        // relabels the submit button. Unknown ids keep the generic prompt.
        if (DevBindingInfo.getInstance().getBindingTypeId().equals("0210")) {
            //蒸箱
            if("SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())||
                    "NU-SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())){
                devHint = "我的蒸箱";
            }else{
                devHint = "我的蒸烤箱";
            }
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("1100")) {//洗碗机

            devHint = "我的洗碗机";

        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("1200")) {//电磁炉
            devHint = "我的电磁炉";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0400")) {//吸尘器
            devHint = "松下智能吸尘器";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0810")) {//空气净化器
            devHint = "我的空气净化器";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("1300")) {//电子锁
            devHint = "我的电子锁";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0600")) {//洗衣机
            devHint = "我的洗衣机";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("1800")) {//净水机
            devHint = "净水机";
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0820")) {//浴霸
            devHint = "我的浴霸";
            mSubmitDvsNameBtn.setText("加入我的家电");
        } else if (DevBindingInfo.getInstance().getBindingTypeId().equals("0800")) {//新风系统
            devHint = "我的新风系统";
        } else if ("0100".equals(DevBindingInfo.getInstance().getBindingTypeId())) {//冰箱
            devHint = "我的冰箱";
        }
        dvsName.setHint(devHint);

        if (!DevBindingInfo.getInstance().getQrid().equals("")) {
            fromQR = true;
        }
        searchOK = true;

        // The non-robot path shows the dialog at once because a server lookup follows; the robot
        // path fills the screen from the bundle and shows no dialog here.
        if (dialog != null && !CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }

        // The window attributes are captured once here and put back after every decor-view layout
        // change, so the window parameters stay at their onCreate values.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getWindow().setAttributes(attributes);
            }
        });
        // Watches the content view's bottom edge for the alternate layouts, so the maximum height
        // can follow the navigation bar.
        if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())||"AR60K".equals(DevBindingInfo.getInstance().getBindingSubType())) {

            findViewById(android.R.id.content).addOnLayoutChangeListener((View v, int left, int top, int right, int bottom,
                                                                          int oldLeft, int oldTop, int oldRight, int oldBottom) -> {

                // Only a shift equal to the navigation bar height counts. Example with a 126 px
                // bar: oldBottom 2088 and bottom 2214 means the bar hid; the reverse means it
                // appeared. Other shifts, such as the keyboard opening, fall through unchanged.
                if (oldBottom!=bottom){
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        setLayoutIsNavBarShowingHeight();
                        return;
                    }

                    if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        setLayoutIsNavBarShowingHeight();
                        return;
                    }
                }



            });


        }
    }

    /**
     * Builds the maximum height from the static fields in KeyboardUtil. Example: height 2214,
     * keyboard 800, bar 126. Bar shown with the keyboard open gives 2214-800-126=1288. Bar hidden
     * with the keyboard open adds the bar back: 2214-800+126=1540.
     */
    private void setLayoutIsNavBarShowingHeight() {
        if (mIsNavBarShowing) {
            if (KeyboardUtil.visibles){
                mLayoutMain.setMaxHeight(KeyboardUtil.heights-KeyboardUtil.softKeyboardHeights-KeyboardUtil.getNavigationBarHeight(this));
            }else {
                mLayoutMain.setMaxHeight(KeyboardUtil.heights-KeyboardUtil.getNavigationBarHeight(this));
            }

        } else {
            if (KeyboardUtil.visibles){
                mLayoutMain.setMaxHeight(KeyboardUtil.heights-KeyboardUtil.softKeyboardHeights+KeyboardUtil.getNavigationBarHeight(this));
            }else {
                mLayoutMain.setMaxHeight(KeyboardUtil.heights);
            }

        }
    }

    /**
     * Submit chain for robot subtypes: requestDevName, then SetRoomRequest. For all other types:
     * bind request, then (after a dialog for type "1200") requestDevName, then SetRoomRequest.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_img:
                goBack();
                break;
            case R.id.submit_dvs_name_btn:
                name = dvsName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    name = devHint;
                }
                // The dialog stays up through the successful steps; a failure handler or the room
                // request callback closes it.
                dialog.show();
                if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())) {
                    requestDevName();
                } else {
                    String DevId = dev_id;
                    // The token is a hash of the device id; a null hash is sent as an empty string
                    // so the map never holds null.
                    String token = Util.hashEncryptForDevId(DevId);
                    token = token == null ? "" : token;
                    // The chosen name is stored in the shared DevDetailInfo before the bind
                    // request is sent.
                    DevDetailInfo.getInstance().setName(name);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("usrId", AccountInfo.getInstance().getUsrId());
                    map1.put("deviceId", dev_id);
                    map1.put("token", token);
                    map1.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
                    map1.put("familyId", AccountInfo.getInstance().getFamilyId());
                    map1.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId()); //家庭id
                    NetRequestMgr.getInstance(SucBindAPActivity.this).sendRequest(Common.MSG_TYPE.MSG_DEVBIND, map1, new ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
                            // For type "1200", naming waits until the user closes the reminder
                            // dialog, whose dismiss listener calls requestDevName.
                            if (DevBindingInfo.getInstance().getBindingTypeId().equals("1200")) {
                                showDialog();
                            } else {
                                requestDevName();
                            }
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE msgType, int responseErrCode) {
                            // Failure handling: an auth error opens login; code 4106 returns with
                            // no message; a duplicate name shows a fixed tip; any other code shows
                            // the server message. Tips are skipped while Util.popwindowStatus is
                            // 1.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (responseErrCode == Common.SERERR_AUTHERROR) {//未登录

                                Util.goLoginUI();
                                return;
                            } else if (responseErrCode == 4106) {//没token
                                return;
                            } else if (responseErrCode == Common.ERROR_NAME_DUPLICATE) {//名字已存在
                                if (Util.popwindowStatus != 1) {
                                    new DeviceTip(SucBindAPActivity.this, false, "该名字已经存在").tipShow();
                                }
                                return;
                            }else{
                                String msg = Util.getServerErrMsg(responseErrCode);

                                if (Util.popwindowStatus != 1) {
                                    new DeviceTip(SucBindAPActivity.this, false, msg).tipShow();
                                }
                            }

                        }

                    },true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back press goes through goBack instead of finishing; this activity never calls finish here,
     * so leaving it depends on the activity started with CLEAR_TOP.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Sends the room assignment for the bound device with an empty roomId. Only on success does it
     * open RoomSelectActivity, passing the device id, the chosen name and the image URL.
     */
    private void SetRoomRequest() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        Map<String, Object> map = new HashMap<String, Object>();
        String usrId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        String devId = dev_id;
        String token = Util.hashEncryptForDevId(devId);
        String roomId = "";
        map.put("usrId", usrId);
        map.put("deviceId", devId);
        map.put("token", token);
        map.put("familyId", familyId);
        map.put("roomId", roomId);
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_DEV_SET_ROOM, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyLog.d("DEV_SET_ROOM", "room set SUCCEED");

                Intent intent = new Intent(SucBindAPActivity.this, RoomSelectActivity.class);
                intent.putExtra("Device_ID", dev_id);
                intent.putExtra("Device_Name", name);
                intent.putExtra("imgUrlSec", imgUrl);
                startActivity(intent);

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int responseErrCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyLog.d("DEV_SET_ROOM", "room set Fail");
                // On failure the user stays on this screen with the name already set, and may
                // press submit again.
                Toast.makeText(SucBindAPActivity.this, "房间请求失败", Toast.LENGTH_SHORT).show();
            }
        },true);
    }


    /**
     * The branches are checked in order and the first match wins: listed subtypes, then robot
     * subtypes, then searchAdded, searchOK and searchUnkown.
     */
    private void goBack() {
        if ("RB20VD1".equals(DevBindingInfo.getInstance().getBindingSubType()) || "54BET1C".equals(DevBindingInfo.getInstance().getBindingSubType()) || "54BE1C".equals(DevBindingInfo.getInstance().getBindingSubType())) {
            // Writes the image URL and the subtype into the shared bundle before goSubTypeListUI
            // forwards it, so the bundle must not be null on this path.
            bundle.putString("zb_url", APAddDevInfo.getInstance().getSecImgUrl());
            bundle.putString("typeId", DevBindingInfo.getInstance().getBindingSubType());
            goSubTypeListUI();
        } else if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())) {
            // Robot subtypes go back to the setup screen they came from: the soft AP Wi-Fi screen
            // when formSoftAP is set, otherwise the Bluetooth one.
            if (formSoftAP) {
                gotoApWorkWifi();
            } else {
                gotoBtWorkWifi();
            }
        } else if (searchAdded) {
            goDevListUI();
            new DeviceTip(this,false,"goDevListUI()").tipShow();
        } else if (searchOK) {
            // In these QR cases only the static QRFragment.itemStr is cleared, and no activity is
            // started.
            if ((fromQR && DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) || (fromQR && itemStr != null) || (fromQR && fromNoWifi)) {
                QRFragment.itemStr = "";
            } else if (fromQR && formSoftAP) {
                QRFragment.itemStr = "";
            } else if (!fromQR && (fromNoWifi||formSoftAP)) {
                goSubTypeListUI();
            } else {
                goNetSettingUI();
            }
        } else if (searchUnkown) {
            String   TypeId = DevBindingInfo.getInstance().getBindingTypeId();
            String   SubTypeId = DevBindingInfo.getInstance().getBindingSubType();
            if (fromQR) {
                // The type check uses contains, so any type id holding "0810" with subtype
                // "VXR110C" or "113C8VX" takes the network-setting route.
                if (TypeId.contains("0810") && (SubTypeId.equals("VXR110C") || SubTypeId.equals("113C8VX"))) {
                    goNetSettingUI();
                } else {
                    Toast.makeText(this, "to QRFragment", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (TypeId.contains("0810") && (SubTypeId.equals("VXR110C") || SubTypeId.equals("113C8VX"))) {
                    goNetSettingUI();
                }  else {
                    goSubTypeListUI();
                }
            }
        }
    }


    /**
     * The dialog is shown on every resume. The robot path fills the screen once and returns. Every
     * other path creates a Timer that polls at once and then every 5000 ms on the Timer's
     * background thread.
     */
    @Override
    protected void onResume() {
        super.onResume();

        dialog.show();
        if (!qrIsIllegal&&!searchAdded&&!searchUnkown) { //非法二维码不进行轮询刷新
            if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())) {
                updateUIForRsf1000c();
                return;
            }
            updateTimer = new Timer();
            updateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (itemStr == null) {
                        loadData();
                    } else {
                        // Drops the first two characters to form the QR code, so dev_id must have
                        // at least two characters. Example: "AB1234" becomes "1234".
                        String qrcode = dev_id.substring(2, dev_id.length());
                        loadDataSD128(qrcode);
                    }
                }
            }, 0, 5000);
        }
    }

    /**
     * Only the alternate layouts react. The current constraints are cloned, adjusted for the open
     * or closed keyboard, and applied back in one step.
     */
    @Override
    public void onSoftKeyBoardChange(int visibleBottom,int softKeyboardHeight, boolean visible) {
        if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())||"AR60K".equals(DevBindingInfo.getInstance().getBindingSubType())) {

            ConstraintSet set = new ConstraintSet();
            set.clone(mLayoutMain);
            if (visible) {
                // Example: visibleBottom 2214 and keyboard 800 give a maximum height of 1414 while
                // the keyboard is open.
                mLayoutMain.setMaxHeight(visibleBottom -softKeyboardHeight);
                set.setVerticalBias(R.id.ap_header_title_tv,0.1f);
                set.setVisibility(R.id.title_text, View.GONE);
                set.setVerticalBias(R.id.dev_img, 0.48f);
                set.constrainPercentHeight(R.id.dev_img, 0.4f);
                set.setVerticalBias(R.id.toast_text, 0.78f);
                // While typing, the title text, this block and the submit button are hidden, and
                // the image is shrunk, so the name field fits above the keyboard.
                set.setVisibility(R.id.constraintLayout,View.GONE);

                set.setVisibility(R.id.submit_dvs_name_btn, View.GONE);

                set.constrainPercentHeight(R.id.device_name,0.1f );
                set.setVerticalBias(R.id.device_name,0.1f);
                // Side 3 is ConstraintSet.TOP, so this sets the name field's top margin to 10.
                set.setMargin(R.id.device_name,3,10);

            } else {
                mLayoutMain.setMaxHeight(visibleBottom);
                set.setVerticalBias(R.id.ap_header_title_tv, 0.19f);
                set.setVisibility(R.id.title_text, View.VISIBLE);
                set.setVerticalBias(R.id.dev_img, 0.44f);
                set.constrainPercentHeight(R.id.dev_img, 0.25f);
                set.setVerticalBias(R.id.toast_text, 0.69f);
                // For "AR60K" the block stays INVISIBLE, keeping its space in the layout, while
                // other subtypes show it again.
                if ("AR60K".equals(DevBindingInfo.getInstance().getBindingSubType())){
                    set.setVisibility(R.id.constraintLayout, View.INVISIBLE);
                }else{
                    set.setVisibility(R.id.constraintLayout, View.VISIBLE);
                }


                set.setVisibility(R.id.submit_dvs_name_btn, View.VISIBLE);

                set.constrainPercentHeight(R.id.device_name,0.055f);
                set.setVerticalBias(R.id.device_name,0.0f);
                set.setMargin(R.id.device_name,3,20);
            }

            set.applyTo(mLayoutMain);
        }
    }

    /**
     * Looks up the device type by device id, token and subtype. The first success fills the screen
     * and stops the timer. A failure leaves the timer running, so the lookup repeats every 5
     * seconds and a tip can appear on each try.
     */
    private void loadData() {

        String DevId = dev_id;
        String token = Util.hashEncryptForDevId(DevId);
        token = token == null ? "" : token;
        Map<String, Object> map1 = new HashMap<>();
        map1.put("usrId", AccountInfo.getInstance().getUsrId());
        map1.put("deviceId", dev_id);
        map1.put("token", token);
        map1.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        map1.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
        NetRequestMgr.getInstance(SucBindAPActivity.this).sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, map1, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                Gson gson = new Gson();
                // Parses the reply into SoftAPConnSuccessBean; updateUI reads its results object.
                SoftAPConnSuccessBean data = gson.fromJson(response, SoftAPConnSuccessBean.class);
                data.getResults().getImgUrl();
                updateUI(data);

                // Cancelling here stops the polling once a lookup has succeeded; purge drops the
                // cancelled task from the timer queue.
                if (updateTimer != null) { //此时已连接成功，无需再查询
                    updateTimer.cancel();
                    updateTimer.purge();
                }

            }

            @Override
            public void onResponseFail(final Common.MSG_TYPE msgType, int responseErrCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (responseErrCode == Common.SERERR_AUTHERROR) {//未登录，或session过期
                    Util.goLoginUI();
                    // This is the only auth-error handler in the class that also finishes the
                    // activity after opening login.
                    finish();
                    return;
                } else if (responseErrCode == 4106) {//没token
                    return;
                } else if (responseErrCode == Common.SERERR_DEV_ISADDED) {
                    return;
                } else if (responseErrCode == Common.ERROR_NAME_DUPLICATE) {//名字已存在
                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(SucBindAPActivity.this, false, "该名字已经存在").tipShow();
                    }
                    return;
                } else {
                    String msg = Util.getServerErrMsg(responseErrCode);
                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(SucBindAPActivity.this, false, msg).tipShow();
                    }
                }
            }

        }, true);
    }


    /**
     * Looks up the type by QR code and item string, with no token. If the device is already added,
     * it opens DevBindOldActivity with the same bundle; the timer keeps running until onPause
     * fires as that screen covers this one.
     */
    private void loadDataSD128(String DevId) {

        Map<String, Object> map1 = new HashMap<>();
        map1.put("usrId", AccountInfo.getInstance().getUsrId());
        map1.put("qrCode", DevId);
        map1.put("item", itemStr);
        NetRequestMgr.getInstance(SucBindAPActivity.this).sendRequest(Common.MSG_TYPE.MSG_DEVGETXTYPE, map1, new ResultListener() {

            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                Gson gson = new Gson();
                SoftAPConnSuccessBean data = gson.fromJson(response, SoftAPConnSuccessBean.class);
                updateUI(data);
                if (updateTimer != null) {
                    updateTimer.cancel();
                    updateTimer.purge();
                }

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int responseErrCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (responseErrCode == Common.SERERR_AUTHERROR) {//未登录
                    Util.goLoginUI();
                    return;
                } else if (responseErrCode == 4106) {//没token
                    return;
                } else if (responseErrCode == Common.SERERR_DEV_ISADDED) {
                    Intent intent = new Intent(SucBindAPActivity.this, DevBindOldActivity.class);
                    intent.putExtra("dvs_name_bundle", bundle);
                    startActivity(intent);
                    return;
                } else if (responseErrCode == Common.ERROR_NAME_DUPLICATE) {//名字已存在
                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(SucBindAPActivity.this, false, "该名字已经存在").tipShow();
                    }
                    return;
                }else{
                    String msg = Util.getServerErrMsg(responseErrCode);

                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(SucBindAPActivity.this, false, msg).tipShow();
                    }
                }
            }

        }, true);
    }





    /**
     * Closes the dialog and any shared popup, and stops polling; onResume builds a fresh timer
     * when the screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }

        if (Util.popwindowStatus == 1) {
            Util.popupWindow.dismiss();
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer.purge();
        }
    }


    /**
     * Unregisters the keyboard observer under the same subtype test that registered it in
     * onCreate; the two tests must stay in sync.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CommonUtil.isRobot1000cOr600cOr680c(DevBindingInfo.getInstance().getBindingSubType())||"AR60K".equals(DevBindingInfo.getInstance().getBindingSubType())){

            KeyboardUtil.removeSoftKeyboardObserver(this,mOnGlobalLayoutListener);

        }


    }

    /**
     * 显示设备子类列表
     */
    private void goSubTypeListUI() {
        // Despite its name, opens SoftAPWorkWifiActivity, the same target as gotoApWorkWifi, and
        // passes the shared bundle as "softAPName_bundle".
        Intent intent = new Intent(SucBindAPActivity.this, SoftAPWorkWifiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("softAPName_bundle", bundle);
        startActivity(intent);
    }

    /**
     * 点击返回键，回到设备列表
     */
    private void goDevListUI() {
        // CLEAR_TOP removes the activities above LoginHomeActivity when it is already in the task.
        Intent intent = new Intent(SucBindAPActivity.this, LoginHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 提示用户手机健wifi连接
     */
    private void gotoBtWorkWifi() {
        // Returns to the Bluetooth Wi-Fi setup screen with the shared bundle.
        Intent intent = new Intent(SucBindAPActivity.this, BluetoothWorkWifiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("softAPName_bundle", bundle);
        startActivity(intent);
    }

    /**
     * 提示用户手机健wifi连接
     */
    private void gotoApWorkWifi() {
        Intent intent = new Intent(SucBindAPActivity.this, SoftAPWorkWifiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("softAPName_bundle", bundle);
        startActivity(intent);
    }

    private void goNetSettingUI() {

    }

    /**
     * Accepts only a non-null bitmap whose key equals the current subtype, the key set when the
     * load started. A late image for another subtype is ignored.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, String url, String key) {
        if (bitmap != null) {
            if (key != null) {

                if (key.equals(String.valueOf(DevBindingInfo.getInstance().getBindingSubType()))) {
                    devImg.setImageBitmap(bitmap);
                    DevBindingInfo.getInstance().setBindingBitmap(bitmap); //依赖图片加载成功
                }
            }
        }
    }

    /**
     * Fills the success screen from the server reply: image URL, serial name, the type-specific
     * prompt and the picture. The image URL is also stored in DevBindingInfo.
     */
    private void updateUI(SoftAPConnSuccessBean data) {
        titleTv.setText("连接成功");
        imgUrl = data.getResults().getImgUrl();

        String serialName = data.getResults().getTypeName();
        // For the listed serial names the number text is hidden, but the text is still set below.
        if ("NP-2F7".equals(serialName) ||"NP-F86W2F7".equals(serialName)||"NP-6MEW2F7".equals(serialName)||
                "NP-8LZW2F7".equals(serialName)||"NP-WB8W2F7".equals(serialName)||"NP-G86W2F7".equals(serialName)){
            numberText.setVisibility(View.GONE);
        }

        numberText.setText(serialName);
        DevBindingInfo.getInstance().setBindingPicUrl(imgUrl);
        String toastStr = "";
        // Type ids not listed leave the prompt empty.
        switch (DevBindingInfo.getInstance().getBindingTypeId()) {
            case "0100":
                toastStr = "为冰箱设定一个名字";
                break;
            case "0210":
                if("SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())||
                        "NU-SS87K".equals(DevBindingInfo.getInstance().getBindingSubTypeName())){
                    toastStr = "为蒸箱设定一个名字";
                }else{
                    toastStr = "为蒸烤箱设定一个名字";
                }
                break;
            case "1100":
                toastStr = "为电动洗碗机设定一个名字";
                break;
            case "1200":
                toastStr = "为电磁炉设定一个名字";
                break;
            case "0400":
                toastStr = "为智能吸尘器设定一个名字";
                break;
            case "0810":
                toastStr = "为空气净化器设定一个名字";
                break;
            case "0600":
                toastStr = "为洗衣机设定一个名字";
                break;
            case "1800":
                toastStr = "为净水机设定一个名字";
                break;
            case "0800":
                toastStr = "为新风系统设定一个名字";
                break;
            case "0820":
                toastStr = "为浴霸设定一个名字";
                break;
            case "1300":
                toastStr = "为电子锁设定一个名字";
                break;
        }

        toastText.setText(toastStr);
        dvsName.setHint(devHint);

        // A cached image is shown at once. Otherwise an asynchronous load keyed by subtype is
        // started, and onImageLoaded delivers the result.
        if (AsyncImageLoader.getInstance().isCached(imgUrl)) {
            devImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(imgUrl));
            DevBindingInfo.getInstance().setBindingBitmap(AsyncImageLoader.getInstance().getCachedImg(imgUrl));
        } else {
            ArrayList<String> listItem = new ArrayList<>();
            ArrayList<String> listItemKey = new ArrayList<>();
            listItemKey.add(String.valueOf(DevBindingInfo.getInstance().getBindingSubType()));
            listItem.add(imgUrl);
            AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
            asyncImageLoader.setParams(listItemKey, listItem, this);
            asyncImageLoader.startLoader(false);
        }

    }

    /**
     * Sends the chosen name for the device. On success it goes straight to the room step and
     * leaves the progress dialog open until that request finishes.
     */
    private void requestDevName() {
        String DevId = dev_id;
        String token = Util.hashEncryptForDevId(DevId);
        token = token == null ? "" : token;
        MyLog.e("ContentValues", "设备类型为" + DevBindingInfo.getInstance().getBindingSubType());
        MyLog.e("ContentValues", "设备类型为" + dev_id);
        Map<String, Object> map = new HashMap<>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId", dev_id);
        map.put("token", token);
        map.put("deviceName", name);
        NetRequestMgr.getInstance(SucBindAPActivity.this).sendRequest(Common.MSG_TYPE.MSG_DEVSETNAME, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
                goToSelectRoom();
            }


            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int responseErrCode) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (responseErrCode == Common.SERERR_AUTHERROR) {//未登录，或session过期
                    Util.goLoginUI();
                    return;
                } else if (responseErrCode == 4106) {//没token
                    return;
                } else if (responseErrCode == Common.ERROR_NAME_DUPLICATE) {//名字已存在
                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(SucBindAPActivity.this, false, "该名字已经存在").tipShow();
                    }
                    return;
                }else{
                    String msg = Util.getServerErrMsg(responseErrCode);

                    if (Util.popwindowStatus != 1) {
                        new DeviceTip(SucBindAPActivity.this, false, msg).tipShow();
                    }
                }
            }
        },true);

    }


    /**
     * The room step is always SetRoomRequest; there is no separate selection before it.
     */
    private void goToSelectRoom() {
        SetRoomRequest();

    }

    /**
     * 对所有电磁炉加强提醒
     */
    private void showDialog() {
        // The local NeedsDialog shadows the progress dialog field, so the progress dialog stays
        // visible behind it.
        final View dialogView = View.inflate(this, R.layout.needs_dialog_with_one_btn, null);
        final NeedsDialog dialog = new NeedsDialog(this, dialogView);
        TextView messageTv = (TextView) dialogView.findViewById(R.id.message_tv);
        messageTv.setText("设备连接成功为避免本体设备在180秒后自动关机，还请点击【退出】键后使用");
        TextView okTv = (TextView) dialogView.findViewById(R.id.ok_tv);
        okTv.setText("退出");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Naming runs on any dismissal of this dialog, not only on the button tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestDevName();
            }
        });
        dialog.show();
    }

    /**
     * Fills the screen from bundle values with no network call. It needs a non-null bundle, since
     * "zb_url" and "typeName" are read from it directly.
     */
    private void updateUIForRsf1000c() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        titleTv.setText("连接成功");
        imgUrl = bundle.getString("zb_url");
        numberText.setText(bundle.getString("typeName"));
        DevBindingInfo.getInstance().setBindingPicUrl(imgUrl);
        toastText.setText("为智能吸尘器设定一个名字");
        dvsName.setHint(devHint);
        // Same image handling as updateUI: a cached image is shown at once, otherwise an
        // asynchronous load keyed by subtype is started.
        if (AsyncImageLoader.getInstance().isCached(imgUrl)) {
            devImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(imgUrl));
            DevBindingInfo.getInstance().setBindingBitmap(AsyncImageLoader.getInstance().getCachedImg(imgUrl));
        } else {
            ArrayList<String> listItem = new ArrayList<>();
            ArrayList<String> listItemKey = new ArrayList<>();
            listItemKey.add(String.valueOf(DevBindingInfo.getInstance().getBindingSubType()));
            listItem.add(imgUrl);
            AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
            asyncImageLoader.setParams(listItemKey, listItem, this);
            asyncImageLoader.startLoader(false);
        }
    }
}
