/*
 * Screen that offers to turn holiday mode on again: its open button builds a holiday-mode
 * parameter map with NewErvParamSettingUtil and sends it through NetRequestMgr as a
 * MSG_DEV_SET_STATUS_NEW_DCERV request. Before sending, the current time is stored as the
 * holiday-mode set timestamp in NewDcervGetStatusService; a failed response resets it to 0. On
 * success the screen opens NewDcervHolidayModeStatusActivity with "is_manual_open" set to true and
 * closes itself. On an authentication error it stops the status service and logs out; any other
 * error code is shown in an error dialog.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

public class NewDcervHolidayModeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "NewDcervHolidayModeActivity";
    /**
     * Package-private fields filled by ButterKnife.bind in onCreate, because the generated
     * $$ViewBinder assigns them directly.
     */
    @Bind(R.id.holiday_open_loading_tv)
    TextView mOpenLoadingTv;
    @Bind(R.id.holiday_cancel_tv)
    TextView mHolidayCancelTv;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_holiday_mode);
        StatusBarUtil.initTitleBar(this,false);
        // Must come after setContentView, since the binder looks the views up in the inflated
        // layout; before this line all four fields are null.
        ButterKnife.bind(this);

        //设置白色箭头
        mBackBtn.setImageResource(R.drawable.dcerv_icon_back_white);
        mMessageBtn.setVisibility(View.GONE);
        // The back arrow is hidden here, so the cancel button is the on-screen way out, besides
        // the system back key.
        mBackBtn.setVisibility(View.INVISIBLE);

        mBackBtn.setOnClickListener(this);
        mHolidayCancelTv.setOnClickListener(this);
        mOpenLoadingTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holiday_cancel_tv:
            // Cancel and back both just close the screen without sending anything.
            case R.id.back_btn:
                finish();
                break;
            case R.id.holiday_open_loading_tv:
                // The request is sent only when isNotFastClick returns true for this tap.
                if (FastClickUtils.isNotFastClick()) {
                    //重新下发休养模式
                    reviseHolidayStatus();
                }
                break;
        }
    }

    private void reviseHolidayStatus() {
        //获取网络是否连接
        if (!NetWorkUtils.isNetworkConnected(this)) {
            //无网络，显示错误 -1
            DialogUtil.getInstance().showErrorDialog(this, -1);
            // When offline, nothing is sent and the set timestamp is left untouched.
            return;
        }
        // Stored before sending and reset to 0L in onResponseFail, so a nonzero value marks a set
        // request that has not failed.
        NewDcervGetStatusService.setHolidayModeSetTimestamp(System.currentTimeMillis());
        // The argument 1 goes to newErvSetHolMode, and the map it returns becomes the request
        // parameters.
        Map<String, Object> hashMap = NewErvParamSettingUtil.newErvSetHolMode(this, 1);
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, hashMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.e(TAG, "type = " + type);
                MyLog.e(TAG, "jsonData = " + jsonData);
                Intent intent = new Intent(NewDcervHolidayModeActivity.this, NewDcervHolidayModeStatusActivity.class);
                intent.putExtra("is_manual_open", true);
                startActivity(intent);
                // Finishing removes this screen, so pressing back on the status screen does not
                // come back here.
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                NewDcervGetStatusService.setHolidayModeSetTimestamp(0L);
                // An authentication error stops the status service through ControlUtil before
                // logging out; every other code goes to CommonUtil.showErrorDialog instead.
                if (errorCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(NewDcervHolidayModeActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(NewDcervHolidayModeActivity.this, errorCode);
                }
            }
        }, true);
    }
}
