/*
 * Shows the holiday-mode standby screen and, when the power switch is tapped, asks the server to
 * turn holiday mode on for whichever device type CommonUtil reports, DCERV or mid ERV. On success
 * it opens the holiday-mode status screen. The two request paths mirror each other: each records a
 * send timestamp on its status service, sends through NetRequestMgr, and clears the timestamp on
 * failure, logging out on an auth error. Separately, onCreate, a layout-change listener and
 * onWindowFocusChanged keep the navigation-bar and screen-size fields current. On each focus gain
 * or bar toggle, those fields drive a pass that scales the main layout to fit under the title bar
 * and resizes the bottom background image from the power button's on-screen position.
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
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.DialogUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

import java.util.Map;

public class DcervHolidayModeStatusStandbyActivity extends Activity implements View
        .OnClickListener {

    //***********************************private constants***********************************

    private static final String TAG = "DcervHolidayModeStatusStandbyActivity";
    /**
     * Design height of the main layout in dp; it is converted to pixels and compared with the
     * space below the title bar to decide how far to shrink the layout.
     */
    private final static int HEIGHT_LAYOUT = 620;


    //***********************************private variables***********************************

    private ImageView mBottomBackIv = null;
    private ImageView mPowerSwitch = null;
    private ImageView mMoreBtn = null;

    private TextView mTitleText = null;
    private ImageView mBackBtn = null;

    private View mPowerBtnCenterView;
    private RelativeLayout mMainLayout;

    /**
     * Height in pixels from CommonUtil, used as the exact step by which the content bottom moves
     * when the navigation bar appears or disappears.
     */
    private int mNavBarHeight = 0;
    /**
     * Screen height in pixels: the real display height at start, later replaced by the content
     * bottom measured while the bar is hidden.
     */
    private int mScreenHeight = 0;
    /**
     * Bottom edge of the content view from the latest layout pass; it stays 0 until the first
     * pass.
     */
    private int mScreenBottom = 0;
    private boolean mIsNavBarShowing = false;


    /**
     * Vertical scale passed to the background image; nothing in this class changes it from 1.0.
     */
    private float mBackImgScaleY = 1.0f;
    /**
     * Target background image height in pixels, set by computeBackImageHeight before
     * setBackImageHeight applies it.
     */
    private float mBackImgHeight = 0.0f;
    /**
     * Last scale applied to the main layout; it is 1 when the design height fits.
     */
    private float mLayoutScale = 1;

    //***********************************Override***********************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dcerv_holiday_mode_status_standby);
        StatusBarUtil.initTitleBar(this, true);

        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display disp = getWindowManager().getDefaultDisplay();
        Point outP = new Point();
        Point inP = new Point();
        // getRealSize includes system decorations while getSize gives the app area, so the gap
        // shows the navigation bar. Example: real 2340, app 2214 and bar 126 give a gap of 126, so
        // the bar counts as showing. If the gap is 0, neither branch runs and the flag keeps its
        // false default.
        disp.getRealSize(outP);
        disp.getSize(inP);
        mScreenHeight = outP.y;

        if (outP.y - inP.y >= mNavBarHeight) {
            mIsNavBarShowing = true;

        } else if (outP.y > inP.y && outP.y - inP.y < mNavBarHeight) {
            mIsNavBarShowing = false;
        }

        initView();

        // Treats a bottom shift of exactly one bar height as the bar toggling and re-runs the
        // scaling. Example with a 126 px bar: bottom 2214 to 2340 means hidden, and the screen
        // height becomes 2340; 2340 to 2214 means shown, and the height takes the old 2340. Any
        // other size change only updates mScreenBottom.
        findViewById(android.R
                .id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                    oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Stored on every pass, even when nothing changed, because updateScreenInfo and
                // the layout scaling read it.
                mScreenBottom = bottom;

                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        mScreenHeight = bottom;
                        setMainLayoutScaleAndBackImageHeight();

                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        mScreenHeight = oldBottom;
                        setMainLayoutScaleAndBackImageHeight();
                    }
                }
            }
        });

    }

    /**
     * Wires the back, power and more buttons to onClick, then sets the title from the ERV type
     * reported by CommonUtil.
     */
    private void initView() {
        //back view
        mBottomBackIv = (ImageView) findViewById(R.id.back_animation_iv);
        //power switch
        mPowerSwitch = (ImageView) findViewById(R.id.power_switch_iv);
        //power switch center view
        mPowerBtnCenterView = findViewById(R.id.power_btn_center_view);
        //main view
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mTitleText = (TextView) findViewById(R.id.title_tv);
        mMoreBtn = (ImageView) findViewById(R.id.more_btn);
        //返回按钮
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        mBackBtn.setOnClickListener(this);
        mPowerSwitch.setOnClickListener(this);
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreBtn.setOnClickListener(this);

        setTitle();
    }

    private void setTitle() {
        mTitleText.setText(CommonUtil.getERVType());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                goBack();
                break;
            // The settings screen depends on the device type reported by CommonUtil: one screen
            // for DCERV, another for the mid ERV.
            case R.id.more_btn: {
                Intent it = null;
                if (CommonUtil.isDcerv()) {
                    it = new Intent(this, DcervSetingActivity.class);
                } else if (CommonUtil.isMiderv()) {
                    it = new Intent(this, DcervMidSetingActivity.class);
                }
                startActivity(it);
            }
            break;
            case R.id.power_switch_iv: {
                // The holiday request is sent only when isNotFastClick returns true.
                if (FastClickUtils.isNotFastClick()) {
                    if (CommonUtil.isDcerv()) {
                        reviseHolidayStatus();
                    } else if (CommonUtil.isMiderv()) {
                        reviseMidErvHolidayStatus();
                    }
                }
            }
            break;

        }
    }

    /**
     * DCERV path. When offline, only an error dialog appears; no timestamp is recorded and no
     * request is sent. Otherwise the timestamp is set before sending. The success callback opens
     * the status screen with is_manual_open true and finishes this one.
     */
    private void reviseHolidayStatus() {
        if (!NetWorkUtils.isNetworkConnected(this)) {

            DialogUtil.getInstance().showErrorDialog(this, -1);

        } else {
            DcervGetStatusService.setHolidayModeSetTimestamp(System
                    .currentTimeMillis());

            Map<String, Object> dataParam = ParamSettingUtil.createADevSetStatusDCERVParamSetHolidayMode(this,
                    1, 1);

            NetRequestMgr.getInstance(getBaseContext()).sendRequest
                    (Common.MSG_TYPE.MSG_DCERV_AIRCON_HOLIDAUMODE, dataParam, new ResultListener() {
                        @Override
                        public void onResponseSuccess
                                (Common.MSG_TYPE
                                         type, String jsonData) {
                            MyLog.e
                                    (TAG, "" +
                                            "type = " + type);
                            MyLog.e(TAG, "jsonData = " + jsonData);

                            Intent it = new Intent(DcervHolidayModeStatusStandbyActivity.this,
                                    DcervHolidayModeStatusActivity.class);
                            it.putExtra("is_manual_open", true);
                            startActivity(it);
                            finish();
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE
                                                           type, int errorCode) {
                            MyLog.e(TAG, "communication failed!!!  type = " + type +
                                    "  errorCode = " + errorCode);

                            // Resets the timestamp recorded just before the request was sent.
                            DcervGetStatusService.setHolidayModeSetTimestamp(0);

                            // An auth error stops the status service and then logs out; any other
                            // code is shown in an error dialog.
                            if (errorCode == Common.SERERR_AUTHERROR) {
                                ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeStatusStandbyActivity.this);
                                MyApplication.getInstance().doLogout();
                            } else {
                                CommonUtil.showErrorDialog(DcervHolidayModeStatusStandbyActivity.this, errorCode);
                            }

                        }
                    }, true);
        }
    }

    /**
     * Same flow as reviseHolidayStatus, but with the mid ERV parameter builder, message type and
     * status service.
     */
    private void reviseMidErvHolidayStatus() {
        if (!NetWorkUtils.isNetworkConnected(this)) {

            DialogUtil.getInstance().showErrorDialog(this, -1);

        } else {
            DcervMidGetStatusService.setHolidayModeSetTimestamp(System.currentTimeMillis());

            Map<String, Object> dataParam = ParamSettingUtil.createADevSetStatusMidERVParamSetHolidayMode(this, 1, 1);

            NetRequestMgr.getInstance(getBaseContext()).sendRequest
                    (Common.MSG_TYPE.MSG_MIDERV_SET_HOLIDAY_MODE, dataParam, new ResultListener() {
                        @Override
                        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
                            MyLog.e(TAG, "" + "type = " + type);
                            MyLog.e(TAG, "jsonData = " + jsonData);

                            Intent it = new Intent(DcervHolidayModeStatusStandbyActivity.this, DcervHolidayModeStatusActivity.class);
                            it.putExtra("is_manual_open", true);
                            startActivity(it);
                            finish();
                        }

                        @Override
                        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                            MyLog.e(TAG, "communication failed!!!  type = " + type + "  errorCode = " + errorCode);
                            DcervMidGetStatusService.setHolidayModeSetTimestamp(0);

                            if (errorCode == Common.SERERR_AUTHERROR) {
                                ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeStatusStandbyActivity.this);
                                MyApplication.getInstance().doLogout();
                            } else {
                                CommonUtil.showErrorDialog(DcervHolidayModeStatusStandbyActivity.this, errorCode);
                            }


                        }
                    }, true);
        }
    }

    @Override
    public void onBackPressed() {

        // goBack already stops the service, opens the app home and finishes before the default
        // back handling runs.
        goBack();

        super.onBackPressed();
    }

    /**
     * Shared by the back button and the system back key.
     */
    private void goBack() {
        ControlUtil.getInstance().stopGetStatusService(DcervHolidayModeStatusStandbyActivity
                .this);
        ControlUtil.getInstance().gotoAppHome(DcervHolidayModeStatusStandbyActivity.this);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-runs on every focus gain, when the title bar height and view positions come from a
        // laid-out window.
        if (hasFocus) {
            updateScreenInfo();
            setMainLayoutScaleAndBackImageHeight();
        }

    }

    private void updateScreenInfo() {

        // The bar is judged showing when the content bottom sits exactly one bar height above the
        // stored screen height, e.g. 2340 - 2214 = 126.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    private void setMainLayoutScaleAndBackImageHeight() {
        // The layout is scaled and shifted first, so the power button position read by
        // computeBackImageHeight reflects the final layout.
        setMainLayoutScaleAndMoveToTop();
        resetBackImage();
    }

    private void setMainLayoutScaleAndMoveToTop() {

        // Worked example at density 3: 620 dp is 1860 px. With mScreenBottom 1800 and a 150 px
        // title bar, the room is 1650, so the scale is 1650/1860 ≈ 0.887.
        final float layoutHeight = Utils.convertDpToPixel(HEIGHT_LAYOUT);
        final int titleBarHeight = findViewById(R.id.title_bar_layout).getHeight();
        final float maxLayoutHeight = mScreenBottom - titleBarHeight;

        mLayoutScale = 1f;

        if (layoutHeight > maxLayoutHeight) {
            mLayoutScale = maxLayoutHeight / layoutHeight;
        }
        setMainLayoutScale(mLayoutScale);
        // Scaling about the default centre pivot pulls the top edge down by half the lost height;
        // shifting up by (1860 - 1650) / 2 = 105 puts it back. When the layout fits, the same
        // formula gives a positive value and moves it down by half the spare room.
        mMainLayout.setTranslationY(-(layoutHeight - maxLayoutHeight) / 2);
    }

    private void resetBackImage() {
        // Order: the height is computed, applied as the layout height and scaled, and then the
        // bottom margin is set from the bar state.
        computeBackImageHeight();
        setBackImageHeight();
        setBackImageScale(1f, mBackImgScaleY);
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    private void setBackImageMarginByNavBar(boolean isNavBarShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mBottomBackIv.getLayoutParams();

        if (isNavBarShowing) {
            // A negative margin equal to the bar height pushes the image under the navigation bar
            // while the bar is showing.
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
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mBottomBackIv.getLayoutParams();
        // The cast drops the fractional part of the pixel height.
        layoutParams.height = (int) mBackImgHeight;
        mBottomBackIv.setLayoutParams(layoutParams);
    }

    private void setBackImageScale(float xScale, float yScale) {
        mBottomBackIv.setScaleX(xScale);
        mBottomBackIv.setScaleY(yScale);
    }

    private void computeBackImageHeight() {
        // getLocationOnScreen fills x then y; only y is used.
        int location[] = new int[2];
        mPowerBtnCenterView.getLocationOnScreen(location);

        final int myPowerBtnCenterY = location[1];
        final float factor = 0.8f;

        // The height is the distance from the power button centre to the screen bottom divided by
        // 0.8, so that distance covers 80% of the image. Example: screen 2340 and centre y 1040
        // give 1300 / 0.8 = 1625 px.
        mBackImgHeight = (mScreenHeight - myPowerBtnCenterY) / factor;

    }
}
