/*
 * Shows the device's current alarm: it reads the alarm status from the status service for the
 * active device variant, then fills the title and the error-code text from it. While resumed it
 * listens for the local "action_status_received" broadcast. On each one it re-reads the status and
 * either refreshes the code or, once the alarm is gone, swaps to that variant's power-state
 * screen. It also sizes and offsets a bottom background image from the power button's centre view
 * and from whether the navigation bar is showing, redoing this on focus gain and when the content
 * bottom shifts by the bar's height.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

public class DcervAlarmStatusActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "DcervAlarmStatusActivity";

    private ImageView mBackBtn = null;
    private ImageView mMoreBtn = null;
    private TextView mTitleText = null;
    private TextView mExceptionCodeTv;
    private ImageView mBottomBackIv = null; // 底部背景图

    /**
     * Stays -1 until updateCurrentAlarmStatus runs, and keeps that value if the device is neither
     * variant.
     */
    private int mAlarmStatus = -1;
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;

    private int mNavBarHeight = 0; // navbar高度
    private int mScreenHeight = 0; // 屏幕高度
    private int mScreenBottom = 0; // 屏幕底部，用于判断用户手动隐藏NavBar
    private boolean mIsNavBarShowing = false; // navBar是否显示，初始值为false，屏幕实际高度与可用高度之差不小于导航栏高度即为显示
    private View mPowerBtnCenterView; // power按钮中心点，以此View为参照物来规划动画背景图的高度
    private float mBackImgHeight = 0; // bottom image height

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_alarm_status);
        StatusBarUtil.initTitleBar(this, true);

        // Compares the real display height with the usable height. For example, real 2340, usable
        // 2214 and bar 126 give a difference of 126, which is at least 126, so the bar counts as
        // showing. When the two heights are equal, neither branch runs and the flag stays false.
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        Point point2 = new Point();
        display.getRealSize(outPoint);
        display.getSize(point2);
        mScreenHeight = outPoint.y;
        if (outPoint.y - point2.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (outPoint.y > point2.y && outPoint.y - point2.y < mNavBarHeight) {
            mIsNavBarShowing = false;
        }

        initView();
        // 显示/隐藏 navBar时重新调整动画背景的位置
        View thisView = findViewById(android.R.id.content);
        thisView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bottom is stored on every layout pass, because updateScreenInfo later
                // derives the bar's height from it.
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    // Only a change of exactly the bar's height counts. For example, a bottom
                    // going from 2214 to 2340 with a bar of 126 means the bar was hidden and the
                    // content grew. Any other change is ignored.
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        resetBackImage();
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        resetBackImage();
                    }
                }
            }
        });
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run before showExceptionCode below, which reads mAlarmStatus.
        updateCurrentAlarmStatus();
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);

        findViewById(R.id.message_btn).setVisibility(View.GONE);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mTitleText = (TextView) findViewById(R.id.title_tv);
        setTitle();

        mExceptionCodeTv = (TextView) findViewById(R.id.exception_code_tv);
        showExceptionCode();
        findViewById(R.id.state_iv).setOnClickListener(this);

        // Has to be found in onCreate because resetBackImage, reached from the layout listener or
        // from focus changes, measures this view.
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so status broadcasts are handled
        // only while this screen is active.
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mBroadcastManager && null != mBroadcastReceiver) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver); // 停止广播
        }
    }

    private void showExceptionCode() {
        String errorCode = null;
        // The code lookup differs by variant. Both branches map the same mAlarmStatus value
        // through a variant-specific table.
        if (CommonUtil.isDcerv()) {
            errorCode = CommonUtil.getErrorCode(mAlarmStatus);
        } else if (CommonUtil.isMiderv()) {
            errorCode = CommonUtil.getErrorCodeForMidErv(mAlarmStatus);
        }
        mExceptionCodeTv.setText(errorCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // The status polling service is stopped before going to the home screen.
                ControlUtil.getInstance().stopGetStatusService(this); // 停服务
                ControlUtil.getInstance().gotoAppHome(this);
                break;
            case R.id.state_iv:
                // Passes the alarm status as "type" so the detail screen can show the current
                // exception.
                Intent intent = new Intent(this, DcervExceptionNotifyActivity.class);
                intent.putExtra("type", mAlarmStatus);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ControlUtil.getInstance().stopGetStatusService(this); // 停服务
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    /**
     * 根据navBar是否显示来设置图片的位置
     *
     * @param isShow navBar是否显示
     */
    private void setBackImageMarginByNavBar(boolean isShow) {
        // 计算并设置margin使背景图和导航栏位置对齐
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isShow) {
            // A negative margin equal to the bar's height pushes the image down so it also covers
            // the area behind the navigation bar.
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        if (CommonUtil.isDcerv()) {
            mTitleText.setText(CommonUtil.getDCERVType());
        } else if (CommonUtil.isMiderv()) {
            mTitleText.setText(CommonUtil.getMidERVType());
        }
    }

    /**
     * 更新当前的报警信息
     */
    private void updateCurrentAlarmStatus() {
        if (CommonUtil.isDcerv()) {
            mAlarmStatus = DcervGetStatusService.getDevStateBean().getAlarmStatus();
        } else if (CommonUtil.isMiderv()) {
            mAlarmStatus = DcervMidGetStatusService.getDevStateBean().getAlarmStatus();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on gaining focus, when layout is done and on-screen positions can be measured.
        if (hasFocus) {
            updateScreenInfo();
            resetBackImage();
        }
    }

    /**
     * 更新屏幕信息
     */
    private void updateScreenInfo() {
        // Screen height minus the last content bottom. For example, 2340 − 2214 = 126 marks the
        // bar as showing only when it equals the bar's height exactly.
        int navBarHeight = mScreenHeight - mScreenBottom;
        if (navBarHeight == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    /**
     * 动态计算背景动画图的高度
     */
    private void computeBackImageHeight() {
        int[] location = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(location);
        int y = location[1];
        // The centre view's distance to the screen bottom is made 80% of the image height. For
        // example, a screen of 2340 with the centre at y 1540 gives (2340 − 1540) / 0.8 = 1000 px.
        mBackImgHeight = (mScreenHeight - y) / 0.8f; // 图和图片指定位置为80%
    }

    /**
     * 为背景布局中的图设置动态计算的高度
     */
    private void setBackImageHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        // The float height is truncated to whole pixels.
        layoutParams.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    /**
     * Height is measured and applied first, then the margin is set from the current bar flag;
     * every layout or focus trigger goes through this one path.
     */
    private void resetBackImage() {
        computeBackImageHeight();
        setBackImageHeight();
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    /**
     *广播，用于刷新界面信息
     *
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status is refreshed before the foreground check, so mAlarmStatus stays current
            // even when the broadcast is otherwise ignored.
            updateCurrentAlarmStatus();
            boolean judgeForeground = JudgeForegroundUtil.judgeForeground(getApplicationContext(), TAG);
            if (!judgeForeground) {
                return;
            }
            // No alarm or an invalid status means there is nothing to show. This screen closes and
            // the variant's power-state screen opens with CLEAR_TOP, which removes activities
            // above an existing instance of it.
            if (mAlarmStatus == CommonUtil.ALARM_STATUS_NONE || mAlarmStatus == CommonUtil.ALARM_STATUS_INVALID) {
                finish();
                Intent targetIntent = null;
                if (CommonUtil.isDcerv()) {
                    targetIntent = new Intent(DcervAlarmStatusActivity.this, DcervPowerStateActivity.class);
                } else if (CommonUtil.isMiderv()) {
                    targetIntent = new Intent(DcervAlarmStatusActivity.this, DcervMidPowerStateActivity.class);
                }
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(targetIntent);
            } else {
                // The alarm is still active, so only the code text is refreshed; the title and
                // image are left unchanged.
                showExceptionCode();
            }
        }
    }
}
