/*
 * Asks the user to confirm turning on holiday mode, then sends the request for whichever of three
 * device kinds CommonUtil reports. The three revise methods follow the same steps: check the
 * network, store the current time as the holiday-mode set timestamp in that kind's status service,
 * then build SET parameters with value 1 and send them. On success it opens
 * DcervHolidayModeStatusActivity with is_manual_open set and closes this screen. On failure it
 * resets that timestamp to 0, then either logs out on an auth error or shows an error dialog.
 * Cancel and back only close the screen.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * 功能描述：假日模式启动
 */
public class DcervHolidayModeActivity extends Activity implements View.OnClickListener{

    /**
     * Log tag used by every MyLog call in the request callbacks.
     */
    private static final String TAG = "DcervHolidayModeActivity";

    @Bind(R.id.holiday_open_loading_tv)
    TextView mOpenLoadingTv;    // 假日模式启动加载

    @Bind(R.id.holiday_cancel_tv)
    TextView mHolidayCancelTv;  // 取消

    @Bind(R.id.back_btn)
    ImageView mBackBtn;

    @Bind(R.id.message_btn)
    ImageView mMessageBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_holiday_mode);

        StatusBarUtil.initTitleBar(this,false);

        // Binding must come after setContentView, because the views are looked up in the layout
        // just set; if it came earlier, the fields used below would still be null.
        ButterKnife.bind(this);

        mBackBtn.setImageResource(R.drawable.dcerv_icon_back_white);
        // The message button is removed from the layout, while the back button below is hidden but
        // keeps its space.
        mMessageBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(this);
        mHolidayCancelTv.setOnClickListener(this);
        mOpenLoadingTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the start button sends a request; cancel and back just finish, so those paths never
        // write a timestamp.
        switch (view.getId()) {
            case R.id.holiday_open_loading_tv:  // 打开假日模式
                // The request goes out only when isNotFastClick() returns true. A model that matches
                // none of the three checks leaves the click with no effect.
                if (FastClickUtils.isNotFastClick()) {
                    // The checks run in this order and the first match wins, so a model that
                    // passed more than one check would get only the Dcerv request.
                    if (CommonUtil.isDcerv()) {
                        reviseHolidayStatus();

                    } else if (CommonUtil.isMiderv()) {
                        reviseMidErvHolidayStatus();

                    } else if (CommonUtil.isSmallErv()) {
                        reviseSmallErvHolidayStatus();
                    }
                }
                break;
            case R.id.holiday_cancel_tv:    // 假日模式启动取消
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 创建SET参数并发送假日模式开启请求
     */
    private void reviseHolidayStatus() {
        // Without a connection it shows error code -1 and returns before the timestamp is written,
        // so nothing needs undoing. Otherwise the timestamp is stored before the request is sent,
        // so it already holds the set time while the reply is pending.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            DialogUtil.getInstance().showErrorDialog(this, -1);
            return;
        }

        // 记录假日模式设置时刻
        DcervGetStatusService.setHolidayModeSetTimestamp(System.currentTimeMillis());
        // 创建SET参数
        Map<String, Object> msgParam = ParamSettingUtil.createADevSetStatusDCERVParamSetHolidayMode(this, 1);
        // 发送SET请求
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_AIRCON_HOLIDAUMODE, msgParam, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.e(TAG, "type = " + type);
                MyLog.e(TAG, "jsonData = " + jsonData);
                // 跳转到假日模式状态界面
                Intent intent = new Intent(DcervHolidayModeActivity.this,DcervHolidayModeStatusActivity.class);
                // Every success path passes is_manual_open as true to the status screen.
                intent.putExtra("is_manual_open",true);
                startActivity(intent);
                // Because this screen is closed, pressing back on the status screen does not
                // return to the confirmation.
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                // Clearing to 0 undoes the time recorded before sending, for every error code
                // including the auth error below.
                DcervGetStatusService.setHolidayModeSetTimestamp(0);        // 开启失败则清除设置时刻
                if (errorCode == Common.SERERR_AUTHERROR) {
                    // On an auth error the status service is stopped first and the app logs out;
                    // no error dialog is shown in that case.
                    ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervHolidayModeActivity.this, errorCode);
                }
            }
        },true);
    }

    /**
     * 创建SET参数并发送假日模式开启请求
     */
    private void reviseMidErvHolidayStatus() {
        // Same flow as reviseHolidayStatus, but the timestamp lives in DcervMidGetStatusService
        // and the request uses the MidERV parameters and MSG_MIDERV_SET_HOLIDAY_MODE; a failure
        // clears only that service's timestamp.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            DialogUtil.getInstance().showErrorDialog(this, -1);
            return;
        }

        // 记录假日模式设置时刻
        DcervMidGetStatusService.setHolidayModeSetTimestamp(System.currentTimeMillis());
        // 创建SET参数
        Map<String, Object> msgParam = ParamSettingUtil.createADevSetStatusMidERVParamSetHolidayMode(this, 1);
        // 发送SET请求
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_MIDERV_SET_HOLIDAY_MODE, msgParam, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.e(TAG, "type = " + type);
                MyLog.e(TAG, "jsonData = " + jsonData);
                // 跳转到假日模式状态界面
                Intent intent = new Intent(DcervHolidayModeActivity.this, DcervHolidayModeStatusActivity.class);
                intent.putExtra("is_manual_open",true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                // Cleared on every failure, so the mid service is not left holding the time of a
                // request that did not succeed.
                DcervMidGetStatusService.setHolidayModeSetTimestamp(0);        // 开启失败则清除设置时刻
                if (errorCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervHolidayModeActivity.this, errorCode);
                }
            }
        },true);
    }

    /**
     * 创建SET参数并发送假日模式开启请求
     */
    private void reviseSmallErvHolidayStatus() {
        // Same flow again for the small model, with the timestamp kept in MiniErvGetStatusService
        // and the request sent as MSG_SMALL_ERV_SET_HOLIDAY.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            DialogUtil.getInstance().showErrorDialog(this, -1);
            return;
        }

        // 记录假日模式设置时刻
        MiniErvGetStatusService.setHolidayModeSetTimestamp(System.currentTimeMillis());
        // 创建SET参数
        Map<String, Object> msgParam = ParamSettingUtil.createADevSetStatusSmallERVParamSetHolidayMode(this, 1);
        // 发送SET请求
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_HOLIDAY, msgParam, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.e(TAG, "type = " + type);
                MyLog.e(TAG, "jsonData = " + jsonData);
                // 跳转到假日模式状态界面
                Intent intent = new Intent(DcervHolidayModeActivity.this, DcervHolidayModeStatusActivity.class);
                intent.putExtra("is_manual_open",true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                MiniErvGetStatusService.setHolidayModeSetTimestamp(0);        // 开启失败则清除设置时刻
                if (errorCode == Common.SERERR_AUTHERROR) {
                    // As in the other two paths, an auth error stops the status service through
                    // ControlUtil and logs out instead of showing a dialog.
                    ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervHolidayModeActivity.this, errorCode);
                }
            }
        },true);
    }
}
