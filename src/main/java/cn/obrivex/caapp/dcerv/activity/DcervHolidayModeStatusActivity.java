/*
 * Shows the state of holiday mode for one of three ventilator kinds, picked each time by
 * CommonUtil.isDcerv, isMiderv and isSmallErv checked in that order. Each kind has a status
 * service with a static state bean; on resume and on every local "action_status_received"
 * broadcast, the matching ref*UI method reads that bean, resolves the mode, and redraws the circle
 * and the remaining time. Holding the small exit circle sends a request that turns holiday mode
 * off, then jumps to that kind's power-state screen. The rest of the code sizes and shifts a
 * bottom background image from the screen height, the exit button's position and whether the
 * navigation bar shows.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.activity.mini.MiniErvPowerStateActivity;
import cn.obrivex.caapp.dcerv.activity.mini.MiniErvSetingActivity;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.DcervBigCircleView;
import cn.obrivex.caapp.dcerv.view.DcervSmallCircleView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * The click listener for the back and more buttons is this activity itself, set in onCreate.
 */
public class DcervHolidayModeStatusActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "DcervHolidayModeStatusActivity";
    /**
     * Hour or minute values equal to either sentinel mark the remaining time as invalid, and the
     * refresh then leaves the screen as it was.
     */
    private static final int INVALID_DATA_FF = 255;
    private static final int INVALID_DATA_7F = 127;
    @Bind(R.id.holiday_exit_set)
    DcervSmallCircleView mHholidayExitSet;
    @Bind(R.id.holiday_big_circle_view)
    DcervBigCircleView mHolidayBigCircleView;
    @Bind(R.id.holiday_time)
    TextView mHolidayTime;
    @Bind(R.id.holiday_tate)
    TextView mHolidayTate;
    @Bind(R.id.more_btn)
    ImageView mToSeting;
    @Bind(R.id.message_btn)
    ImageView mRightImg;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.holiday_back_iv)
    ImageView mHolidayBackIv;
    @Bind(R.id.holiday_long_tv)
    TextView mHolidayLongTv;
    private DevStateBean mDevStateBean = null;
    private MidDevStateBean mMidDevStateBean = null;
    private MiniErvDevStateBean mMiniErvDevStateBean = null;
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    /**
     * Holds the latest result of getCorrectHolidayMode; updateData reads it to decide which arc to
     * fill.
     */
    private int mHolidayMode = 0;//0:default, 1:changing, 2:standby
    private boolean mIsNavBarShowing = false;
    /**
     * Last bottom edge of the content view seen by the layout listener; updateScreenInfo compares
     * it with mScreenHeight.
     */
    private int mScreenBottom = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_holiday_mode_status);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);

        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        /** 获取屏幕实际高度 */
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // getRealSize counts the navigation bar area too, which lets updateScreenInfo and
        // setImageHeight measure against the physical screen bottom.
        mScreenHeight = point.y;

        // Pressing hides the long-press hint text and releasing shows it again; complete fires
        // when the circle view reports its gesture done.
        mHholidayExitSet.setOnListener(new DcervSmallCircleView.OnListener() {
            @Override
            public void actionDown() {
                mHolidayLongTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void actionUp() {
                mHolidayLongTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void complete() {
                // If none of the three kind checks matches, completing the gesture sends nothing.
                if (CommonUtil.isDcerv()) {
                    setHolidayStatus();
                }else if (CommonUtil.isMiderv()) {
                    setMidHolidayStatus();
                }else if (CommonUtil.isSmallErv()) {
                    setSmallHolidayStatus();
                }
            }
        });
        mRightImg.setVisibility(View.INVISIBLE);
        mToSeting.setVisibility(View.VISIBLE);
        mToSeting.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        if (CommonUtil.isDcerv()) {
            mTitleTv.setText(CommonUtil.getDCERVType());
        }else if (CommonUtil.isMiderv()) {
            mTitleTv.setText(CommonUtil.getMidERVType());
        }else if (CommonUtil.isSmallErv()) {
            mTitleTv.setText(CommonUtil.getMiniERVType());
        }

        // A bottom change of exactly the nav bar height is read as the bar hiding or showing. With
        // a bar 126 px tall, bottom 1794→1920 means hidden and 1920→1794 means shown. Any other
        // change, a keyboard for example, only updates mScreenBottom.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        setBackImageMarginByNavBar(false);
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        setBackImageMarginByNavBar(true);
                    }
                }
            }
        });

        // A manual start shows the air-change state right away with 120 minutes. In updateData, m
        // = 120/720*360 = 60, so the main progress is 60-60 = 0 and the text reads "2:00".
        boolean manualOpen = getIntent().getBooleanExtra("is_manual_open", false);
        if (manualOpen) {
            mHolidayMode = 1;
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_changing_wind));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueYou));
            updateData(120);
        }
    }

    /**
     * A negative bottom margin equal to the nav bar height lets the image reach below the parent's
     * bottom edge by that much. A zero margin aligns it with the bottom edge again.
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mHolidayBackIv.getLayoutParams();
        if (isNavBarShowing) {
            lps.bottomMargin = - mNavBarHeight;
        } else {
            lps.bottomMargin = 0;
        }
        mHolidayBackIv.setLayoutParams(lps);
    }

    /**
     * Called on every resume with a new receiver; onPause unregisters the last one, so each pair
     * stays balanced.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, mFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is first drawn from the bean the service already holds. Polling is then
        // started only when this activity is the top one, so a resume under another screen starts
        // no service.
        registerBroadcast();
        if (CommonUtil.isDcerv()) {
            refUI();
            if(CommonUtil.isTopActivity(this, DcervHolidayModeStatusActivity.class.getName())){
                Intent intent = new Intent();
                intent.setClass(this, DcervGetStatusService.class);
                startService(intent);
            }
        }else if (CommonUtil.isMiderv()) {
            refMidUI();
            if(CommonUtil.isTopActivity(this, DcervHolidayModeStatusActivity.class.getName())){
                Intent intent = new Intent();
                intent.setClass(this, DcervMidGetStatusService.class);
                startService(intent);
            }
        }else if (CommonUtil.isSmallErv()) {
            refSmallUI();
            if(CommonUtil.isTopActivity(this, DcervHolidayModeStatusActivity.class.getName())){
                Intent intent = new Intent();
                intent.setClass(this, MiniErvGetStatusService.class);
                startService(intent);
            }
        }
    }

    /**
     * The cancel timestamp is given to the service before the request is sent. The request sets
     * holiday mode to 0. On success the app opens the power-state screen with CLEAR_TOP and
     * finishes this one. An auth error stops the status service and logs out; any other error code
     * shows an error dialog.
     */
    private void setHolidayStatus() {
        DcervGetStatusService.setHolidayModeCancelTimestamp(System.currentTimeMillis());
        Map<String, Object> tmpMap = ParamSettingUtil.createADevSetStatusDCERVParamSetHolidayMode(DcervHolidayModeStatusActivity.this, 0);
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DCERV_AIRCON_HOLIDAUMODE, tmpMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE messageType, String result) {
                MyLog.e(TAG, "type = " + messageType);
                MyLog.e(TAG, "jsonData = " + result);
                Intent intent = new Intent(DcervHolidayModeStatusActivity.this, DcervPowerStateActivity.class);//通信成功，跳转
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DcervHolidayModeStatusActivity.this.startActivity(intent);
                DcervHolidayModeStatusActivity.this.finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE messageType, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + messageType + "  errorCode = " + errorCode);
                if (errorCode == Common.SERERR_AUTHERROR) {
                    //停止获取状态服务
                    ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeStatusActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervHolidayModeStatusActivity.this, errorCode);
                }
            }
        }, true);
    }

    /**
     * Same flow as setHolidayStatus, using the mid-size service, message type and power-state
     * screen.
     */
    private void setMidHolidayStatus() {
        DcervMidGetStatusService.setHolidayModeCancelTimestamp(System.currentTimeMillis());
        Map<String, Object> tmpMap = ParamSettingUtil.createADevSetStatusMidERVParamSetHolidayMode(DcervHolidayModeStatusActivity.this, 0);
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_MIDERV_SET_HOLIDAY_MODE, tmpMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE messageType, String result) {
                MyLog.e(TAG, "type = " + messageType);
                MyLog.e(TAG, "jsonData = " + result);
                Intent intent = new Intent(DcervHolidayModeStatusActivity.this, DcervMidPowerStateActivity.class);//通信成功，跳转
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DcervHolidayModeStatusActivity.this.startActivity(intent);
                DcervHolidayModeStatusActivity.this.finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE messageType, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + messageType + "  errorCode = " + errorCode);
                if (errorCode == Common.SERERR_AUTHERROR) {
                    //停止获取状态服务
                    ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeStatusActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervHolidayModeStatusActivity.this, errorCode);
                }
            }
        }, true);
    }

    /**
     * Same flow as setHolidayStatus, using the mini service, message type and power-state screen.
     */
    private void setSmallHolidayStatus() {
        MiniErvGetStatusService.setHolidayModeCancelTimestamp(System.currentTimeMillis());
        Map<String, Object> tmpMap = ParamSettingUtil.createADevSetStatusSmallERVParamSetHolidayMode(DcervHolidayModeStatusActivity.this, 0);
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_HOLIDAY, tmpMap, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE messageType, String result) {
                MyLog.e(TAG, "type = " + messageType);
                MyLog.e(TAG, "jsonData = " + result);
                Intent intent = new Intent(DcervHolidayModeStatusActivity.this, MiniErvPowerStateActivity.class);//通信成功，跳转
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DcervHolidayModeStatusActivity.this.startActivity(intent);
                DcervHolidayModeStatusActivity.this.finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE messageType, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + messageType + "  errorCode = " + errorCode);
                if (errorCode == Common.SERERR_AUTHERROR) {
                    //停止获取状态服务
                    ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeStatusActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(DcervHolidayModeStatusActivity.this, errorCode);
                }
            }
        }, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                goBack();
                break;
            case R.id.more_btn:
                Intent intent = null;
                if (CommonUtil.isDcerv()) {
                    intent = new Intent(this, DcervSetingActivity.class);
                }else if (CommonUtil.isMiderv()){
                    intent = new Intent(this, DcervMidSetingActivity.class);
                }else if (CommonUtil.isSmallErv()) {
                    intent = new Intent(this, MiniErvSetingActivity.class);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * goBack has already finished the activity and opened home before the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * The status service is stopped before leaving, so polling does not go on once this screen is
     * closed.
     */
    private void goBack() {
        //停止获取状态服务
        ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeStatusActivity.this);
        ControlUtil.getInstance().gotoAppHome(DcervHolidayModeStatusActivity.this);
        this.finish();
    }


    /**
     * The bean comes from the service's static state, and the mode is resolved before the validity
     * checks, so mHolidayMode updates even when the time is invalid. For 3 h 25 min the total is
     * 3*60+25 = 205 minutes. In mode 0 neither branch runs and the display is left unchanged.
     */
    public void refUI() {
        mDevStateBean = DcervGetStatusService.getDevStateBean();
        mHolidayMode = getCorrectHolidayMode();
        if (mDevStateBean.getHolidayHourLeft() == INVALID_DATA_7F || mDevStateBean.getHolidayHourLeft() == INVALID_DATA_FF) {
            return;
        }
        if (mDevStateBean.getHolidayMinLeft() == INVALID_DATA_7F || mDevStateBean.getHolidayMinLeft() == INVALID_DATA_FF) {
            return;
        }
        int holidayModeMinution = mDevStateBean.getHolidayHourLeft() * 60 + mDevStateBean.getHolidayMinLeft();
        if (mHolidayMode == 2) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_in_standby));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueTitle));
            updateData(holidayModeMinution);
        } else if (mHolidayMode == 1) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_changing_wind));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueYou));
            updateData(holidayModeMinution);
        }
    }

    /**
     * Mid-size counterpart of refUI; mMidDevStateBean must be assigned here before
     * getCorrectHolidayMode reads it.
     */
    public void refMidUI() {
        mMidDevStateBean = DcervMidGetStatusService.getDevStateBean();
        mHolidayMode = getCorrectHolidayMode();
        if (mMidDevStateBean.getHolidayHourLeft() == INVALID_DATA_7F || mMidDevStateBean.getHolidayHourLeft() == INVALID_DATA_FF) {
            return;
        }
        if (mMidDevStateBean.getHolidayMinLeft() == INVALID_DATA_7F || mMidDevStateBean.getHolidayMinLeft() == INVALID_DATA_FF) {
            return;
        }
        int holidayModeMinution = mMidDevStateBean.getHolidayHourLeft() * 60 + mMidDevStateBean.getHolidayMinLeft();
        if (mHolidayMode == 2) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_in_standby));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueTitle));
            updateData(holidayModeMinution);
        } else if (mHolidayMode == 1) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_changing_wind));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueYou));
            updateData(holidayModeMinution);
        }
    }

    /**
     * Mini counterpart of refUI; mMiniErvDevStateBean must be assigned here before
     * getCorrectHolidayMode reads it.
     */
    public void refSmallUI() {
        mMiniErvDevStateBean = MiniErvGetStatusService.getDevStateBean();
        mHolidayMode = getCorrectHolidayMode();
        if (mMiniErvDevStateBean.getHolidayHourLeft() == INVALID_DATA_7F || mMiniErvDevStateBean.getHolidayHourLeft() == INVALID_DATA_FF) {
            return;
        }
        if (mMiniErvDevStateBean.getHolidayMinLeft() == INVALID_DATA_7F || mMiniErvDevStateBean.getHolidayMinLeft() == INVALID_DATA_FF) {
            return;
        }
        int holidayModeMinution = mMiniErvDevStateBean.getHolidayHourLeft() * 60 + mMiniErvDevStateBean.getHolidayMinLeft();
        if (mHolidayMode == 2) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_in_standby));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueTitle));
            updateData(holidayModeMinution);
        } else if (mHolidayMode == 1) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_changing_wind));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueYou));
            updateData(holidayModeMinution);
        }
    }

    /**
     * The minutes become degrees on a circle where 720 minutes is 360 degrees. For 205 minutes, m
     * = (int) 102.5 = 102; standby mode then draws a main progress of 60 and a standby progress of
     * 360-102 = 258. In air-change mode with 30 minutes, m = 15, giving progress 45 and standby 0.
     * In mode 0 only the text and the redraw happen.
     */
    private void updateData(int holidayModeMinution) {
        int m = (int) (holidayModeMinution / 720f * 360f);
        if (mHolidayMode == 1) {
            mHolidayBigCircleView.setProgress(60 - m);
            mHolidayBigCircleView.setProgress_standby(0);
        } else if (mHolidayMode == 2) {
            mHolidayBigCircleView.setProgress(60);
            mHolidayBigCircleView.setProgress_standby(360 - m);
        }
        mHolidayBigCircleView.invalidate();
        mHolidayTime.setText(formatDuring(holidayModeMinution));
    }

    /**
     * 返回值说明：
     * 0，不处于假日模式
     * 1，处于假日模式，正在调整风量
     * 2，处于假日模式，待机中
     * @return
     */
    private int getCorrectHolidayMode() {
        // A device report of 0 still counts as air-changing (1) while the bean's timestamp is less
        // than 4000 ms past the service's set timestamp. Set at T, a report at T+3000 gives 1 and
        // one at T+5000 gives 0. A bean timestamp older than T also gives 1, because the
        // difference is negative. Only the bean of the matching kind is read, so the other two may
        // stay null. With no matching kind the result is 0.
        if (CommonUtil.isDcerv()) {
            int holidayMode = mDevStateBean.getHolidayMode();
            if (holidayMode == 0) {
                // 设定假日模式后4秒内仍视为正在调整风量
                if (mDevStateBean.getTimestamp() - DcervGetStatusService.getHolidayModeSetTimestamp() < 1000 * 4) {
                    return 1;
                }
            }
            return holidayMode;
        } else if (CommonUtil.isMiderv()) {
            int holidayMode = mMidDevStateBean.getHolidayMode();
            if (holidayMode == 0) {
                // 设定假日模式后4秒内仍视为正在调整风量
                if (mMidDevStateBean.getTimestamp() - DcervMidGetStatusService.getHolidayModeSetTimestamp() < 1000 * 4) {
                    return 1;
                }
            }
            return holidayMode;
        }else if (CommonUtil.isSmallErv()) {
            int holidayMode = mMiniErvDevStateBean.getHolidayMode();
            if (holidayMode == 0) {
                // 设定假日模式后4秒内仍视为正在调整风量
                if (mMiniErvDevStateBean.getTimestamp() - MiniErvGetStatusService.getHolidayModeSetTimestamp() < 1000 * 4) {
                    return 1;
                }
            }
            return holidayMode;
        }


        return 0;
    }

    /**
     * Formats a count of minutes as hours and two-digit minutes: 205 → "3:25", 65 → "1:05", 120 →
     * "2:00". Hours are not padded.
     */
    public static String formatDuring(int mss) {
        int hours = mss / 60;
        int mm = mss % 60;
        int min = mm % 60;
        if (min == 0) {
            return hours + ":00";
        } else if (min <= 9) {
            return hours + ":0" + min;
        } else {
            return hours + ":" + min;
        }
    }

    /**
     * Pairs with registerBroadcast in onResume, so no refresh broadcasts are handled while paused;
     * the null checks cover a pause before any registration.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * The image height is chosen so that the distance from the exit button's vertical center down
     * to the screen bottom is 80% of it. On a 1920 px screen with the center at 1000, the height
     * is 920/0.8 = 1150. The half height uses integer division before the float sum.
     */
    private void setImageHeight() {
        int[] location = new int[2];
        mHholidayExitSet.getLocationOnScreen(location);

        float lySet_y_center = location[1] + mHholidayExitSet.getHeight() / 2;
        float imgHeight = (mScreenHeight - lySet_y_center) / 0.8f;

        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mHolidayBackIv.getLayoutParams();
        lps.height = (int) imgHeight;
        mHolidayBackIv.setLayoutParams(lps);
        //根据NavBar显示情况，设置底部对齐方式
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    /**
     * The views are laid out by the time focus arrives, so their screen positions are valid.
     * updateScreenInfo must run first because setImageHeight reapplies the margin from
     * mIsNavBarShowing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateScreenInfo();
            setImageHeight();
        }
    }

    /**
     * The bar counts as showing when the real screen height minus the content bottom equals its
     * height, e.g. 1920-1794 = 126. Before any layout callback, mScreenBottom is 0 and this is
     * false unless the nav bar height equals the whole screen height.
     */
    private void updateScreenInfo() {
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }


    /**
     * Returns without refreshing when JudgeForegroundUtil.judgeForeground returns false for this
     * TAG. Otherwise it runs the refresh for the current device kind.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!JudgeForegroundUtil.judgeForeground(DcervHolidayModeStatusActivity.this.getApplicationContext(), TAG)){
                return;
            }
            if (CommonUtil.isDcerv()) {
                refUI();
            }else if (CommonUtil.isMiderv()) {
                refMidUI();
            }else if (CommonUtil.isSmallErv()) {
                refSmallUI();
            }
        }
    }
}
