/*
 * Shows the standby screen for holiday mode and sends the request that switches holiday mode on
 * when the power button is pressed. On success it hands over to the holiday mode status screen and
 * closes itself. On failure it either logs out on an auth error or shows an error dialog. The rest
 * of the code fits the layout to the screen. It tracks whether the navigation bar takes space from
 * the display sizes, layout changes and focus gains, then scales the main layout to the height
 * below the title bar. Finally it sizes the background image from the power button's on-screen
 * position.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.github.mikephil.charting.utils.Utils;

import java.util.Map;

/**
 * 度假模式 待机
 */
public class NewDcervHolidayModeStatusStandbyActivity extends Activity implements View.OnClickListener {

    private ImageView mBottomBackIv = null;
    private ImageView mPowerSwitch = null;
    private ImageView mMoreBtn = null;
    private TextView mTitleText = null;
    private ImageView mBackBtn = null;

    private View mPowerBtnCenterView;
    private RelativeLayout mMainLayout;

    /**
     * Design height in dp of the main layout; setMainLayoutScaleAndMoveToTop converts it to pixels
     * and shrinks the layout when the space below the title bar is shorter.
     */
    private static final int HEIGHT_LAYOUT = 620;

    private int mNavBarHeight = 0;
    /**
     * Full display height including the navigation bar; mScreenBottom is the content view's bottom
     * from the latest layout pass and stays 0 until the first pass.
     */
    private int mScreenHeight = 0;
    private int mScreenBottom = 0;
    /**
     * Set in onCreate, the layout listener and updateScreenInfo, and read by resetBackImage to
     * choose the image's bottom margin.
     */
    private boolean mIsNavBarShowing = false;
    private float mBackImgScaleY = 1.0f;
    private static final String TAG = "NewDcervHolidayModeStatusStandbyActivity";
    private float mBackImgHeight = 0;
    private float mLayoutScale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_holiday_mode_status_standby);
        StatusBarUtil.initTitleBar(this, true);

        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);

        //获取屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        Point outPoint2 = new Point();
        display.getRealSize(outPoint);// 获取真实尺寸，包括了虚拟按键
        display.getSize(outPoint2);// 获取屏幕尺寸

        mScreenHeight = outPoint.y;

        // getRealSize includes the navigation bar and getSize does not, so a gap at least the
        // bar's height means it is shown; with equal sizes neither branch runs and the flag keeps
        // its false default.
        if (outPoint.y - outPoint2.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (outPoint.y > outPoint2.y && (outPoint.y - outPoint2.y) < mNavBarHeight) {
            mIsNavBarShowing = false;
        }

        initView();

        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Only a change of exactly the bar height counts as a toggle, e.g. oldBottom 1900
                // to bottom 2030 with a 130 px bar means hidden and 2030 becomes the full height;
                // any other difference only updates mScreenBottom.
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    if ((bottom - oldBottom) == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        mScreenHeight = bottom;
                        setMainLayoutScaleAndBackImageHeight();
                    } else if ((oldBottom - bottom) == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        mScreenHeight = oldBottom;
                        setMainLayoutScaleAndBackImageHeight();
                    }
                }
            }
        });
    }


    private void initView() {
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);
        mPowerSwitch = (ImageView) findViewById(R.id.power_switch_iv);
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        mTitleText = (TextView) findViewById(R.id.title_tv);
        mMoreBtn = (ImageView)findViewById(R.id.more_btn);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        mBackBtn.setOnClickListener(this);
        mPowerSwitch.setOnClickListener(this);

        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreBtn.setOnClickListener(this);

        setTitle();
    }

    private void setTitle() {
        String deviceType = NewDcervGetStatusService.getDeviceType();
        mTitleText.setText(deviceType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back_btn:
                goBack();
                break;
            case R.id.power_switch_iv:
                // The request goes out only when isNotFastClick returns true.
                if (FastClickUtils.isNotFastClick()) {
                    reviseHolidayStatus();
                }
                break;
            case R.id.more_btn:
                startActivity(new Intent(this, NewDcervSetingActivity.class));
                break;
        }
    }

    /**
     * Without a network it shows the error dialog with code -1 and sends nothing, leaving the
     * timestamp untouched.
     */
    private void reviseHolidayStatus() {

        if (!NetWorkUtils.isNetworkConnected(NewDcervHolidayModeStatusStandbyActivity.this)) {
            DialogUtil.getInstance().showErrorDialog(NewDcervHolidayModeStatusStandbyActivity.this, -1);
            return;
        }

        // Recorded before the request goes out and reset to 0 in onResponseFail.
        NewDcervGetStatusService.setHolidayModeSetTimestamp(System.currentTimeMillis());

        Map<String, Object> map = NewErvParamSettingUtil.newErvSetHolModeSta(this, 1, 1);

        NetRequestMgr.getInstance(getBaseContext()).sendRequest(Common.MSG_TYPE.MSG_DEV_SET_STATUS_NEW_DCERV, map,
                new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type,
                                                  String jsonData) {
                        MyLog.e(TAG, "type = " + type);
                        MyLog.e(TAG, "jsonData = " + jsonData);

                        // On success the holiday mode status screen replaces this one, flagged
                        // with is_manual_open set to true.
                        Intent intent = new Intent(NewDcervHolidayModeStatusStandbyActivity.this, NewDcervHolidayModeStatusActivity.class);
                        intent.putExtra("is_manual_open", true);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE type,
                                               int errCode) {
                        MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errCode);
                        NewDcervGetStatusService.setHolidayModeSetTimestamp(0);
                        // An auth error stops the status service and logs out; any other code is
                        // shown in an error dialog.
                        if (errCode == Common.SERERR_AUTHERROR){
                            ControlUtil.getInstance().stopGetStatusService(NewDcervHolidayModeStatusStandbyActivity.this);
                            MyApplication.getInstance().doLogout();
                        } else {
                            CommonUtil.showErrorDialog(NewDcervHolidayModeStatusStandbyActivity.this, errCode);
                        }
                    }
                }, true);
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * Shared by the back button and the system back key: stops the status service, opens the app
     * home, then closes this screen.
     */
    private void goBack() {
        ControlUtil.getInstance().stopGetStatusService(this);
        ControlUtil.getInstance().gotoAppHome(this);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Each time the window gains focus, the nav bar flag is refreshed from the latest heights
        // before the layout and image are recomputed.
        if (hasFocus) {
            updateScreenInfo();

            setMainLayoutScaleAndBackImageHeight();
        }
    }

    private void updateScreenInfo() {
        // The bar counts as shown only when the full height exceeds the content bottom by exactly
        // its height, e.g. 2030 minus 1900 with a 130 px bar.
        if ((mScreenHeight - mScreenBottom) == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    private void setMainLayoutScaleAndBackImageHeight() {

        // The layout is scaled and moved first because getLocationOnScreen in
        // computeBackImageHeight includes view transforms, so the power button's position depends
        // on them.
        setMainLayoutScaleAndMoveToTop();

        resetBackImage();
    }

    private void setMainLayoutScaleAndMoveToTop() {

        float parentHeight = Utils.convertDpToPixel(HEIGHT_LAYOUT);

        int titleBarHeight = findViewById(R.id.title_bar_layout).getHeight();

        float remainHeight = mScreenBottom - titleBarHeight;

        mLayoutScale = 1.0f;
        // With density 3 the 620 dp layout is 1860 px; a content bottom of 1900 and a 200 px title
        // bar give remainHeight 1700, scale 1700 / 1860 ≈ 0.914, and a shift up of (1860 - 1700) /
        // 2 = 80 px.
        if (parentHeight > remainHeight) {
            mLayoutScale = remainHeight / parentHeight;
        }

        setMainLayoutScale(mLayoutScale);

        // When the space is larger than the layout, the scale stays 1 and the same formula gives a
        // positive value, moving the layout down by half the spare height.
        mMainLayout.setTranslationY(-(parentHeight - remainHeight) / 2);
    }

    private void resetBackImage() {

        computeBackImageHeight();

        setBackImageHeight();

        setBackImageScale(1.0f, mBackImgScaleY);

        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    private void setBackImageMarginByNavBar(boolean isNavShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        if (isNavShowing) {
            // A negative bottom margin of the bar height lets the image extend below the content
            // bottom into the bar's area.
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setMainLayoutScale(float scale) {
        mMainLayout.setScaleY(scale);
        mMainLayout.setScaleX(scale);
    }

    private void setBackImageHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomBackIv.getLayoutParams();
        layoutParams.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setBackImageScale(float scaleX, float scaleY) {

        mBottomBackIv.setScaleX(scaleX);
        mBottomBackIv.setScaleY(scaleY);
    }

    private void computeBackImageHeight() {

        final int[] location = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(location);

        int pwnY = location[1];

        // The distance from the power button center to the full display bottom becomes 80% of the
        // image height, e.g. display 2000 and button at 1200 give 800 / 0.8 = 1000 px.
        mBackImgHeight = (mScreenHeight - pwnY) / 0.8f;
    }
}
