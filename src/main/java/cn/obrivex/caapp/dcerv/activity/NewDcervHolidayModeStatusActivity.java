/*
 * Shows the progress of a ventilation unit's holiday mode, using the latest status snapshot held
 * by NewDcervGetStatusService. refUI copies that snapshot, converts its hour and minute values
 * into a duration, and draws it as arcs on the big circle and as H:MM text. It runs on each
 * resume, and while resumed on every local "action_status_received" broadcast. A completed press
 * on the small circle sends a request that sets holiday mode to 0, then returns to the power
 * screen. A layout listener and a focus callback together track the navigation bar so the bottom
 * background image can be sized and shifted.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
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
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.DcervBigCircleView;
import cn.obrivex.caapp.dcerv.view.DcervSmallCircleView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.Map;

/**
 * 新dc户式换气设备的休假模式进度界面
 */
public class NewDcervHolidayModeStatusActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "NewDcervHolidayModeStatusActivity";
    /**
     * An hour or minute byte equal to this value or to 0xFF marks the reading as invalid, and
     * refUI then stops without redrawing.
     */
    private static final int INVALID_DATA_7F = 0x7F;
    private static final int INVALID_DATA_FF = 0xFF;
    @Bind(R.id.holiday_exit_set)
    DcervSmallCircleView mHholidayExitSet;
    @Bind(R.id.holiday_big_circle_view)
    DcervBigCircleView mHolidayBigCircleView;
    @Bind(R.id.holiday_time)
    TextView mHolidayTime;
    @Bind(R.id.holiday_tate)
    TextView mHolidayTate;
    @Bind(R.id.holiday_long_tv)
    TextView mHolidayLongTv;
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
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Latest status snapshot copied from the service at the start of each refUI.
     */
    private NewErvStatusBean.ResultsBean mDevStateBean = null;
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    /**
     * A value of 1 draws the changing-wind state and 2 draws the standby state; any other value
     * leaves the circle and text untouched.
     */
    private int mHolidayMode = 0;
    private boolean mIsNavBarShowing = false;
    /**
     * Last bottom edge of the content view, recorded on every layout change; updateScreenInfo
     * compares it with mScreenHeight.
     */
    private int mScreenBottom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_holiday_mode_status);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize reports the full display height including any navigation bar, so screen
        // height minus content bottom equals the bar height while the bar is shown.
        display.getRealSize(size);
        mScreenHeight = size.y;

        // While the circle is held the hint text is hidden and it reappears on release; only a
        // completed hold sends the request that leaves holiday mode.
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
                setHolidayStatus();
            }
        });
        mRightImg.setVisibility(View.INVISIBLE);
        mToSeting.setVisibility(View.VISIBLE);
        mToSeting.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mTitleTv.setText(NewDcervGetStatusService.getDeviceType());

        View contentView = findViewById(android.R.id.content);
        // Only a bottom change of exactly the bar height flips the bar state. For example, with a
        // bar of 126 px, a bottom moving from 1794 to 1920 means the bar was hidden, while a
        // change of any other size only updates mScreenBottom.
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if ((bottom - oldBottom) == mNavBarHeight) {//导航条 hide
                        mIsNavBarShowing = false;
                        setBackImageMarginByNavBar(false);
                    } else if ((oldBottom - bottom) == mNavBarHeight) {//导航条 show
                        mIsNavBarShowing = true;
                        setBackImageMarginByNavBar(true);
                    }
                }
            }
        });

        // Draws mode 1 with 120 minutes before any status arrives. updateData computes an angle of
        // 120/720*360 = 60, so the progress arc is 60 − 60 = 0 and the text reads "2:00".
        if (getIntent().getBooleanExtra("is_manual_open", false)) {
            mHolidayMode = 1;
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_changing_wind));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueYou));
            updateData(120);
        }
    }

    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolidayBackIv.getLayoutParams();
        if (isNavBarShowing) {
            // A negative bottom margin equal to the bar height pushes the image down by the bar's
            // height.
            lp.bottomMargin = -mNavBarHeight;
        } else {
            lp.bottomMargin = 0;
        }
        mHolidayBackIv.setLayoutParams(lp);
    }


    /**
     * Registered on every onResume and unregistered in onPause, so refreshes arrive only while the
     * activity is resumed.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        refUI();
        // The polling service is started only when this activity is the top one.
        boolean isTopActivity = CommonUtil.isTopActivity(this, NewDcervHolidayModeStatusActivity.class.getName());
        if (isTopActivity) {
            Intent mServiceIntent = new Intent();
            mServiceIntent.setClass(this, NewDcervGetStatusService.class);
            startService(mServiceIntent);
        }

    }

    private void setHolidayStatus() {
        // The cancel time is stored before the request is sent, and the parameter map asks for
        // holiday mode 0.
        NewDcervGetStatusService.setHolidayModeCancelTimestamp(System.currentTimeMillis());
        Map<String, Object> map = NewErvParamSettingUtil.newErvSetHolMode(this, 0);
        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, map, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                MyLog.e(TAG, "type = " + type);
                MyLog.e(TAG, "jsonData = " + jsonData);
                Intent intent = new Intent(NewDcervHolidayModeStatusActivity.this, NewDcervPowerActivity.class);
                // CLEAR_TOP removes any activities above an existing power screen in the task, and
                // this screen then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                NewDcervHolidayModeStatusActivity.this.finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                // An authentication error stops status polling and logs out; any other error code
                // only shows an error dialog.
                if (errorCode == Common.SERERR_AUTHERROR) {
                    ControlUtil.getInstance().stopGetStatusService(NewDcervHolidayModeStatusActivity.this);
                    MyApplication.getInstance().doLogout();
                } else {
                    CommonUtil.showErrorDialog(NewDcervHolidayModeStatusActivity.this, errorCode);
                }
            }
        }, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                goBack();
                break;
            case R.id.more_btn:
                startActivity(new Intent(this, NewDcervSetingActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        // Stops polling before leaving for the app home screen and finishing.
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    public void refUI() {
        mDevStateBean = NewDcervGetStatusService.getDevStateBean();
        // The mode is refreshed before the validity checks, so mHolidayMode follows the device
        // even when the time fields are invalid.
        mHolidayMode = getCorrectHolidayMode();

        if (mDevStateBean.getHolHL() == INVALID_DATA_7F || mDevStateBean.getHolHL() == INVALID_DATA_FF) {
            return;
        }
        if (mDevStateBean.getHolMinL() == INVALID_DATA_7F || mDevStateBean.getHolMinL() == INVALID_DATA_FF) {
            return;
        }
        // Total minutes are computed from hours and minutes, for example hours 3 and minutes 15
        // give 195.
        int during = mDevStateBean.getHolHL() * 60 + mDevStateBean.getHolMinL();
        if (mHolidayMode == 2) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_in_standby));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueTitle));
            updateData(during);
        } else if (mHolidayMode == 1) {
            mHolidayTate.setText(getResources().getString(R.string.holiday_status_changing_wind));
            mHolidayTime.setTextColor(getResources().getColor(R.color.colorPMValueYou));
            updateData(during);
        }
    }

    private void updateData(int during) {
        // Maps 720 minutes onto 360 degrees and truncates the result, so 195 minutes gives 97.5,
        // stored as 97.
        int angle = (int) (((during / 720f) * 360));
        if (mHolidayMode == 1) {
            // In changing-wind mode the main arc shrinks from 60 as time grows and the standby arc
            // is cleared.
            mHolidayBigCircleView.setProgress(60 - angle);
            mHolidayBigCircleView.setProgress_standby(0);
        } else if (mHolidayMode == 2) {
            // In standby mode the main arc stays full at 60 and the standby arc shows 360 minus
            // the angle, so 195 minutes gives 263.
            mHolidayBigCircleView.setProgress(60);
            mHolidayBigCircleView.setProgress_standby(360 - angle);
        }
        // The arcs are set through setters, so the view is invalidated explicitly to redraw them.
        mHolidayBigCircleView.invalidate();
        mHolidayTime.setText(formatDuring(during));
    }

    private int getCorrectHolidayMode(){
        int currMode = mDevStateBean.getHolM();
        if(0 == currMode){
            // A reported mode of 0 is shown as mode 1 when the status timestamp is less than 4000
            // after the stored holiday-mode set timestamp. A status older than the set time also
            // passes this test, because the difference is then negative.
            if (mDevStateBean.getTimestamp() - NewDcervGetStatusService.getHolidayModeSetTimestamp() < 4000){
                currMode = 1;
            }
        }
        return currMode;
    }

    /**
     * Converts minutes to an H:MM string with two-digit minutes, for example 125 becomes "2:05"
     * and 600 becomes "10:00"; hours are not capped.
     */
    public static String formatDuring(int mss) {// int mss  分钟
        int hours = mss / 60;
        int minutes = mss % 60;
        if (minutes == 0) {
            return hours + ":" + "00";
        } else if (minutes <= 9) {
            return hours + ":" + "0" + minutes;
        } else {
            return hours + ":" + minutes;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Even while registered, a broadcast is ignored when JudgeForegroundUtil reports that
            // this screen is not in the foreground.
            boolean result = JudgeForegroundUtil.judgeForeground(getApplicationContext(), "NewDcervHolidayModeStatusActivity");
            //如果本界面不是前台
            if (!result) {
                return;
            }
            refUI();

        }
    }

    private void setImageHeight() {
        int location[] = new int[2];
        mHholidayExitSet.getLocationOnScreen(location);
        // Uses the vertical center of the small circle; half the height is computed with integer
        // division before it is added.
        float smallCircleViewBottomY = location[1] + mHholidayExitSet.getHeight() / 2;
        // The image is sized so that the distance from the circle's center to the screen bottom is
        // 80% of its height, for example a 1920 px screen with the center at 1120 gives 800 / 0.8
        // = 1000.
        float bigHeight = (mScreenHeight - smallCircleViewBottomY) / 0.8f;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolidayBackIv.getLayoutParams();
        lp.height = (int) bigHeight;
        mHolidayBackIv.setLayoutParams(lp);
        // The margin is reapplied from the current bar state, because setting new layout params
        // here replaces the earlier adjustment.
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus gain, once the layout has been placed, so the screen position and
        // mScreenBottom read here are current.
        if (hasFocus) {
            updateScreenInfo();
            setImageHeight();
        }
    }

    // 屏幕高度与内容底部相差导航条高度时，认为导航条显示
    private void updateScreenInfo() {
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

}
