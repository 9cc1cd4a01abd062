/*
 * Shows a device's message list: onCreate builds the views, then getData sends one fetch request
 * and binds a list adapter whose rows are filled when the response arrives. A delete callback
 * handed to the adapter asks the user to confirm, sends a delete request and drops the row on
 * success. Both requests share mDialog as their progress dialog and pass through
 * checkAndChangeParams, which adds device fields when a device_id extra was supplied. An
 * authentication error code from either request stops the status service and logs the user out.
 */
package cn.obrivex.caapp.dcerv.activity;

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
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.adapter.NewDcervMsgAdapter;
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

/**
 * 信息列表页
 */
public class NewDcervMsgActivity extends AppCompatActivity {
    private static final String TAG = "NewDcervMsgActivity";

    /**
     * Shown whenever a fetch yields no rows or fails; hidden only when a non-empty list arrives.
     */
    private LinearLayout mNoDataLl;
    //标题栏
    private ImageView mBackBtn = null;          //返回按钮
    private ImageView mMessageBtn = null;       //信息按钮
    private TextView mTitleTv = null;           //标题
    //列表
    private ListView mMsgListView = null;
    /**
     * Stays null until the first non-empty response; from then on the adapter is handed this same
     * list object, so removals here show up after notifyDataSetChanged.
     */
    private ArrayList<MsgDataBean> mDatas = null;   //列表数据
    private NewDcervMsgAdapter mAdapter = null;     //适配器

    /**
     * Read from the device_id intent extra; when non-empty it adds device fields to both requests
     * and makes back navigation go to the app home first.
     */
    private String mDeviceId = null;            //设备ID
    /**
     * Reassigned for each request, and the response handlers dismiss whichever progress dialog
     * this field holds when they run.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_msg);
        StatusBarUtil.initTitleBar(this, true);

        // Views must be looked up before getData, whose handlers use the list view and the no-data
        // layout.
        initView();           //初始化控件
        getData();            //获取信息
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //返回
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        //标题栏
        mMessageBtn = (ImageView) findViewById(R.id.message_btn);
        mMessageBtn.setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) findViewById(R.id.message_title_tv);
        //列表
        mMsgListView = (ListView) findViewById(R.id.message_list);

        mNoDataLl = (LinearLayout)findViewById(R.id.message_no_data_ll);
    }

    /**
     * 获取信息
     */
    private void getData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        //显示进度对话
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        //监听消失
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
        // The cast requires the builder to return a HashMap at run time; any other Map type would
        // throw ClassCastException.
        HashMap<String, Object> param = (HashMap<String, Object>)ParamSettingUtil.createADevGetMsgInfoDCERVParam(this);

        // Must run before sendRequest so the device id and its hashed token go into the map that
        // is sent.
        checkAndChangeParams(param);
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_INFO, param, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE seq, String data) {
                //关闭进度框
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                Gson gson = new Gson();
                MsgBean msgBean = gson.fromJson(data, MsgBean.class);
                // Each level of the parsed response is null-checked; a missing results object, a
                // missing list or a zero-length list all count as no data, and in that branch the
                // adapter keeps whatever rows it already had.
                if (null != msgBean && null != msgBean.getResults()
                        && null != msgBean.getResults().getMsgList()
                        && 0 != msgBean.getResults().getMsgList().size()) {
                    mNoDataLl.setVisibility(View.GONE);

                    //设置数据
                    if (null == mDatas) {
                        mDatas = new ArrayList<MsgDataBean>();
                    }
                    // Clearing and refilling, rather than assigning a new list, keeps the list
                    // object the adapter already holds after the first load.
                    mDatas.clear();
                    mDatas.addAll(msgBean.getResults().getMsgList());

                    mAdapter.setData(mDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mNoDataLl.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                //关闭进度框
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // Unlike the delete path, non-auth failures show no error dialog here; the no-data
                // view is shown for every failure.
                if (Common.SERERR_AUTHERROR == errorCode) {
                    // 停止服务
                    ControlUtil.getInstance().stopGetStatusService(NewDcervMsgActivity.this);
                    // 注销应用
                    MyApplication.getInstance().doLogout();
                }
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        }, true);

        //设置适配器
        mAdapter = new NewDcervMsgAdapter(this);
        mAdapter.setData(mDatas);
        mAdapter.setCallBack(mCallBack);
        mMsgListView.setAdapter(mAdapter);
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 回退执行的操作
     */
    private void goBack() {
        // Without a device id the activity only finishes, returning to whatever launched it.
        if (!TextUtils.isEmpty(mDeviceId)) {
            //jump to App Home
            ControlUtil.getInstance().gotoAppHome(this);
        }
        finish();
    }

    /**
     * Leaves the map unchanged when no device id was passed; otherwise HashMap.put overwrites any
     * deviceId or token keys the builder already set.
     */
    private void checkAndChangeParams(HashMap<String, Object> param) {
        if (!TextUtils.isEmpty(mDeviceId)) {
            param.put("deviceId", mDeviceId);
            param.put("token", Util.hashEncryptForDevId(mDeviceId));
        }
    }


    /**
     * 回调接口
     */
    public interface CallBack {
        public void deleteData(MsgDataBean data);
    }

    /**
     * Given to the adapter in getData; it implements DcervMsgActivity.CallBack, not the CallBack
     * interface declared just above.
     */
    private DcervMsgActivity.CallBack mCallBack = new DcervMsgActivity.CallBack() {
        @Override
        public void deleteData(final MsgDataBean data) {
            // A null message is ignored without asking the user.
            if (data != null) {
                DialogUtil.getInstance().showConfirmDialogWith2Btn(
                        NewDcervMsgActivity.this, "是否删除此条消息？", "确定", "取消", new DialogUtil.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                //显示进度对话
                                mDialog = Util.getProgressDialog(NewDcervMsgActivity.this);
                                mDialog.show();
                                Util.setProgressDialogText(mDialog);
                                //监听消失
                                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });

                                NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
                                // The message id of the confirmed row is the only per-message
                                // value passed to the delete builder.
                                HashMap<String, Object> param = (HashMap<String, Object>) ParamSettingUtil.createADevDelMsgInfoDCERVParam(NewDcervMsgActivity.this,
                                        data.getMsgId());

                                checkAndChangeParams(param);
                                requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_DELETE, param, new ResultListener() {
                                    @Override
                                    public void onResponseSuccess(Common.MSG_TYPE seq, String result) {
                                        //删除成功后，刷新列表
                                        mDatas.remove(data);
                                        mAdapter.notifyDataSetChanged();
                                        //关闭进度框
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                                        MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                                        //关闭进度框
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        // Auth failures log out instead of showing an error
                                        // dialog; every other code is shown to the user through
                                        // CommonUtil.
                                        if (Common.SERERR_AUTHERROR == errorCode) {
                                            // 停止服务
                                            ControlUtil.getInstance().stopGetStatusService(NewDcervMsgActivity.this);
                                            // 注销应用
                                            MyApplication.getInstance().doLogout();
                                        } else {
                                            CommonUtil.showErrorDialog(NewDcervMsgActivity.this, errorCode);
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
}
