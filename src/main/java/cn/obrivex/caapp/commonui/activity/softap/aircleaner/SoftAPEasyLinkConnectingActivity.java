/*
 * Shows a progress screen while the SSID and password are sent to a device and a background thread
 * waits for that device's id. onCreate reads the credentials from the "softAPName_bundle" extra
 * and starts GetDeviceIdThread with MyHandler as its target. It then has a DeviceBind from
 * DeviceBindMgr send the credentials. Results arrive as messages on MyHandler: what 88 opens
 * DevDetailActivity with the id added to the bundle, and what 89 opens
 * FailBindAPActivityForAirCleaner. Both buttons and the back key go through goBack, whose steps
 * depend on the isFail and timeoutFlg flags set by the handler.
 */
package cn.obrivex.caapp.commonui.activity.softap.aircleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebind.DeviceBind;
import cn.obrivex.caapp.cmn.devicebind.DeviceBindMgr;
import cn.obrivex.caapp.cmn.devicebind.GetDeviceIdThread;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.easylink.DevDetailActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;

public class SoftAPEasyLinkConnectingActivity extends CommonBaseActivity implements View.OnClickListener {

    private static final String TAG = "SoftAPEasyLinkConnectingActivity";
    private TextView cancelBtn;
    private GetDeviceIdThread devIdThread;
    private DeviceBind deviceBind;
    private String ssid, pwd;
    private Bundle bundle;
    private ImageView searchingImg;
    private TextView searchingTxt;
    private MyHandler myHandler;
    private Animation searchingAnima;
    private String typeName;
    private String typeId;
    private boolean fromQR;
    /**
     * Set true by message 89 and false by message 88; when true, goBack reopens the failure screen
     * before finishing.
     */
    private boolean isFail = false;
    /**
     * Set once message 89 has arrived; goBack then skips stopAllThread and only interrupts the id
     * thread, as the timeout branch did.
     */
    private boolean timeoutFlg = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_net_search);
        StatusBarUtil.initTitleBar(this, true);
        // The handler has to exist before GetDeviceIdThread is built, since the thread is given it
        // as its message target.
        myHandler = new MyHandler(this);
        initUI();

        // If the extra is missing, bundle stays null and ssid and pwd stay null when handed to
        // sendSSSIDandPwd below.
        bundle = this.getIntent().getBundleExtra("softAPName_bundle");
        if (bundle != null) {
            this.ssid = bundle.getString("APssid");
            this.pwd = bundle.getString("APpwd");
            typeId = bundle.getString("typeId");
            typeName = bundle.getString("typeName");
            fromQR = bundle.getBoolean("fromQR", false);
        }

        searchingImg = (ImageView) findViewById(R.id.netseach_searching);
        searchingTxt = (TextView) findViewById(R.id.netseach_txt);

        // Only binding type ids 0800, 0810 and 0820 replace the caption; every other type keeps
        // the layout's own text.
        if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0810".equals(DevBindingInfo.getInstance().getBindingTypeId())
                || "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            searchingTxt.setText("商品搜索中");
        }

        //add anima
        searchingAnima = AnimationUtils.loadAnimation(MyApplication.getInstance(),
                R.anim.progress_anima);
        // A linear interpolator makes the looping progress animation run at a constant rate
        // instead of easing in and out on each cycle.
        LinearInterpolator li = new LinearInterpolator();
        searchingAnima.setInterpolator(li);
        searchingImg.startAnimation(searchingAnima);

        DevBindingInfo deviceBindingInfo = DevBindingInfo.getInstance();
        int type = deviceBindingInfo.getBindingType();
        String subType = deviceBindingInfo.getBindingSubType();
        // mSubType is set before start() so the thread sees the subtype from its first run.
        devIdThread = new GetDeviceIdThread(myHandler, type);
        devIdThread.mSubType = subType;
        devIdThread.start();

        // The bind object is chosen by the same binding type as the id thread; subTypeId is set
        // before the credentials are sent.
        deviceBind = new DeviceBindMgr(type).getBindInstance(this);
        deviceBind.subTypeId = subType;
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
     * Static nested class holding only a weak reference, so queued messages do not keep a closed
     * activity alive; if the activity has been collected, every message is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<SoftAPEasyLinkConnectingActivity> weakReference;

        public MyHandler(SoftAPEasyLinkConnectingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SoftAPEasyLinkConnectingActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // The animation stops for any message, including codes the switch ignores.
            activity.searchingImg.clearAnimation();
            switch (msg.what) {
                // device id received
                case 88:
                    // Both the bind communication and the id thread are stopped before moving on;
                    // the id is then added to the same bundle, so DevDetailActivity also gets the
                    // SSID, password and type fields.
                    activity.isFail = false;
                    activity.deviceBind.stopComm();
                    activity.devIdThread.stopAllThread();

                    activity.searchingImg.clearAnimation();
                    // msg.obj must be non-null here, since toString is called on it.
                    String devId = msg.obj.toString();
                    activity.bundle.putString("dev_id", devId);
                    Intent it = new Intent(activity, DevDetailActivity.class);
                    it.putExtra("easy_link_str", activity.bundle);
                    // This activity is not finished, so it stays below the detail screen on the
                    // back stack.
                    activity.startActivity(it);
                    break;
                // binding timed out
                case 89:
                    activity.isFail = true;
                    MyLog.e(TAG, "ENCRYPTT_TIMEOUT");
                    activity.timeoutFlg = true;

                    if (activity.deviceBind != null) activity.deviceBind.stopComm();
                    // Unlike message 88, the thread is only interrupted here, and the null checks
                    // guard against a message arriving before onCreate set both fields.
                    if (activity.devIdThread != null) activity.devIdThread.interrupt();

                    activity.searchingImg.clearAnimation();

                    Intent it_fail = new Intent(activity, FailBindAPActivityForAirCleaner.class);
                    // The failure screen gets the bundle under "dvs_name_bundle", not the
                    // "easy_link_str" key used on success.
                    activity.bundle.putBoolean("isELinkFail", true);
                    it_fail.putExtra("dvs_name_bundle", activity.bundle);
                    activity.startActivity(it_fail);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The back image and the cancel text take the same path through goBack.
     */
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

    private void goBack() {
        if (deviceBind != null) deviceBind.stopComm();
        if (devIdThread != null) {
            // After a timeout the thread was already interrupted and stopAllThread is skipped;
            // either way it is interrupted again here.
            if (!timeoutFlg) {
                devIdThread.stopAllThread();
            }
            devIdThread.interrupt();
        }
        searchingImg.clearAnimation();
        // Only after a timeout does leaving reopen the failure screen; FLAG_ACTIVITY_CLEAR_TOP
        // clears any activities above an existing instance of it in the task.
        if (isFail) {
            Intent it_fail = new Intent(this, FailBindAPActivityForAirCleaner.class);
            it_fail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle.putBoolean("isELinkFail", true);
            it_fail.putExtra("dvs_name_bundle", bundle);
            startActivity(it_fail);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBack finishes the activity, and the default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Removing all queued messages means a message 88 or 89 posted before destroy cannot start
        // the detail or failure screen afterwards.
        super.onDestroy();
        //cancel handler task
        myHandler.removeCallbacksAndMessages(null);
    }
}
