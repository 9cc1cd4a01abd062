/*
 * Shows a searching animation while a device's id is awaited, and routes to the next screen
 * depending on the result. onCreate reads the SSID, password and type info from the
 * "easy_link_str" bundle. It then starts a GetDeviceIdThread that reports back through MyHandler,
 * and has a DeviceBind from DeviceBindMgr send the SSID and password. Message 88 brings a device
 * id and opens DevDetailActivity; message 89 marks a failure and opens one of three failure
 * screens. goBack stops the sender and the thread and uses isFail to decide whether to return to
 * ShowMsgActivity.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.DeviceBind;
import cn.obrivex.caapp.cmn.devicebind.DeviceBindMgr;
import cn.obrivex.caapp.cmn.devicebind.GetDeviceIdThread;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.softap.FailBindAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.FailBindAPActivityForAirCleaner;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;

public class NetSearchActivity extends CommonBaseActivity implements View.OnClickListener {
    private static final String TAG = "NetSearchActivity";
    private GetDeviceIdThread devIdThread;
    private MyHandler myHandler;
    private boolean fromQR;
    /**
     * Set on message 89, where the thread is only interrupted; goBack then skips stopAllThread and
     * just interrupts again.
     */
    private boolean timeoutFlg = false;
    private TextView cancelBtn;
    private ImageView searchingImg;
    private TextView searchingTxt;
    private Animation searchingAnima;
    private DeviceBind deviceBind;
    private String typeId;
    private String typeName;
    private Bundle bundle;
    private String pwd;
    private String ssid;
    /**
     * True after message 89 and false after 88; goBack uses it to return to ShowMsgActivity
     * instead of only finishing.
     */
    private boolean isFail = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_net_search);
        StatusBarUtil.initTitleBar(this, true);
        myHandler = new MyHandler(this);

        initUI();

        // Without this bundle, ssid, pwd and the type fields stay null.
        bundle = getIntent().getBundleExtra("easy_link_str");
        if (bundle != null) {
            ssid = bundle.getString("ssid");
            pwd = bundle.getString("pwd");
            typeId = bundle.getString("typeId");
            typeName = bundle.getString("typeName");
            fromQR = bundle.getBoolean("fromQR", false);
        }

        searchingImg = (ImageView) findViewById(R.id.netseach_searching);
        searchingTxt = (TextView) findViewById(R.id.netseach_txt);
        // Types 0800, 0810 and 0820 get a different searching text.
        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0810".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            searchingTxt.setText("商品搜索中");
        }
        // The linear interpolator keeps the progress animation turning at a constant speed.
        searchingAnima = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.progress_anima);
        LinearInterpolator lir = new LinearInterpolator();
        searchingAnima.setInterpolator(lir);
        searchingImg.startAnimation(searchingAnima);

        int devType = DevBindingInfo.getInstance().getBindingType();
        String subType = DevBindingInfo.getInstance().getBindingSubType();

        if ("RB20VL1".equals(subType) && !"formal".equals("formal")) {
            devType = Common.BIND_TYPE_REAL_TEK;
        }
        // The id thread and the DeviceBind sender both use devType from DevBindingInfo; the thread
        // posts its result to myHandler.
        devIdThread = new GetDeviceIdThread(myHandler, devType);
        devIdThread.mSubType = subType;
        devIdThread.start();

        DeviceBindMgr deviceBindMgr = new DeviceBindMgr(devType);
        deviceBind = deviceBindMgr.getBindInstance(this);
        deviceBind.subTypeId = subType;
        // Sending starts right away in onCreate and runs alongside the id thread.
        deviceBind.sendSSSIDandPwd(ssid, pwd);
    }

    private void initUI() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.netsearch_next).setOnClickListener(this);
        cancelBtn = (TextView) findViewById(R.id.netsearch_next);
        searchingImg = (ImageView) findViewById(R.id.netseach_searching);
        searchingImg.setVisibility(View.VISIBLE);

    }
    /**
     * Holds the activity weakly so it can be collected once finished; messages arriving after that
     * are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NetSearchActivity> weakReference;

        public MyHandler(NetSearchActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NetSearchActivity activity = weakReference.get();
            if (activity == null)
                return;

            Intent intent;
            // The animation is cleared for every message, including codes this switch does not
            // handle.
            activity.searchingImg.clearAnimation();
            switch (msg.what) {
                case 88:
                    activity.isFail = false;
                    activity.deviceBind.stopComm();
                    activity.devIdThread.stopAllThread();
                    activity.searchingImg.clearAnimation();

                    // msg.obj carries the device id, which is added to the shared bundle as dev_id
                    // before the bundle is forwarded.
                    String devId = msg.obj.toString();
                    activity.bundle.putString("dev_id", devId);
                    intent = new Intent(activity, DevDetailActivity.class);
                    intent.putExtra("easy_link_str", activity.bundle);
                    activity.startActivity(intent);
                    break;
                case 89:
                    activity.isFail = true;
                    MyLog.e(TAG, "ENCRYPTT_TIMEOUT");
                    activity.timeoutFlg = true;
                    if (activity.deviceBind != null)
                        activity.deviceBind.stopComm();

                    if (activity.devIdThread != null)
                        activity.devIdThread.interrupt();

                    activity.searchingImg.clearAnimation();
                    // The air-cleaner case goes to its own failure screen, with directFromSoftAp
                    // false and isELinkFail true in the bundle.
                    if(ShowMsgActivity.isFromAirCleaner()){//空气净化器
                        intent = new Intent(activity, FailBindAPActivityForAirCleaner.class);
                        activity.bundle.putBoolean("directFromSoftAp", false);
                        activity.bundle.putBoolean("isELinkFail", true);
                        intent.putExtra("dvs_name_bundle", activity.bundle);
                        activity.startActivity(intent);
                    }else if("RB20VD1".equals(activity.typeId) || "NEWDCERV".equals(activity.typeId)|| "54BET1C".equals(activity.typeId)|| "54BE1C".equals(activity.typeId)
                            || (!TextUtils.isEmpty(activity.typeId) && activity.typeId.contains("SMALLERV"))){
                        intent = new Intent(activity, FailBindAPActivity.class);
                        intent.putExtra("dvs_name_bundle", activity.bundle);
                        intent.putExtra("fromAP", false);
                        activity.startActivity(intent);

                    } else{
                        intent = new Intent(activity, LinkFailActivity.class);
                        intent.putExtra("easy_link_str", activity.bundle);
                        activity.startActivity(intent);
                    }

                    break;
            }
        }
    }

    /**
     * Shared exit for the back button, the cancel button and the hardware back key.
     */
    private void goBack() {
        if (deviceBind != null) {
            deviceBind.stopComm();
        }

        if (devIdThread != null) {
            if (!timeoutFlg) {
                devIdThread.stopAllThread();
            }
            devIdThread.interrupt();
        }

        searchingImg.clearAnimation();
        if (isFail) {
            Intent intent = new Intent(this, ShowMsgActivity.class);
            // CLEAR_TOP returns to an existing ShowMsgActivity in the task and drops the screens
            // above it, passing the bundle under NEW_EXTRA_DEVICE_INFO.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
            startActivity(intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                goBack();
                break;
            case R.id.netsearch_next:
                goBack();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // goBack already calls finish, and super still runs afterwards, so the default back
            // handling also applies.
            goBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending 88 and 89 messages so that none of them start a screen after destruction.
        myHandler.removeCallbacksAndMessages(null);
    }
}
