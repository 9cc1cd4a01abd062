/*
 * Shows one message, taken either from a serialized MsgDataBean extra or from separate title, body
 * and time extras. For a bean, the title and text come from CommonUtil using the message number,
 * and when the flag extra is true a state-change request for that message id is sent. The
 * plain-extra path also reads device_id, which makes back navigation open the message list for
 * that device before finishing.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.bean.MsgDataBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 信息详情页
 */
public class NewDcervMsgDetailActivity extends AppCompatActivity {
    private static final String TAG = "NewDcervMsgDetailActivity";

    //正文
    private TextView mMsgTitleTv;
    private TextView mMsgTimeTv;
    private TextView mMsgDetailTv;

    /**
     * Month, day and hour are not zero padded, hours run 1 to 12, and Locale.ENGLISH keeps the
     * AM/PM marker in English whatever the device locale.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/M/d  h:mm a", Locale.ENGLISH);

    /**
     * Set only in the plain-extra branch of getData, so it stays null when a MsgDataBean was
     * passed.
     */
    private String mDeviceId = null;            //设备ID
    private MsgDataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_dcerv_detail);
        StatusBarUtil.initTitleBar(this, true);

        initView();           //初始化控件
        getData();            //获取数据
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        //标题栏
        //返回
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        mMsgTitleTv = (TextView) findViewById(R.id.message_title_tv);
        mMsgTimeTv = (TextView) findViewById(R.id.message_time_tv);
        mMsgDetailTv = (TextView) findViewById(R.id.message_summary_tv);
    }

    /**
     * 传递的数据，转换日期格式
     */
    private void getData() {
        Intent intent = getIntent();
        mData = (MsgDataBean)intent.getSerializableExtra("data");
        // Defaults to false when the extra is absent, in which case no state request is sent.
        boolean flag = intent.getBooleanExtra("flag", false);       //是否需要改变状态
        if (mData != null) {
            // The bean time is treated as seconds and scaled to milliseconds, so a value of 2
            // becomes 2000 ms; 1000L makes the multiplication long even if getTime returns an int.
            mMsgTimeTv.setText(mFormat.format(new Date(mData.getTime() * 1000L)));
            mMsgTitleTv.setText(CommonUtil.getNewMsgTitle(mData.getNo()));
            mMsgDetailTv.setText(CommonUtil.getNewMsgDetail(mData.getNo(),mData.getLeftTime()));

            if (flag) {
                NetRequestMgr requestMgr = NetRequestMgr.getInstance(getBaseContext());
                // The map is built with the delete builder from the message id, but it is sent as
                // a state-change request.
                HashMap<String, Object> param = (HashMap<String, Object>) ParamSettingUtil.createADevDelMsgInfoDCERVParam(this,
                        mData.getMsgId());
                //修改状态
                requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_CHANG_STATE, param, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String data) {

                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                        MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                        // The success callback does nothing; only failures have an effect: auth
                        // errors log out, and other codes show an error dialog.
                        if (Common.SERERR_AUTHERROR == errorCode) {
                            // 停止服务
                            ControlUtil.getInstance().stopGetStatusService(NewDcervMsgDetailActivity.this);
                            // 注销应用
                            MyApplication.getInstance().doLogout();
                        } else {
                            CommonUtil.showErrorDialog(NewDcervMsgDetailActivity.this, errorCode);
                        }
                    }
                }, true);
            }
        } else {
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            String time = intent.getStringExtra("time");
            mDeviceId = intent.getStringExtra("device_id");


            // Unlike the bean path, this time is parsed as milliseconds with no scaling; a null or
            // non-numeric time extra makes Long.parseLong throw NumberFormatException.
            mMsgTimeTv.setText(mFormat.format(new Date(Long.parseLong(time))));
            mMsgTitleTv.setText(title);
            mMsgDetailTv.setText(body);
        }


    }

    /**
     * 返回键触发操作
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 回退，
     */
    private void goBack() {
        // Only a launch that carried device_id reopens the list; the id is forwarded so the list
        // screen fetches for that device.
        if (!TextUtils.isEmpty(mDeviceId)) {
            Intent intent = new Intent(NewDcervMsgDetailActivity.this, NewDcervMsgActivity.class);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
        }
        finish();
    }
}
