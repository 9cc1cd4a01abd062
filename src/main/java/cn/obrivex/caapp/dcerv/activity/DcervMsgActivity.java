/*
 * Shows the message list for a DCERV device and lets the user delete entries. On creation the
 * views are bound. getData then reads an optional device id, shows a progress dialog and asks the
 * server for messages, and the reply refills mDatas, which the MsgAdapter renders. Rows call back
 * into mCallBack, which asks for confirmation, sends a delete request and drops the entry locally
 * on success. When a device id was passed in, each request carries it plus a derived token, and
 * leaving the screen opens the app home first.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.adapter.MsgAdapter;
import cn.obrivex.caapp.dcerv.bean.MsgBean;
import cn.obrivex.caapp.dcerv.bean.MsgDataBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class DcervMsgActivity extends Activity {
    private static final String TAG = "DcervMsgActivity";

    private ImageView mBackBtn = null;
    private ImageView mMessageBtn = null;
    private TextView mTitleTv = null;
    private ListView mMsgListView = null;
    private LinearLayout mNoDataLl;

    /**
     * Backing list shared with the adapter. It is created on the first non-empty reply and
     * cleared, then refilled, on each later one, so the same list object stays in use.
     */
    private ArrayList<MsgDataBean> mDatas = null;
    private MsgAdapter mAdapter = null;

    /**
     * Read from the device_id extra. When non-empty it adds device fields to each request and
     * makes leaving open the app home.
     */
    private String mDeviceId = null;

    /**
     * Dialog for the request in flight. The delete path replaces it with a new one, so the
     * handlers dismiss the most recent dialog.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_message);
        StatusBarUtil.initTitleBar(this, true);
        initView();
        // Must follow initView, because getData uses mNoDataLl and mMsgListView, which are bound
        // there.
        getData();
    }

    private void initView() {

        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mMessageBtn = (ImageView) findViewById(R.id.message_btn);
        mMessageBtn.setVisibility(View.INVISIBLE);

        mTitleTv = (TextView) findViewById(R.id.message_title_tv);
        mMsgListView = (ListView) findViewById(R.id.message_list);

        mNoDataLl = (LinearLayout) findViewById(R.id.message_no_data_ll);
    }

    private void getData() {

        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("device_id");

        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        HashMap<String, Object> body = (HashMap<String, Object>) ParamSettingUtil.createADevGetMsgInfoDCERVParam(DcervMsgActivity.this);
        checkAndChangeParams(body);
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_INFO, body, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String parsedData) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                MsgBean msgBean = new Gson().fromJson(parsedData, MsgBean.class);
                // A null result, a missing list or an empty list all take the else branch and show
                // the no-data layout without touching the list.
                if (msgBean != null && msgBean.getResults() != null && msgBean.getResults().getMsgList() != null
                        && msgBean.getResults().getMsgList().size() != 0) {
                    mNoDataLl.setVisibility(View.GONE);
                    if (mDatas == null) {
                        mDatas = new ArrayList<MsgDataBean>();
                    }
                    // Clearing before addAll replaces the old entries, so a repeated reply does
                    // not duplicate rows.
                    mDatas.clear();
                    mDatas.addAll(msgBean.getResults().getMsgList());
                    mAdapter.setData(mDatas);
                    mAdapter.notifyDataSetChanged();

                } else {
                    mNoDataLl.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + errCode);
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Fetch failures show no error dialog. Only an auth error stops the status service
                // and logs out, and in every case the no-data layout appears.
                if (errCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(DcervMsgActivity.this);
                    MyApplication.getInstance().doLogout();
                }

                mNoDataLl.setVisibility(View.VISIBLE);
            }
        }, true);

        // The adapter is built after the request is sent, and the success handler reads mAdapter.
        // The reply must therefore arrive after this setup has run.
        mAdapter = new MsgAdapter(this);
        mAdapter.setData(mDatas);
        mAdapter.setCallBack(mCallBack);
        mMsgListView.setAdapter(mAdapter);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // With a device id, the app home is opened before finishing. Without one, this screen just
        // finishes.
        if (!TextUtils.isEmpty(mDeviceId)) {
            ControlUtil.getInstance().gotoAppHome(DcervMsgActivity.this);
        }
        finish();
    }

    /**
     * Lets the adapter ask the activity to delete a row, while the activity owns the confirm
     * dialog and the network call.
     */
    public interface CallBack {
        void deleteData(MsgDataBean bean);
    }

    private CallBack mCallBack = new CallBack() {
        @Override
        public void deleteData(final MsgDataBean bean) {

            // A null bean is ignored. Otherwise nothing is sent until the user confirms, and
            // cancelling does nothing.
            if (bean != null) {

                DialogUtil.getInstance().showConfirmDialogWith2Btn(DcervMsgActivity.this, "是否删除此条消息？", "确定", "取消", new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        mDialog = Util.getProgressDialog(DcervMsgActivity.this);
                        mDialog.show();
                        Util.setProgressDialogText(mDialog);
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });

                        HashMap<String, Object> body = (HashMap<String, Object>) ParamSettingUtil.createADevDelMsgInfoDCERVParam(DcervMsgActivity.this, bean.getMsgId());
                        checkAndChangeParams(body);
                        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_DELETE, body, new ResultListener() {
                            @Override
                            public void onResponseSuccess(Common.MSG_TYPE msgType, String parsedData) {
                                // Removal uses equals, so the adapter must hand over an entry of
                                // mDatas. The list is refreshed before the dialog closes.
                                mDatas.remove(bean);
                                mAdapter.notifyDataSetChanged();
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }

                            @Override
                            public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
                                MyLog.e(TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + errCode);
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                if (errCode == Common.SERERR_AUTHERROR) {
                                    ControlUtil.getInstance().stopGetStatusService(DcervMsgActivity.this);
                                    MyApplication.getInstance().doLogout();
                                } else {
                                    // Unlike the list fetch, any other delete failure shows an
                                    // error dialog for the code.
                                    CommonUtil.showErrorDialog(DcervMsgActivity.this,errCode);
                                }

                            }
                        }, true);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
            }
        }
    };

    /**
     * Only with a non-empty device id does this replace any deviceId in the body and add a token
     * derived from that id by Util.hashEncryptForDevId. Otherwise the body goes out as built.
     */
    private void checkAndChangeParams(HashMap<String, Object> body) {
        if (!TextUtils.isEmpty(mDeviceId)) {
            body.put("deviceId", mDeviceId);
            body.put("token", Util.hashEncryptForDevId(mDeviceId));
        }
    }
}
