/*
 * Shows the user's message list and lets single messages be deleted; both actions go through
 * NetRequestMgr requests behind a progress dialog. onCreate wires the views, and getData then
 * reads an optional device_id extra, requests the list and attaches a NewMsgAdapter. The adapter
 * calls back into mCallBack, which deletes an entry on the server and then removes it from mDatas.
 * When device_id is present, checkAndChangeParams swaps that device's id and token into every
 * request, and leaving the screen opens the app home first. An auth error on either request calls
 * CommonUtils.stopGetStatusService and doLogout.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.adapter.NewMsgAdapter;
import cn.obrivex.caapp.aircleaner.bean.MsgBean;
import cn.obrivex.caapp.aircleaner.bean.MsgDataBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/****
 * Title:消息盒子
 ****/
public class NewNeedsMessageActivity extends AppCompatActivity {
    private static final String                     TAG              = "NewNeedsMessageActivity";
    private ImageView                               mBackBtn         = null;
    private ImageView                               mMessageBtn      = null;
    private TextView                                mTitleTv         = null;
    private ListView                                mMsgListView     = null;
    /**
     * Null until the first successful fetch; the same list instance is handed to the adapter and
     * edited in place by both fetch and delete.
     */
    private ArrayList<MsgDataBean>                  mDatas           = null;
    private NewMsgAdapter                            mAdapter         = null;
    private LinearLayout                            mNoDataLl;

    /**
     * Fetch and delete share this one dialog field, so each response dismisses whichever dialog
     * was created last.
     */
    private ProgressDialog                          mDialog;

    /**
     * Taken from the device_id intent extra in getData; when it is empty or null, requests keep
     * their default parameters and back simply finishes.
     */
    private String                   mDeviceId        = null;

    /**
     * Implemented by mCallBack and handed to NewMsgAdapter through setCallBack.
     */
    public interface CallBack {
        void deleteData(MsgDataBean data);
    }

    private CallBack                                mCallBack        = new CallBack() {

        @Override
        public void deleteData(final MsgDataBean data) {
            // A null entry is ignored, with no dialog and no request.
            if (data == null) {
                return;
            }

            // 等待提示
            mDialog = Util.getProgressDialog(NewNeedsMessageActivity.this);
            // The dialog is shown before the request so it covers the wait, and both result paths
            // dismiss it.
            mDialog.show();
            Util.setProgressDialogText(mDialog);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });

            NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
            // The delete request names the message by its msgId; checkAndChangeParams may then
            // override the device fields.
            @SuppressWarnings("unchecked")
            HashMap<String, Object> paramsMap = (HashMap<String, Object>) ParamSettingUtil.createADevDelMsgInfoDCERVParam(
                    NewNeedsMessageActivity.this, data.getMsgId());
            checkAndChangeParams(paramsMap);

            netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_MSG_DELETE, paramsMap, new ResultListener() {

                @Override
                public void onResponseSuccess(Common.MSG_TYPE type, String dataMap) {
                    // The entry is removed locally only after the server confirms; remove drops
                    // the first element equal to data.
                    mDatas.remove(data);
                    mAdapter.notifyDataSetChanged();
                    // Only the empty case changes the no-data view; a list that still has entries
                    // keeps it as is.
                    if (mDatas.isEmpty()) {
                        mNoDataLl.setVisibility(View.VISIBLE);
                    }
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                    // A failed delete leaves mDatas and the list unchanged.
                    MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // 错误码4102时退出登录
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        CommonUtils.stopGetStatusService(NewNeedsMessageActivity.this);
                        MyApplication.getInstance().doLogout();
                    } else {
                        // 显示错误弹框
                        CommonUtil.showErrorDialog(NewNeedsMessageActivity.this, errorCode);
                    }
                }
            }, true);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_message);
        StatusBarUtil.initTitleBar(this, true);
        this.initView();
        this.getData();
    }

    private void initView() {
        // 返回
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // 消息
        mMessageBtn = (ImageView) findViewById(R.id.message_btn);
        mMessageBtn.setVisibility(View.INVISIBLE);

        // 标题
        mTitleTv = (TextView) findViewById(R.id.message_title_tv);

        // 列表
        mMsgListView = (ListView) findViewById(R.id.message_list);

        // 无数据
        mNoDataLl = (LinearLayout) findViewById(R.id.message_no_data_ll);
    }

    private void getData() {
        Intent intent = getIntent();
        // Must be read before checkAndChangeParams runs below, because that method acts only when
        // mDeviceId is set.
        mDeviceId = intent.getStringExtra("device_id");

        // 等待提示
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());
        @SuppressWarnings("unchecked")
        HashMap<String, Object> paramsMap = (HashMap<String, Object>) ParamSettingUtil.createADevGetMsgInfoDCERVParam(this);
        checkAndChangeParams(paramsMap);

        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_MSG_INFO, paramsMap, new ResultListener() {

            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String dataMap) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Gson returns null for a null or empty body; that case, like a missing results
                // object or an empty list, shows the no-data view.
                MsgBean msgBean = new Gson().fromJson(dataMap, MsgBean.class);
                if (msgBean == null || msgBean.getResults() == null || msgBean.getResults().getMsgList() == null
                        || msgBean.getResults().getMsgList().size() == 0) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                } else {
                    mNoDataLl.setVisibility(View.GONE);
                    if (mDatas == null) {
                        mDatas = new ArrayList<MsgDataBean>();
                    }
                    // Clearing and refilling the existing list keeps the adapter's reference valid
                    // instead of swapping in a new list.
                    mDatas.clear();
                    mDatas.addAll(msgBean.getResults().getMsgList());
                    mAdapter.setData(mDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // 错误码4102时退出登录
                if (errorCode == Common.SERERR_AUTHERROR) {
                    CommonUtils.stopGetStatusService(NewNeedsMessageActivity.this);
                    MyApplication.getInstance().doLogout();
                }
                // Every failure, including the logout case, shows the no-data view.
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        }, true);

        // The adapter is built once here from mDatas as it is at this point, which is null before
        // the first response, and it gets mCallBack for deletes.
        mAdapter = new NewMsgAdapter(this);
        mAdapter.setData(mDatas);
        mAdapter.setCallBack(mCallBack);
        mMsgListView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * With a device id, the app home is opened before this screen finishes; without one, finishing
     * returns to whatever screen started this one.
     */
    private void goBack() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            CommonUtils.gotoAppHome(NewNeedsMessageActivity.this);
        }
        NewNeedsMessageActivity.this.finish();
    }

    /**
     * 有设备ID时，用该设备的deviceId和token替换请求参数
     ****/
    private void checkAndChangeParams(HashMap<String, Object> paramsMap) {
        // put overwrites any deviceId and token that the parameter builder already set; the token
        // is derived from the device id by Util.hashEncryptForDevId.
        if (!TextUtils.isEmpty(mDeviceId)) {
            paramsMap.put("deviceId", mDeviceId);
            paramsMap.put("token", Util.hashEncryptForDevId(mDeviceId));
        }
    }
}
