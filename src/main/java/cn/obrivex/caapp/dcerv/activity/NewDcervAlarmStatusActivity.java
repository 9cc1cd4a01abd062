/*
 * Shows the device alarm screen, with the error code derived from the alarm status that
 * NewDcervGetStatusService holds. A local receiver is registered in onResume and removed in
 * onPause. On each ACTION_STATUS_RECEIVED it re-reads that status, and once the alarm is none or
 * invalid it closes this screen and opens NewDcervPowerActivity. Separately, the bottom background
 * image is resized from the on-screen position of the power-button center view, and its bottom
 * margin shifts with the navigation bar. Leaving by the back button or the back key stops the
 * status service and returns to the app home.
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
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * @Description: 主页_异常界面
 */
public class NewDcervAlarmStatusActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "DcervAlarmStatusActivity";
    private ImageView mBackBtn = null;
    private ImageView mMoreBtn = null;
    private TextView mTitleText = null;
    private ImageView mBottomBackIv = null;
    //当前异常状态
    private int mAlarmStatus = -1;
    //报错代码
    private TextView mExceptionCodeTv;
    //接收广播
    private RefreshBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;

    /**
     * Navigation bar height, full physical screen height and the content root's last laid-out
     * bottom edge, all in pixels; updateScreenInfo compares them to decide whether the bar is
     * showing.
     */
    private int mNavBarHeight = 0;
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;
    //返回键调整区域
    private View mPowerBtnCenterView;
    /**
     * Set in onCreate, in the layout listener and in updateScreenInfo; resetBackImage reads it to
     * choose the image's bottom margin.
     */
    private boolean mIsNavBarShowing = false;
    /**
     * Computed as a float by computeBackImageHeight and truncated to int when applied to the
     * layout params.
     */
    private float mBackImgHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_alarm_status);
        //状态栏沉浸
        StatusBarUtil.initTitleBar(this, true);

        //获取虚拟键盘高度
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        // getRealSize covers the whole display including system bars, while getSize covers only
        // the area given to the app, so the height difference is space taken by decorations.
        // Example: real 2340, usable 2214, bar 126 gives 126 >= 126, so the bar counts as showing.
        // A positive gap below the bar height counts as hidden, and a zero gap leaves the false
        // default.
        Display windowDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        Point pointOfContent = new Point();
        windowDisplay.getRealSize(point);
        windowDisplay.getSize(pointOfContent);
        mScreenHeight = point.y;
        if ((point.y - pointOfContent.y) >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (point.y > pointOfContent.y && (point.y - pointOfContent.y)
                < mNavBarHeight) {
            mIsNavBarShowing = false;
        }

        // initView must run first because the listener's resetBackImage needs mBottomBackIv and
        // mPowerBtnCenterView to be found.
        initView();
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View
                .OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int
                    bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Recorded on every layout pass so updateScreenInfo can compare it with the screen
                // height later.
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    //navigationBar 消失
                    if ((bottom - oldBottom) == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        resetBackImage();
                    }
                    //navigationBar 出现
                    else if ((oldBottom - bottom) == mNavBarHeight) {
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
        // A fresh receiver is built on every onResume, and onPause unregisters whichever one is
        // current, so registration follows the visible lifecycle.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter mItemViewListClickFilter = new IntentFilter();
        mItemViewListClickFilter.addAction(NewDcervBaseActivity.ACTION_STATUS_RECEIVED);
        mBroadcastManager.registerReceiver(mBroadcastReceiver, mItemViewListClickFilter);
    }


    private void initView() {

        // The status is read before the views are set up so the error code shown below matches it.
        updateCurrentAlarmStatus();
        mBottomBackIv = findViewById(R.id.back_animation_iv);

        findViewById(R.id.message_btn).setVisibility(View.GONE);

        mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mTitleText = findViewById(R.id.title_tv);
        mTitleText.setText(NewDcervGetStatusService.getDeviceType());

        mExceptionCodeTv = findViewById(R.id.exception_code_tv);
        String errorCode = CommonUtil.getErrorCodeForNewDcerv(mAlarmStatus);
        mExceptionCodeTv.setText(errorCode);

        findViewById(R.id.state_iv).setOnClickListener(this);

        //返回键调整区域
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册广播接收器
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
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.back_btn:
                // The status service is stopped before going home so it no longer runs once the
                // user leaves this screen.
                ControlUtil.getInstance().stopGetStatusService(this);
                ControlUtil.getInstance().gotoAppHome(this);
                break;
            case R.id.state_iv:
                Intent intent = new Intent(NewDcervAlarmStatusActivity.this, NewDcervExceptionNotifyActivity.class);
                intent.putExtra("type", mAlarmStatus);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the back button, with an explicit finish after navigating home.
        super.onBackPressed();
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    /**
     * 根据导航栏是否显示调整底部背景图的下边距
     */
    private void setBackImageMarginByNavBar(boolean isBottom) {
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isBottom) {
            // A negative margin lets the image extend under the navigation bar by its full height;
            // without the bar it sits at the layout bottom.
            lp.bottomMargin = -mNavBarHeight;
        } else {
            lp.bottomMargin = 0;
        }
        //重新设置LayoutParams
        mBottomBackIv.setLayoutParams(lp);
    }

    private void updateCurrentAlarmStatus() {
        mAlarmStatus = NewDcervGetStatusService.getDevStateBean().getAlSta();
    }

    /**
     * 当View获得焦点时，回调该方法
     * 可用于获取View的宽高信息
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Views have settled screen positions once the window has focus, so the image is
        // recomputed here as well as on layout changes.
        super.onWindowFocusChanged(hasFocus);
        // 若View获得焦点，则重新获取返回键大小
        if (hasFocus) {
            updateScreenInfo();
            resetBackImage();
        }
    }

    private void updateScreenInfo() {
        // The bar counts as showing only when the content bottom sits exactly one bar height above
        // the physical screen bottom; mScreenBottom stays 0 until the first layout pass.
        if ((mScreenHeight - mScreenBottom) == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    private void computeBackImageHeight() {
        int y;
        int[] location = new int[2];
        // location[1] is the view's top edge in screen coordinates, so mScreenHeight - y is its
        // distance to the physical bottom. Dividing by 0.8 makes the image 1.25 times that
        // distance. Example: screen 2340 and y 1740 give 600 / 0.8 = 750 px.
        mPowerBtnCenterView.getLocationOnScreen(location);
        y = location[1];
        mBackImgHeight = (mScreenHeight - y) / 0.8f;
    }

    private void setBackImageHeight() {
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        lp.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(lp);
    }

    private void resetBackImage() {
        // The height is computed before it is applied, and the margin is set last from the current
        // navigation bar flag.
        computeBackImageHeight();
        setBackImageHeight();
        setBackImageMarginByNavBar(mIsNavBarShowing);

    }


    /**
     * 监听设备状态上报的广播，如异常解除，则跳转到NewDcervPowerActivity
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The status is refreshed even when this screen is not in front, so mAlarmStatus stays
            // current; the screen itself changes only while it is in the foreground.
            updateCurrentAlarmStatus();
            if (!JudgeForegroundUtil.judgeForeground(getApplicationContext(), "NewDcervAlarmStatusActivity")) {
                return;
            }
            // A none or invalid status ends this screen and returns to the power screen, and
            // CLEAR_TOP removes any activities above an existing NewDcervPowerActivity in the
            // task. Any other status only updates the shown error code.
            if (mAlarmStatus == CommonUtil.ALARM_STATUS_NONE || mAlarmStatus == CommonUtil.ALARM_STATUS_INVALID) {
                finish();
                Intent newIntent = new Intent(NewDcervAlarmStatusActivity.this, NewDcervPowerActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
            } else {
                mExceptionCodeTv.setText(CommonUtil.getErrorCodeForNewDcerv(mAlarmStatus));
            }

        }
    }

}
