/*
 * Confirms and sends one of two requests about a listed user of a device: a user-level update or
 * an unbind. The device id, sub-type, listed user id and phone number are read from the launching
 * Intent. A click stores the pending action in whithRequest and opens a confirmation tip. The
 * shared positiveCallback reads that value to pick the request sent through the CommunicationMgr
 * singleton. RequestHandler receives the reply: it finishes the activity after either request
 * succeeds, logs out on an auth error and shows a tip on a network error.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.ComonUiTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DevUpdateUserLevelActivity extends CommonBaseActivity implements View.OnClickListener, ComonUiTip.TipCallback {
    /**
     * Created while the activity is built on the main thread, so replies are handled on the UI
     * thread; the handler holds the activity only weakly.
     */
    private RequestHandler mHandler = new RequestHandler(this);
    private RelativeLayout setMasterTv;
    private TextView unbindTv;
    private TextView telTv;
    private ComonUiTip tip;
    private String devId;
    private ProgressDialog dialog;
    /**
     * The empty default is overwritten in onCreate, so it becomes null when the Intent lacks
     * "listedUserId", and null is then sent as slaveId.
     */
    private String slaverId = "";
    private String phoneNum;
    /**
     * -1 means no action chosen, 0 means user-level update and 1 means unbind; positiveCallback
     * ignores any other value.
     */
    private int whithRequest = -1;
    private String mSubTypeId = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_device_update_usr_level);
        StatusBarUtil.initTitleBar(this, true);
        devId = getIntent().getStringExtra("device_id");

        mSubTypeId = getIntent().getStringExtra("sub_type_id");
        slaverId = getIntent().getStringExtra("listedUserId");
        phoneNum = getIntent().getStringExtra("phoneNum");

        // initView must run first because initData writes to telTv, which initView looks up.
        initView();
        initData();
    }


    private void initView() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        unbindTv = (TextView) findViewById(R.id.unbind_tv);
        telTv = (TextView) findViewById(R.id.aclist_ac_name);
        setMasterTv = (RelativeLayout) findViewById(R.id.mana_aclist_managerId);
        setMasterTv.setOnClickListener(this);
        // For sub-type "Lock18W" the unbind text is hidden but keeps its space, and it gets no
        // listener, so the unbind branch of onClick cannot be reached.
        if (("Lock18W").equals(mSubTypeId)){
            unbindTv.setVisibility(View.INVISIBLE);
        }else {
            unbindTv.setOnClickListener(this);
        }
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        // devUnBind replaces this dialog with a new one, and the handler dismisses whichever
        // dialog is current.
        dialog = Util.getProgressDialog(this);
    }

    private void initData() {
        telTv.setText(phoneNum);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.unbind_tv:
                whithRequest = 1;
                // The second message is chosen only for a non-empty devId containing "_0800",
                // "_0810" or "_0820"; for example "abc_0810" gets p4, while null or "abc_0900"
                // gets p2.
                String tipText = TextUtils.isEmpty(devId) || (!devId.contains("_0800") && !devId.contains("_0810") && !devId.contains("_0820")) ? getString(R.string.mana_acbind_unbind_p2) : getString(R.string.mana_acbind_unbind_p4);
                tip = new ComonUiTip(DevUpdateUserLevelActivity.this, DevUpdateUserLevelActivity.this);
                // The comparison always holds, so the message appears as a size-16 subtitle under
                // an empty title.
                if ("".equals("")) {
                    tip.setTitle("", tipText);
                    tip.setSubTitleSize(16);
                } else {
                    tip.setTitle(tipText, "");
                }
                tip.setButtonText("确定", "取消");
                tip.tipShow();
                break;
            case R.id.mana_aclist_managerId:
                whithRequest = 0;
                // Both dialogs report to this activity, so positiveCallback needs the whithRequest
                // value set just above.
                showSetMasterDialog(getString(R.string.mana_acbind_unbind_p3));
                break;

        }
    }


    private void showSetMasterDialog(String content) {
        ComonUiTip tip = new ComonUiTip(DevUpdateUserLevelActivity.this, DevUpdateUserLevelActivity.this);
        tip.setTitle("", content);
        tip.setButtonText("确定", "取消");
        tip.tipShow();
    }

    @Override
    public void positiveCallback() {
        if (whithRequest==0){
            UpdateUserLevel();
        } else if (whithRequest == 1) {
            devUnBind();
        }
    }

    /**
     * Cancelling leaves whithRequest as it is; the next click overwrites it before any
     * confirmation.
     */
    @Override
    public void negativeCallback() {

    }

    /**
     * The current user's id, the device and the listed user are sent as the unbind request; the
     * handler is set before sending so the reply reaches this activity.
     */
    private void devUnBind() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", devId);
        params.put("slaveId", slaverId);
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_MANA_UNBIND_SLAVER, params, true);
        // The progress dialog is shown only after the request is queued and is dismissed by
        // RequestHandler on any reply.
        dialog = Util.getProgressDialog(DevUpdateUserLevelActivity.this);
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
    }
    /**
     * Sends the same three parameters as devUnBind under a different message type and shows no
     * progress dialog.
     */
    private void UpdateUserLevel(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", devId);
        params.put("slaveId", slaverId);
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_UPDATE_USERLEVEL,params,true);
    }


    /**
     * Static, with a weak reference, so pending replies do not keep a finished activity alive.
     */
    private static class RequestHandler extends Handler {

        private final WeakReference<DevUpdateUserLevelActivity> weakReference;

        private RequestHandler(DevUpdateUserLevelActivity activity) {
            weakReference = new WeakReference<DevUpdateUserLevelActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DevUpdateUserLevelActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // The message type tells which request this reply answers, because one handler serves
            // both.
            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    MyLog.e("Devlist", "SUCCESS");
                    if (msgType == Common.MSG_TYPE.MSG_SDS_GET_DATA) {
                        if (activity.dialog.isShowing()) {
                           activity.dialog.dismiss();
                        }
                    } else if (msgType == Common.MSG_TYPE.MSG_MANA_UNBIND_SLAVER) {
                        if (activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                        activity.finish();
                    }else if (msgType == Common.MSG_TYPE.MSG_UPDATE_USERLEVEL){
                        activity.finish();
                    }
                    break;
                case Common.COMM_FAIL:
                    // This default stays in place when the message carries no data Bundle.
                    int errorCode = 8191;
                    Bundle data = msg.getData();
                    if (data != null)
                        errorCode = data.getInt("errorCode");
                    Util.getServerErrMsg(errorCode);
                    // An auth failure logs the user out and skips all further handling.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        MyApplication.getInstance().doLogout();
                        return;
                    }
                    if (errorCode == -1) {
                        // The network tip is not shown again while NoActionTip.popwindowStatus is
                        // 1.
                        if (NoActionTip.popwindowStatus != 1) {
                            NoActionTip tip = new NoActionTip(activity, activity.getResources().getString(R.string.network_error));
                            tip.tipShow();
                        }
                        return;
                    }
                    // Any other failure code leaves the screen open with no message.
                    break;
                default:
                    break;
            }
        }
    }



}
