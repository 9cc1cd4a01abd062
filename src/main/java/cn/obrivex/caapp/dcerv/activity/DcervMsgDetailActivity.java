/*
 * Shows one message's title, time and text. getData fills the views either from a serialized
 * MsgDataBean in the "data" extra or, when that extra is absent, from separate title, body and
 * time strings plus a device id. On the bean path, a true "flag" extra also sends a state-change
 * request for that message, and its success is ignored. Only the string path sets mDeviceId, so
 * only that path leads back to the device's message list.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class DcervMsgDetailActivity extends Activity {
    private static final String TAG = "DcervMsgDetailActivity";

    private TextView mMsgTitleTv;
    private TextView mMsgTimeTv;
    private TextView mMsgDetailTv;

    private MsgDataBean mData;

    /**
     * The English locale keeps the AM/PM marker in English, so a 13:05 time prints as 1:05 PM.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/M/d  h:mm a", Locale.ENGLISH);

    private String mDeviceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow();
        // The no-title feature must be requested before content is set, which is why it comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_detail_msg);
        StatusBarUtil.initTitleBar(this, true);
        initView();
        getData();
    }

    private void initView() {

        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();

            }
        });
        mMsgTitleTv = (TextView) findViewById(R.id.message_title_tv);
        mMsgTimeTv = (TextView) findViewById(R.id.message_time_tv);


        mMsgDetailTv = (TextView) findViewById(R.id.message_summary_tv);

    }

    private void getData() {

        Intent intent = getIntent();
        mData = (MsgDataBean) intent.getSerializableExtra("data");
        boolean changeFlag = intent.getBooleanExtra("flag", false);

        if (mData != null) {

            // message time is in seconds
            mMsgTimeTv.setText(mFormat.format(new Date(mData.getTime() * 1000L)));
            mMsgTitleTv.setText(CommonUtil.getMsgTitle(mData.getNo()));
            mMsgDetailTv.setText(CommonUtil.getMsgDetail(mData.getNo(), mData.getLeftTime()));
            if (changeFlag) {
                // The body comes from the delete-parameter builder with the message id, but it is
                // sent as MSG_DCERV_MSG_CHANG_STATE with no device fields added.
                HashMap<String, Object> body = (HashMap<String, Object>) ParamSettingUtil.createADevDelMsgInfoDCERVParam(DcervMsgDetailActivity.this, mData.getMsgId());
                NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_CHANG_STATE, body, new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE msgType, String parsedData) {
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE msgType, int errCode) {
                        MyLog.e(TAG, "communication failed!!!  type = " + msgType + "  errorCode = " + errCode);
                        // An auth error stops the status service and logs out, and any other code
                        // shows an error dialog.
                        if (errCode == Common.SERERR_AUTHERROR) {
                            ControlUtil.getInstance().stopGetStatusService(DcervMsgDetailActivity.this);
                            MyApplication.getInstance().doLogout();
                        } else {
                            CommonUtil.showErrorDialog(DcervMsgDetailActivity.this, errCode);
                        }

                    }
                }, true);
            }

        } else {

            String msgTitle = intent.getStringExtra("title");
            String msgBody = intent.getStringExtra("body");
            String msgTime = intent.getStringExtra("time");
            mDeviceId = intent.getStringExtra("device_id");

            // Unlike the bean's seconds, this string is parsed directly as milliseconds. It must
            // hold a decimal number, since Long.parseLong throws on null or on other text.
            mMsgTimeTv.setText(mFormat.format(new Date(Long.parseLong(msgTime))));
            mMsgTitleTv.setText(msgTitle);
            mMsgDetailTv.setText(msgBody);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // Here mDeviceId is set only on the string path, which opens the list for that device
        // before finishing. On the bean path this screen just finishes.
        if (!TextUtils.isEmpty(mDeviceId)) {
            Intent intent = new Intent(this, DcervMsgActivity.class);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
        }
        finish();
    }
}
