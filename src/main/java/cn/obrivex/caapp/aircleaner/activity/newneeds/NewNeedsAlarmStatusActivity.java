/*
 * Shows the current alarm state reported by NewNeedsGetStatusService, with its error code text and
 * the device type as title. It also sizes a bottom background image around the power button center
 * view and the navigation bar. Navigation-bar visibility is tracked in mIsNavBarShowing from
 * display sizes at creation, from content layout changes and on window focus, and each layout or
 * focus change reruns resetBackImage. While resumed it listens for the local
 * "action_status_received" broadcast and, when the stored alarm status is 0 or 255, replaces
 * itself with NewNeedsPowerStateActivity.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import cn.obrivex.caapp.aircleaner.service.NewNeedsGetStatusService;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NewNeedsAlarmStatusActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "NewNeedsAlarmStatusActivity";
    private TextView mExceptionCodeTv;
    private TextView mTitleText = null;
    private ImageView mBackBtn = null;
    private ImageView mMoreBtn = null;
    private ImageView mBottomBackIv = null;
    /**
     * Stays -1 until updateCurrentAlarmStatus reads the service's state bean at the start of
     * initView.
     */
    private int mAlarmStatus = -1;
    private LocalBroadcastManager mBroadcastManager;
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private int mNavBarHeight = 0;
    /**
     * Real display height including system decorations; mScreenBottom holds the content view's
     * last laid-out bottom, and their difference is compared to mNavBarHeight.
     */
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;
    private boolean mIsNavBarShowing = false;
    private float mBackImgHeight = 0;
    private View mPowerBtnCenterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_alarm_status);
        StatusBarUtil.initTitleBar(this, true);
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size0 = new Point();
        Point size1 = new Point();
        // getRealSize includes the navigation bar and getSize excludes it, e.g. 2160 and 2040 with
        // a 120 px bar gives a difference of 120, so the bar counts as showing.
        display.getRealSize(size0);
        display.getSize(size1);
        mScreenHeight = size0.y;
        if ((size0.y - size1.y) >= mNavBarHeight) {
            this.mIsNavBarShowing = true;
        } else if (size0.y > size1.y) {
            if ((size0.y - size1.y) < mNavBarHeight) {
                this.mIsNavBarShowing = false;
            }
        }
        initView();
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    // Content growing by exactly the bar height means the bar was hidden, and
                    // shrinking by it means the bar appeared; any other change only updates
                    // mScreenBottom.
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

    private void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_status_received");
        // A new receiver is registered on each resume and removed in onPause, so status broadcasts
        // are handled only between those two callbacks.
        mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initView() {
        // Runs first so the error code lookup below uses the service's status rather than -1.
        updateCurrentAlarmStatus();
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);
        View v = findViewById(R.id.message_btn);
        v.setVisibility(View.GONE);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_tv);

        setTitle();

        mExceptionCodeTv = (TextView) findViewById(R.id.exception_code_tv);
        String errorCode = CommonUtil.getErrorCodeForNeeds(mAlarmStatus);
        mExceptionCodeTv.setText(errorCode);

        findViewById(R.id.state_iv).setOnClickListener(this);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            // Stops the status service before going to the app home.
            case R.id.back_btn:
                CommonUtils.stopGetStatusService(this);
                CommonUtils.gotoAppHome(NewNeedsAlarmStatusActivity.this);
                break;
            case R.id.state_iv:
                // Passes the stored alarm status as the "type" extra.
                Intent intent = new Intent(this, NewNeedsExceptionNotifyActivity.class);
                intent.putExtra("type", mAlarmStatus);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same teardown as the back button.
        CommonUtils.stopGetStatusService(this);
        CommonUtils.gotoAppHome(NewNeedsAlarmStatusActivity.this);
        finish();
    }

    /**
     * 设置底部背景距离Bottom距离，根据导航栏显示情况来设置
     *
     * @param isNavBarShowing true 导航栏显示，false 导航栏不显示
     */
    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isNavBarShowing) {
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setTitle() {
        String deviceName = NewNeedsGetStatusService.getDeviceType();
        mTitleText.setText(deviceName);
    }

    private void updateCurrentAlarmStatus() {
        mAlarmStatus = NewNeedsGetStatusService.getDevStateBean().getAlSta();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateScreenInfo();
            resetBackImage();
        }
    }

    private void updateScreenInfo() {
        // A screen height of 2160 with a content bottom of 2040 differs by a 120 px bar height, so
        // the bar is taken as showing; any other difference, including 0, means hidden.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    private void computeBackImageHeight() {
        int[] locations = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(locations);
        int bottomY = locations[1];
        // The distance from the view's top edge to the screen bottom is taken as 80% of the image
        // height: a view at y 1360 on a 2160 screen gives 800 / 0.8 = 1000 px.
        mBackImgHeight = (mScreenHeight - bottomY) / 0.8f;
    }

    private void setBackImageHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        // The float height is truncated to whole pixels.
        layoutParams.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    /**
     * The height is computed before it is applied, and the margin is set last from the current bar
     * flag.
     */
    private void resetBackImage() {
        computeBackImageHeight();
        setBackImageHeight();
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // Skips the broadcast when CommonUtils.judgeForeground returns false for this TAG.
            if (!CommonUtils.judgeForeground(getApplicationContext(), TAG)) {
                return;
            }
            if (mAlarmStatus == 0 || mAlarmStatus == 255) {
                NewNeedsAlarmStatusActivity.this.finish();
                Intent intentPower = new Intent(NewNeedsAlarmStatusActivity.this, NewNeedsPowerStateActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                // NewNeedsPowerStateActivity in the task.
                intentPower.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentPower);
            }
        }

    }
}
