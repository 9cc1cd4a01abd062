/*
 * Drives device pairing by sending the Wi-Fi name and password from the intent bundle through
 * EasyLink, while a handler asks the server every 3 seconds whether the device is online. Only
 * when the server reports the device online and EasyLink has reported success does it add dev_id
 * to the bundle and open DevDetailActivity. An EasyLink failure, or 180 seconds without both
 * conditions, opens LinkFailActivity with the same bundle instead. onDestroy removes queued poll
 * messages and stops EasyLink, so polling ends when the screen closes.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.easylink.DevDetailActivity;
import cn.obrivex.caapp.commonui.activity.easylink.LinkFailActivity;
import cn.obrivex.caapp.commonui.bean.PurifierOnLineStatusBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import java.lang.ref.WeakReference;

public class PurifierSearchActivity extends Activity {
    @Bind(R.id.netseach_searching)
    ImageView mSearchingImg;
    private MyHandler myHandler;
    private String ssid, pwd, typeId, typeName;
    private Bundle mBundle;
    private Animation mSearchingAnima;
    /**
     * Set to 1 by the EasyLink success callback. The poll accepts an online status only at 1, so
     * the value stays -1 when EasyLink never succeeds or was never started.
     */
    private int easyLinkStatsus = -1;
    /**
     * Start time of polling in milliseconds, measured against the 180-second limit in MyHandler.
     */
    private long timsStamp = -1;
    /**
     * The EasyLink run, kept so that onDestroy can stop it.
     */
    private EasylinkP2P easylinkp2p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purifier_search);
        StatusBarUtil.initTitleBar(this, true);
        // Binding must come before initView, which animates mSearchingImg. initView must come
        // before bindPurifier, which reads ssid and pwd.
        ButterKnife.bind(this);
        initView();
        bindPurifier();
    }
    private void initView() {
        mBundle = getIntent().getBundleExtra("easy_link_str");
        // Without the bundle all four strings stay null, so bindPurifier starts no EasyLink run.
        // Polling still starts and, with easyLinkStatsus left at -1, ends in LinkFailActivity at
        // the timeout.
        if(mBundle != null){
            ssid = mBundle.getString("ssid");
            pwd = mBundle.getString("pwd");
            typeId = mBundle.getString("typeId");
            typeName = mBundle.getString("typeName");
        }
        mSearchingAnima = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.progress_anima);
        LinearInterpolator lin = new LinearInterpolator();
        mSearchingAnima.setInterpolator(lin);
        mSearchingImg.startAnimation(mSearchingAnima);
        myHandler = new MyHandler(this);
        // The handler belongs to this thread's looper, so the first poll is handled only after
        // onCreate returns, by which time timsStamp below is set. Left at -1, the elapsed time
        // would already exceed the limit.
        myHandler.sendEmptyMessage(0);
        timsStamp = System.currentTimeMillis();
    }
    private void bindPurifier() {
        easylinkp2p = new EasylinkP2P(PurifierSearchActivity.this);
        // With ssid or pwd missing, easylinkp2p is still created but nothing is started; onDestroy
        // checks the same condition before stopping.
        if (ssid != null && pwd != null) {
            EasyLinkParams params = new EasyLinkParams();
            // Both values are trimmed, so leading or trailing spaces typed into the password are
            // not sent.
            params.ssid = ssid.trim();
            params.password = pwd.trim();
            params.sleeptime = 50;
            params.runSecond = 50;
            easylinkp2p.startEasyLink(params, new EasyLinkCallBack() {
                @Override
                public void onSuccess(int code, String message) {
                    easyLinkStatsus = 1;
                    Log.d("purifier_bind","sucess");
                }
                @Override
                public void onFailure(int code, String message) {
                    Log.d("purifier_bind","fail");
                    Intent mintent = new Intent(PurifierSearchActivity.this, LinkFailActivity.class);
                    mintent.putExtra("easy_link_str", mBundle);
                    startActivity(mintent);
                    PurifierSearchActivity.this.finish();
                }
            });
        }
    }

    @OnClick({R.id.back_img_btn, R.id.netsearch_next})
    public void onClick(View view) {
        // Both buttons only close the screen; onDestroy then stops polling and EasyLink.
        switch (view.getId()) {
            case R.id.back_img_btn:
            case R.id.netsearch_next:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            // Removing message 0 ends the polling chain, because each handled message queues the
            // next one.
            myHandler.removeMessages(0);
            myHandler = null;
        }
        // Stops the EasyLink run (its broadcast and its later failure callback) if one was started.
        if (ssid != null && pwd != null) {
            easylinkp2p.stopEasyLink(new EasyLinkCallBack() {
                @Override
                public void onSuccess(int code, String message) {
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
    }
    /**
     * Static and holding the activity only weakly, so delayed messages still in the queue do not
     * keep a destroyed activity reachable. Each message 0 runs one poll and queues the next.
     */
    private static class MyHandler extends Handler {

        private WeakReference<PurifierSearchActivity> weakReference;

        public MyHandler(PurifierSearchActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null)return;
            final PurifierSearchActivity activity = weakReference.get();
            if (activity == null)return;
            switch (msg.what){
                case 0:
                    // give up after three minutes without the device coming online
                    if(System.currentTimeMillis() - activity.timsStamp >= 180 * 1000){
                        Log.d("purifier_bind","fail2");
                        Intent mintent = new Intent(activity, LinkFailActivity.class);
                        mintent.putExtra("easy_link_str", activity.mBundle);
                        activity.startActivity(mintent);
                        activity.finish();
                        return;
                    }

                    // Asks about the static devId held by PurifierCaptureActivity, sending that id
                    // along with Util.hashEncryptForDevId applied to the same id.
                    NetRequestMgr.getInstance(activity).sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_ONLINE_STATUS, AccountInfo.getInstance().getUsrId(),
                            PurifierCaptureActivity.devId,
                            Util.hashEncryptForDevId(PurifierCaptureActivity.devId), null, null,
                            new ResultListener() {
                                @Override
                                public void onResponseSuccess(Common.MSG_TYPE type, String success) {
                                    // weakReference is cleared below after the first accepted
                                    // result, so responses to polls already sent are then ignored.
                                    if (weakReference == null) {
                                        return;
                                    }
                                    PurifierOnLineStatusBean mPurifierOnLineStatusBean = null;
                                    mPurifierOnLineStatusBean = new Gson().fromJson(success,PurifierOnLineStatusBean.class);
                                    // Needs both a server device status of 1 and EasyLink success;
                                    // either one alone keeps polling going until the timeout.
                                    if(mPurifierOnLineStatusBean.getResults().getDeviceStatus() == 1 && activity.easyLinkStatsus == 1){
                                        activity.mBundle.putString("dev_id", PurifierCaptureActivity.devId);
                                        Intent mintent = new Intent(activity, DevDetailActivity.class);
                                        mintent.putExtra("easy_link_str", activity.mBundle);
                                        activity.startActivity(mintent);
                                        activity.finish();
                                        weakReference = null;
                                    }
                                }

                                @Override
                                public void onResponseFail(Common.MSG_TYPE type, int fail) {

                                }
                            }, true);
                    // The next poll is queued right after the request is sent, without waiting for
                    // its response callbacks.
                    this.sendEmptyMessageDelayed(0,3*1000);
                    break;
            }
        }
    }
}
