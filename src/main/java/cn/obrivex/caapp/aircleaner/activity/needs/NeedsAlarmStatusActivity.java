/*
 * Shows the device's current alarm state. It reads the alarm code from NeedsGetStatusService's
 * state bean and shows its error text. From here the user can open a fault-detail screen, or leave
 * to the app home, which also stops the status service. While resumed, a local receiver listens
 * for status broadcasts; when the stored alarm code is 0 or 0xff, it closes this screen and
 * returns to the power screen. It also works out whether the navigation bar is showing from
 * display sizes and layout changes, and resizes and offsets the bottom background image on each
 * change and whenever window focus is gained.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NeedsAlarmStatusActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NeedsAlarmStatusActivity";
    private ImageView mBackBtn = null;
    private ImageView mMoreBtn = null;
    private TextView mTitleText = null;
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private ImageView mBottomBackIv = null;
    private View mPowerBtnCenterView;
    private TextView mExceptionCodeTv;
    /**
     * Stays -1 until initView reads the alarm code; the receiver and the fault-detail click both
     * use this one stored value.
     */
    private int mAlarmStatus = -1;   //获取当前紧急情况

    private int mNavBarHeight = 0;//虚拟导航栏高度
    private int mScreenHeight = 0;//屏幕正常高度
    /**
     * Bottom edge of the content view, updated on every layout pass; it is zero until the first
     * layout and is compared with mScreenHeight in updateScreenInfo.
     */
    private int mScreenBottom = 0;//屏幕底部位置
    private boolean mIsNavBarShowing = false;
    private float mBackImgHeight = 0;//图片底部高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_alarm_status);
        StatusBarUtil.initTitleBar(this, true);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point pointReal = new Point();
        Point pointSize = new Point();
        defaultDisplay.getRealSize(pointReal);
        defaultDisplay.getSize(pointSize);

        mScreenHeight = pointReal.y;
        // Real size includes the navigation bar and getSize excludes it, so a gap of at least the
        // bar height means the bar is shown; e.g. real 2340, usable 2214, bar 126 gives 126 >=
        // 126, showing. A gap of zero hits neither branch and leaves the flag false.
        if (pointReal.y - pointSize.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (pointReal.y > pointSize.y && pointReal.y - pointSize.y < mNavBarHeight) {
            mIsNavBarShowing = false;
        }
        initView();
        // Only a bottom change of exactly the bar height counts as the bar toggling; other size
        // changes only update mScreenBottom.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {    //导航栏隐藏
                        mIsNavBarShowing = false;
                        resetBackImage();
                    } else if (oldBottom - bottom == mNavBarHeight) {  //导航栏出现
                        mIsNavBarShowing = true;
                        resetBackImage();
                    }
                }
            }
        });
    }

    /**
     * Called from each onResume with a fresh receiver and paired with the unregister in onPause,
     * so one receiver is registered per resumed period.
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NeedsBaseActivity.ACTION_STATUS_RECEIVED);
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initView() {
        // Must run before the error text is set below, since that text is derived from
        // mAlarmStatus.
        updateCurrentAlarmStatus();
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        //左上角返回按钮
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_tv);
        setTitle();
        mExceptionCodeTv = (TextView) findViewById(R.id.exception_code_tv);
        String s = CommonUtil.getErrorCodeForNeeds(mAlarmStatus);
        mExceptionCodeTv.setText(s);
        findViewById(R.id.state_iv).setOnClickListener(this);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册service通知广播
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Leaves to the app home instead of finishing back to the previous screen, and
                // stops the status service first.
                CommonUtils.stopGetStatusService(NeedsAlarmStatusActivity.this);
                CommonUtils.gotoAppHome(this);

                break;
            case R.id.state_iv: //查看当前故障
                Intent intent = new Intent(this, NeedsExceptionNotifyActivity.class);
                // The detail screen receives the raw alarm code under "type".
                intent.putExtra("type", mAlarmStatus);
                startActivity(intent);
                break;
        }
    }

    /**
     * 返回键到首页
     */
    @Override
    public void onBackPressed() {
        // super already finishes this activity; the service stop and home navigation follow it.
        super.onBackPressed();
        CommonUtils.stopGetStatusService(NeedsAlarmStatusActivity.this);
        CommonUtils.gotoAppHome(this);
        finish();
    }

    /**
     * 导航键
     */
    private void setBackImageMarginByNavBar(boolean isShow) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isShow) {
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setTitle() {
        String deviceName = NeedsGetStatusService.getDeviceType();
        mTitleText.setText(deviceName);
    }

    private void updateCurrentAlarmStatus() {
        mAlarmStatus = NeedsGetStatusService.getDevStateBean().getAlSta();
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped while CommonUtils.judgeForeground reports false for this TAG.
            if (!CommonUtils.judgeForeground(getApplicationContext(), TAG)) {
                return;
            }
            // Compares the code captured in initView; 0 and 0xff are both treated as no active
            // alarm.
            if (mAlarmStatus == 0 || mAlarmStatus == 0xff) {
                finish();
                //回到功率控制页面
                Intent backIntent = new Intent(NeedsAlarmStatusActivity.this, NeedsPowerStateActivity.class);
                // CLEAR_TOP removes any activities above an existing power screen in the task, so
                // returning does not stack a second one.
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backIntent);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputed on focus gain because getLocationOnScreen in computeBackImageHeight needs the
        // views laid out.
        if (hasFocus) {
            updateScreenInfo();
            resetBackImage();
        }
    }

    private void updateScreenInfo() {
        // Treats the bar as showing only when the gap between the real height and the content
        // bottom equals the bar height exactly.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    private void computeBackImageHeight() {
        int[] location = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(location);
        int top = location[1];
        // Sizes the image so the distance from the center view's top to the screen bottom is 80%
        // of its height; e.g. height 2340, top 1540 gives 800 / 0.8 = 1000 px.
        mBackImgHeight = (mScreenHeight - top) / 0.8F;
    }

    private void setBackImageHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        layoutParams.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    /**
     * Height first, then margin; both use the current mIsNavBarShowing and the measured position.
     */
    private void resetBackImage() {
        computeBackImageHeight();
        setBackImageHeight();
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }
}
