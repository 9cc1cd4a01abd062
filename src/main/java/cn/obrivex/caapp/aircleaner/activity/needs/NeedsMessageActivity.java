/*
 * Lists the messages returned by the message-info request and deletes single messages through the
 * CallBack given to the adapter. onCreate builds the views, then getData shows a progress dialog,
 * sends the request and attaches a MsgAdapter that shares the mDatas list with this class. A
 * successful response replaces the list contents, while a missing or empty result, or a failure,
 * shows the no-data layout instead. When the page is opened with a device_id extra, every request
 * also carries that id and a token derived from it, and leaving the page starts the app home
 * first.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import cn.obrivex.caapp.aircleaner.adapter.MsgAdapter;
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

public class NeedsMessageActivity extends AppCompatActivity {

    private static final String TAG = "NeedsMessageActivity";
    private ImageView mBackBtn = null;
    private ImageView mMessageBtn = null;
    private TextView mTitleTv = null;
    private ListView mMsgListView = null;
    /**
     * Created on the first successful load and afterwards only cleared and refilled, so the
     * adapter holding this list keeps seeing the current items; the delete callback removes from
     * it directly.
     */
    private ArrayList<MsgDataBean> mDatas = null;
    private MsgAdapter mAdapter = null;
    private LinearLayout mNoDataLl;
    /**
     * Reassigned for each request; the response callbacks read this field when they run, so they
     * dismiss the most recently created dialog.
     */
    private ProgressDialog mDialog;
    /**
     * Non-empty only when the starter passed device_id; both checkAndChangeParams and goBack
     * depend on it.
     */
    private String mDeviceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_message);
        StatusBarUtil.initTitleBar(this, true);
        initView();
        getData();
    }

    private void initView() {
        mBackBtn = (ImageView) this.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mMessageBtn = (ImageView) this.findViewById(R.id.message_btn);
        mMessageBtn.setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) this.findViewById(R.id.message_title_tv);
        mMsgListView = (ListView) this.findViewById(R.id.message_list);
        mNoDataLl = (LinearLayout) this.findViewById(R.id.message_no_data_ll);
    }

    /**
     * 获取消息列表数据
     */
    private void getData() {
        // NeedsMsgDetailActivity passes this extra when it reopens the list for a message that
        // came with a device id.
        mDeviceId = getIntent().getStringExtra("device_id");

        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
        HashMap<String, Object> param = (HashMap<String, Object>) (ParamSettingUtil
                .createADevGetMsgInfoDCERVParam(this));
        checkAndChangeParams(param);
        mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_MSG_INFO, param, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonStr) {
                if (NeedsMessageActivity.this.mDialog.isShowing()) {
                    NeedsMessageActivity.this.mDialog.dismiss();
                }
                Gson gson = new Gson();
                MsgBean msgBean = gson.fromJson(jsonStr, MsgBean.class);
                // Each link of the chain is checked, so a null body, results or list, or zero
                // messages, all show the empty view and return with the old list contents kept.
                if (msgBean == null || msgBean.getResults() == null
                        || msgBean.getResults().getMsgList() == null
                        || msgBean.getResults().getMsgList().size() == 0) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mNoDataLl.setVisibility(View.GONE);
                }
                if (mDatas == null) {
                    mDatas = new ArrayList<MsgDataBean>();
                }
                // Clearing and adding in place keeps the same list object that was handed to the
                // adapter.
                mDatas.clear();
                mDatas.addAll(msgBean.getResults().getMsgList());
                // On the first load mDatas was still null when the adapter received it, so the new
                // list is passed here before notifying.
                mAdapter.setData(mDatas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!" + "  type = " + type + "  errorCode = " + errorCode);
                if (NeedsMessageActivity.this.mDialog.isShowing()) {
                    NeedsMessageActivity.this.mDialog.dismiss();
                }
                // 4102: session timed out
                if (errorCode == Common.SERERR_AUTHERROR) {
                    CommonUtils.stopGetStatusService(NeedsMessageActivity.this);
                    MyApplication.getInstance().doLogout();
                }
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        }, true);
        // The adapter is attached right after the request is sent and starts with mDatas, which
        // stays null until a successful load creates it.
        mAdapter = new MsgAdapter(this);
        mAdapter.setData(mDatas);
        mAdapter.setCallBack(mCallBack);
        mMsgListView.setAdapter(mAdapter);
    }

    /**
     * Given to MsgAdapter through setCallBack. A null bean is ignored; otherwise the server is
     * asked to delete that bean's msgId.
     */
    private CallBack mCallBack = new CallBack() {
        @Override
        public void deleteData(final MsgDataBean data) {
            if (data != null) {
                mDialog = Util.getProgressDialog(NeedsMessageActivity.this);
                mDialog.show();
                Util.setProgressDialogText(mDialog);
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                NetRequestMgr mgr = NetRequestMgr.getInstance(getBaseContext());
                HashMap<String, Object> param = (HashMap<String, Object>) (ParamSettingUtil
                        .createADevDelMsgInfoDCERVParam(NeedsMessageActivity.this,
                                data.getMsgId()));
                checkAndChangeParams(param);
                mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_MSG_DELETE, param, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String jsonStr) {
                        // The local list changes only after the server confirms, and the empty
                        // view returns once the last item is gone.
                        mDatas.remove(data);
                        mAdapter.notifyDataSetChanged();
                        if (mDatas.isEmpty()) {
                            mNoDataLl.setVisibility(View.VISIBLE);
                        }
                        if (NeedsMessageActivity.this.mDialog.isShowing()) {
                            NeedsMessageActivity.this.mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                        MyLog.e(TAG, "communication failed!!!" + "  type = " + type + "  errorCode = " + errorCode);
                        if (NeedsMessageActivity.this.mDialog.isShowing()) {
                            NeedsMessageActivity.this.mDialog.dismiss();
                        }
                        // 4102: session timed out
                        if (errorCode == Common.SERERR_AUTHERROR) {
                            CommonUtils.stopGetStatusService(NeedsMessageActivity.this);
                            MyApplication.getInstance().doLogout();
                        } else {
                            CommonUtil.showErrorDialog(NeedsMessageActivity.this, errorCode);
                        }
                    }
                }, true);
            }
        }
    };

    /**
     * Implemented by mCallBack and handed to MsgAdapter via setCallBack.
     */
    public interface CallBack {
        void deleteData(MsgDataBean data);
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same route as the header back button.
        goBack();
    }

    private void goBack() {
        // With a device_id the app home is started before finishing; without one the page simply
        // finishes back to whatever opened it.
        if (!TextUtils.isEmpty(mDeviceId)) CommonUtils.gotoAppHome(this);
        finish();
    }

    private void checkAndChangeParams(HashMap<String, Object> param) {
        if (!TextUtils.isEmpty(mDeviceId)) {
            // The token is computed from the device id by Util.hashEncryptForDevId and sent with
            // it; both keys overwrite any same-named values already in the map.
            param.put("deviceId", mDeviceId);
            param.put("token", Util.hashEncryptForDevId(mDeviceId));
        }
    }
}
