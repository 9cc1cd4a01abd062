/*
 * Scanner screen that accepts only codes beginning with "s=". The remainder of such a code is sent
 * as a MSG_BIND_SLAVERUSER request through CommunicationMgr, and the reply comes back to
 * RequestHandler, which opens DevManagerActivity on success. Any other code, and any failed
 * request except a network error, opens DevManaQRErrorActivity with an error code; the network
 * case shows a NoActionTip instead.
 */
package cn.obrivex.caapp.commonui.zxing.pana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.DevManagerActivity;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.zxing.android.CaptureActivity;

import com.google.zxing.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描从设备绑定二维码
 */
public class DevManaQRActivity extends CaptureActivity implements View.OnClickListener {
    /**
     * Latest decoded text; onStop resets it to an empty string.
     */
    private String recode;

    private RequestHandler mHandler = new RequestHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_mana_qr);
        initView();

    }

    /**
     * 处理解码结果
     */
    @Override
    public void handleDecode(Result rawResult) {
        if (recode == null) {
            recode = new String();
        }
        // Replaces any text left from an earlier decode, and only the start of the new text
        // is tested.
        recode = recodeFun(rawResult.toString());

        if (recode.startsWith("s=")) {
            loadData(recode);
        } else {
            Intent intent = new Intent(this, DevManaQRErrorActivity.class);
            // 6666 is the fixed code passed on when the scanned text lacks the "s=" prefix.
            intent.putExtra("errorCode", 6666);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        recode = "";
    }

    private void loadData(String str) {
        // Removes the "s=" prefix, e.g. "s=7Q" sends "7Q" as qrCode.
        String result = str.substring(2, str.length());

        String accountId = AccountInfo.getInstance().getUsrId();
        String familyId = AccountInfo.getInstance().getFamilyId();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());  //用户Id
        map.put("qrCode", result);
        map.put("usrId", accountId);
        map.put("familyId", familyId);
        map.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

        CommunicationMgr mgr = CommunicationMgr.getInstance();
        // Registering the handler right before the request makes this activity's RequestHandler
        // the receiver of the reply.
        mgr.setHandler(mHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_BIND_SLAVERUSER, map, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*** 点击事件回调函数 */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the back button is handled; it closes the scanner.
        if (viewId == R.id.back_img_btn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity through a weak reference so pending messages do not keep it alive;
     * messages that arrive after it is gone are ignored.
     */
    private static class RequestHandler extends Handler {
        private final WeakReference<DevManaQRActivity> weakReference;

        private RequestHandler(DevManaQRActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DevManaQRActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    if (msgType == Common.MSG_TYPE.MSG_BIND_SLAVERUSER) {
                        // Unlike DevCaptureActivity, a success always goes to DevManagerActivity,
                        // closing the screens above it if it is already in the task.
                        Intent intent = new Intent(activity, DevManagerActivity.class).setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }

                    break;

                case Common.COMM_FAIL:

                    // 8191 is kept only when there is no data Bundle; a Bundle lacking "errorCode"
                    // yields 0.
                    int errorCode = 8191;
                    Bundle bundle = msg.getData();
                    if (null != bundle)
                        errorCode = bundle.getInt("errorCode");
                    // -1 shows the network error tip unless NoActionTip.popwindowStatus is 1; any
                    // other code opens the error screen.
                    if (errorCode == -1) {
                        if (NoActionTip.popwindowStatus != 1) {
                            new NoActionTip(activity, activity.getResources().getString(R.string.network_error)).tipShow();
                        }
                    } else {
                        Intent intent = new Intent(activity, DevManaQRErrorActivity.class);
                        intent.putExtra("errorCode", errorCode);
                        activity.startActivity(intent);
                    }
                    break;

                default:
                    break;
            }


        }
    }
}
