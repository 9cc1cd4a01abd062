/*
 * Drives a hair-drier mode screen with a horizontal carousel of mode icons, a chosen mode that is
 * applied by sending its code to the Bluetooth service, and a running list of steps that each pair
 * the seconds spent with a mode code. onCreate and onResume build the views, restore the step list
 * and start two one-second timers whose ticks reach mHandler: one runs the on-screen clock, the
 * other runs usage logging that uploads records to the server. The broadcast receiver follows
 * state reports from the device. It switches the shown mode when the device changes it, and it
 * hands the step list to another screen when the wind level calls for that. mList, position, time
 * and wind are shared by all these paths.
 */
package cn.obrivex.caapp.drier.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.airoptimization.view.CircleImageView;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.drier.adapter.CircleRecycleAdapter;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.bean.DrierStatisticsBean;
import cn.obrivex.caapp.drier.bean.DrierWeatherInfoBean;
import cn.obrivex.caapp.drier.interfaces.CircularHorizontalMode;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.view.BaseDialog;
import cn.obrivex.caapp.drier.view.CircleRecyclerView;
import cn.obrivex.caapp.drier.view.DrierBigCircleView;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back, more, mode-back and mode-switch buttons registered in initView.
 */
public class DrierModeSwitchActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.tv_time)
    TextView tvTime;//时间

    @Bind(R.id.tv_mode)
    TextView tvMode;//模式

    @Bind(R.id.tv_modeling)
    TextView tvModeling;//造型模式

    @Bind(R.id.tv_modeling2)
    TextView tvModeling2;//造型

    @Bind(R.id.tv_current_wind)
    TextView tvCurrentWind;//当前模式 热风

    /**
     * Carousel index of the mode currently applied, 0 to 5; the scroll listener compares the
     * resting item with it to decide whether to offer a switch.
     */
    private int lastModePostion = 0;//
    /**
     * Carousel index the user scrolled to but has not confirmed yet; the mode_switch_iv click
     * validates it and applies it through setDate.
     */
    private int switchModePostion = 0;//
    /**
     * Save number that JsonDataToString finds for the current settings, or "185" when no entry
     * matches; the logging tick parses it to pick which key of the uploaded record carries the log
     * time.
     */
    private String mode;//模式ID

    /**
     * Mode code sent to the device in the temp field and stored in each new step, mapped from the
     * carousel index: 0→0, 1→6, 2→1, 3→2, 4→3, 5→4.
     */
    private int wind = 0;

    /**
     * Seven unselected icons used when the drier pattern is not 0. The last entry repeats the
     * scalp icon, and the scroll listener redirects a rest on it to the icon before, so it only
     * pads the end of the carousel.
     */
    private Integer[] img = new Integer[]{R.mipmap.drier_model_hot_uncheck, R.mipmap.drier_model_zn_hot_uncheck,
            R.mipmap.drier_model_hotcold_uncheck, R.mipmap.drier_model_hair_uncheck, R.mipmap.drier_model_cold_uncheck,
            R.mipmap.drier_model_scalp_uncheck, R.mipmap.drier_model_scalp_uncheck};


    /**
     * Three-icon list used when the drier pattern is 0, which limits the carousel to indices 0 to
     * 2.
     */
    private Integer[] img2 = new Integer[]{R.mipmap.drier_model_hot_uncheck, R.mipmap.drier_model_zn_hot_uncheck,
            R.mipmap.drier_model_hotcold_uncheck};
    private List<Integer> mListData;
    private BaseDialog diyDialog;

    /**
     * Message codes for mHandler: MSG_WHAT advances the on-screen clock and MSG_TIME runs the
     * usage-logging tick.
     */
    protected static final int MSG_WHAT = 0;
    protected static final int MSG_TIME = 1;

    /**
     * 中圆
     */
    private LinearLayout mMessageLayout;
    /**
     * 大圆
     */
    private LinearLayout mCircleLayout;
    private ImageView mCircleBgIv;

    private CircleRecyclerView mCircleRecyclerView;
    private TextView mTitleTv;

    private CircleRecycleAdapter circleRecycleAdapter;

    private CircularHorizontalMode mItemViewMode;
    /**
     * Horizontal layout manager; its first visible position is read as the selected index, and
     * every programmatic scroll goes through it.
     */
    private LinearLayoutManager mLayoutManager;
    private boolean mIsNotLoop;

    /**
     * 大圆图片
     */
    private DrierBigCircleView mDrierBigCircleView;
    /**
     * 切换模式
     */
    private LinearLayout mModeLayout;

    /**
     * 广播
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Steps of the session, each holding seconds and a mode code. A new step is appended on every
     * mode change, and the whole list is handed to the next screen on leaving.
     */
    private List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();

    /**
     * Index in mList of the step being timed. It is kept equal to the last index, so each
     * increment is followed by an add at that index, which appends.
     */
    private int position = 0;
    /**
     * 导航栏高度
     */
    private int mNavBarHeight = 0;
    /**
     * 导航栏是否显示
     */
    private boolean mIsNavBarShowing = false;
    /**
     * 底部
     */
    private int mScreenBottom = 0;
    /**
     * 屏幕高度
     */
    private int mScreenHeight = 0;

    private mReceivier receivier = null;

    /**
     * Latest device state, read again on each logging tick; only its wind and temp are examined
     * there.
     */
    private DrierSetBean logbean = new DrierSetBean();

    /**
     * One-shot 10 ms timer started in onResume to reapply the last step's mode after the carousel
     * is rebuilt.
     */
    private CountDownTimer countDownTimer;

    /**
     * Seconds with nonzero wind since the last usage upload; it is reset after each upload and in
     * onPause.
     */
    private int numTime = 0;
    /**
     * Seconds elapsed in the current step, shown as m:ss and written into the step when the step
     * is closed.
     */
    private int time = 0;
    /**
     * True between onPause and the next onResume; while true the logging tick skips uploads.
     */
    private boolean mIsLog = false;

    /**
     * Command bean reused by MyTimerTask. Its temp holds the last mode code sent, or -1 when none
     * is pending, and the receiver treats a device report with that same code as the echo of this
     * screen's own command.
     */
    private DrierSetBean bean;
    /**
     * Most recent device state, replaced on each ACTION_RESPONSE_RECEIVED broadcast and read for
     * the wind-level checks and the log keys.
     */
    private DrierSetBean drierSetBean;
    /**
     * Drives the clock tick. A cancelled Timer cannot be rescheduled, so every cancel also nulls
     * this field, and the start paths create a new Timer whenever it is null.
     */
    private Timer timer;
    /**
     * Drives the logging tick and is stopped only in onDestroy, so logging keeps ticking while the
     * screen is paused.
     */
    private Timer timer2;
    /**
     * Pending delayed send of the mode. setBlue cancels it, together with timer3, before
     * scheduling a new one, so when several switches fall within one second only the last reaches
     * the device.
     */
    private MyTimerTask mTimerTask = null;
    private Timer timer3 = null;

    /**
     * True between onResume and onPause. The receiver leaves the screen on wind changes only while
     * this is true; otherwise it pushes the saved mode back to the device.
     */
    private boolean isIntent = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ButterKnife.bind must run before initData, which writes to the bound
        // text views, and drierSetBean must be read before initData dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_mode_switch);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);

        // Both beans are read from the Bluetooth service once here; the receiver refreshes
        // drierSetBean later and the logging tick refreshes logbean.
        logbean = (DrierSetBean) CommonBluetoothService.getBean();
        bean = new DrierSetBean();
        // -1 matches none of the mode codes this screen sends (0 to 4 and 6), so no device report
        // is mistaken for an echo before the first send.
        bean.setTemp((byte) -1);

        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();

        // The shared list in DrierMain2Activity is cleared unless the service flag asks to keep
        // it; the flag works once and is reset here.
        if (!DrierGetStatusService.isIsNoClear()) {
            DrierMain2Activity.clearList();
        } else {
            DrierGetStatusService.setIsNoClear(false);
        }

        // Stamps the date and time into the service before any record can be logged.
        getTime();
        DrierGetStatusService.setLogFlag(false);

        initView();
        initData();
        // Decides whether a navigation bar takes space: if real height minus usable height is at
        // least the bar height, the bar is showing. Example: real 2340, usable 2214 and bar 126
        // give a difference of 126, so showing; a positive difference below 126 means hidden, and
        // a zero difference with a nonzero bar height leaves the default false.
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();

        Point realSize = new Point();
        Point size = new Point();
        defaultDisplay.getRealSize(realSize);
        defaultDisplay.getSize(size);

        mScreenHeight = realSize.y;

        if (realSize.y - size.y >= mNavBarHeight) {
            mIsNavBarShowing = true;
        } else if (realSize.y > size.y && (realSize.y - size.y) < this.mNavBarHeight) {
            mIsNavBarShowing = false;
        }

        // Watches the bottom edge of the content view: growing by exactly the bar height means the
        // bar was hidden, shrinking by it means the bar appeared. Example: a bottom going from
        // 2214 to 2340 with bar 126 marks it hidden and records 2340 as the screen height. Either
        // change resizes the circles, while any other change only updates mScreenBottom.
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScreenBottom = bottom;
                if (oldBottom != bottom) {
                    int dif = bottom - oldBottom;
                    if (dif == DrierModeSwitchActivity.this.mNavBarHeight) {
                        mIsNavBarShowing = false;
                        mScreenHeight = bottom;
                        resetCirclrImage();
                    } else if ((oldBottom - bottom) == DrierModeSwitchActivity.this.mNavBarHeight) {
                        mIsNavBarShowing = true;
                        mScreenHeight = oldBottom;
                        resetCirclrImage();
                    }
                }
            }
        });

        // Seeds the first step with zero seconds and mode code 0; onResume may replace the whole
        // list with one restored from another screen.
        mList.add(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(0, 0));
    }

    /**
     * Only creates the receiver object and gets the local broadcast manager; registering the
     * receiver is left to onResume.
     */
    private void initView() {
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(this);

        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.more_btn).setOnClickListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(cn.obrivex.caapp.drier.utils.CommonUtil.getTitle(this));

        mCircleBgIv = (ImageView) findViewById(R.id.circle_bg_iv);
        mCircleLayout = (LinearLayout) findViewById(R.id.circle_layout);
        mMessageLayout = (LinearLayout) findViewById(R.id.message_layout);

        mDrierBigCircleView = (DrierBigCircleView) findViewById(R.id.big_circle_view);
        mDrierBigCircleView.setProgress(360);

        mModeLayout = (LinearLayout) findViewById(R.id.mode_layout);
        findViewById(R.id.mode_back_iv).setOnClickListener(this);
        findViewById(R.id.mode_switch_iv).setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Shows the ion-mode care labels for volume 2, 3 and 4, and leaves the labels unchanged
        // for other volumes. It then picks the carousel images by drier pattern and builds a fresh
        // adapter, so calling it again from onResume resets the carousel.
        if (drierSetBean.getVolume() == 2 | drierSetBean.getVolume() == 3 | drierSetBean.getVolume() == 4) {
            tvModeling.setText("离子模式");
            if (drierSetBean.getVolume() == 4) {
                tvModeling2.setText("防紫外线");
            } else if (drierSetBean.getVolume() == 3) {
                tvModeling2.setText("日常护理");
            } else if (drierSetBean.getVolume() == 2) {
                tvModeling2.setText("水润");
            }
        }
        if (DrierGetStatusService.getDrierPattern() == 0) {
            mListData = Arrays.asList(img2);
        } else {
            mListData = Arrays.asList(img);
        }

        circleRecycleAdapter = new CircleRecycleAdapter(this, mListData);

        /**
         * 中圆滚动
         */
        mCircleRecyclerView = (CircleRecyclerView) findViewById(R.id.circle_rv);
        mItemViewMode = new CircularHorizontalMode();
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mIsNotLoop = true;
        mCircleRecyclerView.setLayoutManager(mLayoutManager);
        mCircleRecyclerView.setViewMode(mItemViewMode);
        mCircleRecyclerView.setNeedCenterForce(true);
        // Looping is off because mIsNotLoop is true, so adapter positions map directly onto icon
        // indices and the index arithmetic in the listener holds.
        mCircleRecyclerView.setNeedLoop(!mIsNotLoop);
        mCircleRecyclerView.setAdapter(circleRecycleAdapter);
        mCircleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the resting position counts; other scroll states are ignored. A firstPos of
                // -1, meaning no visible item, returns with nothing changed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                    if (firstPos < 0 || firstPos > mListData.size()) {
                        return;
                    }
                    // With three icons any resting index can be selected; the switch panel appears
                    // only when that index differs from the applied mode.
                    if (DrierGetStatusService.getDrierPattern() == 0) {
                        setCircleImageView(firstPos);

                        if (lastModePostion != firstPos) {
                            mModeLayout.setVisibility(View.VISIBLE);
                            switchModePostion = firstPos;
                        } else {
                            mModeLayout.setVisibility(View.INVISIBLE);
                        }


                    } else {

                        // With seven icons the last index is padding. Resting there highlights the
                        // icon before it, scrolls to position firstPos and offers no switch.
                        // Example: size 7 and firstPos 6 highlight index 5 and hide the panel.
                        if (firstPos == mListData.size() - 1) {
                            setCircleImageView(firstPos - 1);
                            mLayoutManager.scrollToPositionWithOffset(firstPos, 0);
                        } else {
                            setCircleImageView(firstPos);
                        }
                        if (lastModePostion != firstPos && firstPos != mListData.size() - 1) {
                            mModeLayout.setVisibility(View.VISIBLE);
                            switchModePostion = firstPos;
                        } else {
                            mModeLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 滑动停止后重置所有项为未选中，再设置选中项
     *
     * @param firstPos
     */
    private void setCircleImageView(int firstPos) {
        // Resets every index first, because more than one item may have been highlighted. Indices
        // whose views are not laid out return null and setUncheckImage skips them, but
        // setSelectImage has no such check, so firstPos must be laid out.
        for (int i = 0; i < mListData.size(); i++) {
            View child = mLayoutManager.findViewByPosition(i);
            setUncheckImage(child, i);
        }
        View child2 = mLayoutManager.findViewByPosition(firstPos);
        setSelectImage(child2, firstPos);
    }

    /**
     * Shows the selection marker and the checked image for indices 0 to 5, and also updates the
     * current-wind label; any other index gets only the marker.
     */
    private void setSelectImage(View child, int i) {
        CircleImageView imageView = (CircleImageView) child.findViewById(R.id.item_img);
        ImageView view = (ImageView) child.findViewById(R.id.selectIv);
        view.setVisibility(View.VISIBLE);
        switch (i) {
            case 0:
                imageView.setBackgroundResource(R.mipmap.drier_model_hot);
                tvCurrentWind.setText("热风");
                break;
            case 1:
                imageView.setBackgroundResource(R.mipmap.drier_model_zn_hot);
                tvCurrentWind.setText("智能热风");
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.drier_model_hotcold);
                tvCurrentWind.setText("冷热交替");
                break;
            case 3:
                imageView.setBackgroundResource(R.mipmap.drier_model_hair);
                tvCurrentWind.setText("发梢");
                break;
            case 4:
                imageView.setBackgroundResource(R.mipmap.drier_model_cold);
                tvCurrentWind.setText("冷风");
                break;
            case 5:
                imageView.setBackgroundResource(R.mipmap.drier_model_scalp);
                tvCurrentWind.setText("头皮");
                break;

            default:
                break;
        }
    }

    /**
     * 设置未选中的状态
     *
     * @param child
     * @param i
     */
    private void setUncheckImage(View child, int i) {
        // Mirrors setSelectImage with unchecked images and a hidden marker; a null child, meaning
        // an item not currently laid out, is ignored.
        if (child != null) {
            CircleImageView imageView = (CircleImageView) child.findViewById(R.id.item_img);
            ImageView view = (ImageView) child.findViewById(R.id.selectIv);
            view.setVisibility(View.INVISIBLE);
            switch (i) {
                case 0:
                    imageView.setBackgroundResource(R.mipmap.drier_model_hot_uncheck);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.mipmap.drier_model_zn_hot_uncheck);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.mipmap.drier_model_hotcold_uncheck);
                    break;
                case 3:
                    imageView.setBackgroundResource(R.mipmap.drier_model_hair_uncheck);
                    break;
                case 4:
                    imageView.setBackgroundResource(R.mipmap.drier_model_cold_uncheck);
                    break;
                case 5:
                    imageView.setBackgroundResource(R.mipmap.drier_model_scalp_uncheck);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:

                // Before leaving, the clock is stopped, the receiver removed and the elapsed
                // seconds written into the current step, so the next screen receives the complete
                // list.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (broadcastManager != null) {
                    broadcastManager.unregisterReceiver(receivier);
                }
                mList.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                DrierUIHelper.DrierMain2Activity(this, "1", mList);

                break;
            case R.id.more_btn:
                DrierUIHelper.startDrierMoreActivity(this);
                break;
            case R.id.mode_back_iv:
                // Scrolls to the applied index plus one, the same offset setDate uses (index 4
                // scrolls to 5), to undo a pending selection.
                mLayoutManager.scrollToPositionWithOffset(lastModePostion + 1, 0);
                break;
            // Checks the chosen mode against the device's current wind level: index 3 needs level
            // 1, and indices 1 and 2 need a level other than 1. A refused switch shows a dialog
            // and returns. If the device then moves to an allowed level while the dialog is still
            // showing, the receiver applies the switch itself.
            case R.id.mode_switch_iv:

                //如果是发梢不能是2 3档
                if (switchModePostion == 3 && (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3)) {

                    diyDialog = new BaseDialog(this);
                    diyDialog.setTitle("温馨提示").setContent("发梢只能在【I】档运行,请调整风量").setCancle("", false).setOk("确定");
                    diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                        @Override
                        public void cancle() {
                            diyDialog.cancle();
                        }

                        @Override
                        public void ok() {
                            diyDialog.cancle();
                        }
                    });
                    diyDialog.builder().show();
                    return;
                } else if (switchModePostion == 1 && (drierSetBean.getWind() == 1)) {

                    //如果是智能热风不能是1档

                    diyDialog = new BaseDialog(this);
                    diyDialog.setTitle("温馨提示").setContent("智能热风只能在【II】或者【III】档运行,请调整风量").setCancle("", false).setOk("确定");
                    diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                        @Override
                        public void cancle() {
                            diyDialog.cancle();
                        }

                        @Override
                        public void ok() {
                            diyDialog.cancle();
                        }
                    });
                    diyDialog.builder().show();
                    return;
                } else if (switchModePostion == 2 && (drierSetBean.getWind() == 1)) {

                    //如果是冷热交替不能是1档

                    diyDialog = new BaseDialog(this);
                    diyDialog.setTitle("温馨提示").setContent("冷热交替只能在【II】或者【III】档运行,请调整风量").setCancle("", false).setOk("确定");
                    diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                        @Override
                        public void cancle() {
                            diyDialog.cancle();
                        }

                        @Override
                        public void ok() {
                            diyDialog.cancle();
                        }
                    });
                    diyDialog.builder().show();
                    return;
                } else {
                    setDate();
                }

                break;
        }
    }

    /**
     * 换模式
     */
    private void setDate() {

        // Commits the candidate. It closes the current step with its seconds, maps the index to a
        // mode code, updates the header, ring gradient and background, sends the code after a
        // one-second delay, and appends a new zero-second step with that code. Example: index 4
        // gives code 3, a blue background and a scroll to position 5.
        lastModePostion = switchModePostion;

        mList.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));

        if (lastModePostion == 0) {
            tvMode.setText("热风");
            wind = 0;
            mDrierBigCircleView.setProgressGradient();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
        } else if (lastModePostion == 1) {
            tvMode.setText("智能热风");
            wind = 6;

            mDrierBigCircleView.setProgressGradient4();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_orange_src);
        } else if (lastModePostion == 2) {
            tvMode.setText("冷热交替");
            wind = 1;

            mDrierBigCircleView.setProgressGradient3();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
        } else if (lastModePostion == 3) {
            tvMode.setText("发梢");
            wind = 2;

            mDrierBigCircleView.setProgressGradient3();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
        } else if (lastModePostion == 4) {
            tvMode.setText("冷风");
            wind = 3;

            mDrierBigCircleView.setProgressGradient2();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_blue_src);
        } else if (lastModePostion == 5) {
            tvMode.setText("头皮");
            wind = 4;

            mDrierBigCircleView.setProgressGradient5();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_green_src);
        }

        // The send is deferred through setBlue instead of being made here, so rapid switching
        // sends only the final choice.
        setBlue();

        mModeLayout.setVisibility(View.INVISIBLE);

        position++;

        time = 0;

        mList.add(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(0, wind));

        // Stored in the service so that the next logging lookup uses the new mode code.
        DrierGetStatusService.setLogTemp(wind);

        // Each code scrolls to its carousel index plus one: 0→1, 6→2, 1→3, 2→4, 3→5, 4→6.
        if (wind == 0) {
            mLayoutManager.scrollToPositionWithOffset(1, 0);
        } else if (wind == 1) {
            mLayoutManager.scrollToPositionWithOffset(3, 0);
        } else if (wind == 2) {
            mLayoutManager.scrollToPositionWithOffset(4, 0);
        } else if (wind == 3) {
            mLayoutManager.scrollToPositionWithOffset(5, 0);
        } else if (wind == 4) {
            mLayoutManager.scrollToPositionWithOffset(6, 0);
        } else if (wind == 6) {
            mLayoutManager.scrollToPositionWithOffset(2, 0);
        }
    }

    /**
     * Replaces any pending send with a new MyTimerTask due one second later on a daemon timer
     * thread.
     */
    private void setBlue() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (timer3 != null) {
            timer3.cancel();
        }
        mTimerTask = new MyTimerTask();
        timer3 = new Timer(true);
        timer3.schedule(mTimerTask, 1000);
    }

    /**
     * 根据蓝牙档换模式
     *
     * @param mode
     */
    private void update(int mode) {

        // Follows a mode change reported by the device. It closes the current step, maps the
        // device code back to a carousel index (0→0, 1→2, 2→3, 3→4, 4→5, 6→1), updates the display
        // and appends a new step. Unlike setDate it sends nothing back and leaves scrolling to the
        // caller. For any other code, lastModePostion and wind stay unchanged, but a new step with
        // the old code is still appended.
        mList.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));

        if (mode == 0) {//热风
            lastModePostion = 0;
        } else if (mode == 1) {//冷热交替
            lastModePostion = 2;
        } else if (mode == 2) {//发梢
            lastModePostion = 3;
        } else if (mode == 3) {//冷风
            lastModePostion = 4;
        } else if (mode == 4) {//头皮
            lastModePostion = 5;
        } else if (mode == 6) {//智能热风
            lastModePostion = 1;
        }

        if (mode == 0) {
            wind = 0;
            tvMode.setText("热风");
            mDrierBigCircleView.setProgressGradient();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
        } else if (mode == 1) {
            tvMode.setText("冷热交替");
            mDrierBigCircleView.setProgressGradient3();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
            wind = 1;
        } else if (mode == 2) {
            tvMode.setText("发梢");
            wind = 2;
            mDrierBigCircleView.setProgressGradient3();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
        } else if (mode == 3) {
            tvMode.setText("冷风");
            mDrierBigCircleView.setProgressGradient2();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_blue_src);
            wind = 3;
        } else if (mode == 4) {
            tvMode.setText("头皮");
            wind = 4;
            mDrierBigCircleView.setProgressGradient5();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_green_src);
        } else if (mode == 6) {
            wind = 6;
            tvMode.setText("智能热风");
            mDrierBigCircleView.setProgressGradient4();
            mCircleBgIv.setBackgroundResource(R.drawable.drier_orange_src);
        }

        mModeLayout.setVisibility(View.INVISIBLE);

        position++;

        time = 0;

        mList.add(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(0, wind));

    }

    /**
     * 时间格式转long
     *
     * @param timeStr
     */
    private long convertStrTimeToLong(String timeStr) {
        // Parses "m:ss" or "h:mm:ss" into milliseconds and returns the elapsedRealtime value that
        // lay that long ago. Example: "1:30" is 90000 ms, so the result is now minus 90000. Any
        // other number of parts counts as zero and returns the current time; the sum is built in
        // int, so inputs up to about 596 hours are held exactly.
        long longTime = 0L;
        String[] timeArray = timeStr.split(":");
        if (timeArray.length == 2) {
            longTime = Integer.parseInt(timeArray[0]) * 1000 * 60 + Integer.parseInt(timeArray[1]) * 1000;
        } else if (timeArray.length == 3) {
            longTime = Integer.parseInt(timeArray[0]) * 1000 * 60 * 60 + Integer.parseInt(timeArray[1]) * 1000 * 60 + Integer.parseInt(timeArray[2]) * 1000;
        }
        return SystemClock.elapsedRealtime() - longTime;
    }

    /**
     * Created on the main thread, so ticks from both timer threads are handled there and may
     * update views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the count before incrementing it, so the first tick of a fresh step reads
                // 0:00. Example: time 125 gives s 5 and m 2, shown as "2:05"; minutes wrap at 60,
                // so 3725 also shows "2:05".
                case MSG_WHAT:

                    int s = time % 60;
                    int m = (time - s) > 0 ? ((time - s) / 60 % 60) : 0;

                    String ss = String.format("%02d", s);
                    tvTime.setText(m + ":" + ss);

                    time++;

                    break;
                case MSG_TIME:

                    // The logging tick does nothing until the Bluetooth service holds a bean.
                    if (CommonBluetoothService.getBean() == null) {
                        return;
                    }

                    logbean = (DrierSetBean) CommonBluetoothService.getBean();


                    // Counts only seconds in which the drier is blowing (nonzero wind) and writes
                    // the count to the service as log time.
                    if (logbean.getWind() != 0) {
                        numTime++;
                        DrierGetStatusService.setLogTime(numTime);
                            if (logbean.getWind() != 0) {
                                DrierGetStatusService.setWind(String.valueOf(drierSetBean.getWind()));
                            }
                            // After 60 counted seconds a record is uploaded. Date and time are
                            // stamped, mode is looked up, and an object with keys "0" to "185" is
                            // built in which the key equal to mode and the key "184" carry the log
                            // time and every other key is 0. Example: mode "12" with log time 60
                            // gives {"12":60, "184":60} plus zeros. The upload is skipped while
                            // paused.
                            if (numTime == 60) {
                                getTime();
                                JsonDataToString();

                                JSONObject object = new JSONObject();
                                try {
                                    for (int i = 0; i <= 185; i++) {
                                        if (Integer.valueOf(mode) == i) {
                                            object.put("" + i, DrierGetStatusService.getLogTime());
                                        } else {
                                            object.put("" + i, 0);
                                        }
                                        if (i == 184) {
                                            object.put("" + i, DrierGetStatusService.getLogTime());
                                        }
                                    }
                                    numTime = 0;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (!mIsLog) {
                                    BLSaveOpRecord(object, 2);
                                }
                            }
                            // A device temp that differs from the last logged one triggers the
                            // same upload at once, and the new temp then becomes the reference, so
                            // each temp change causes one upload.
                            if ((DrierGetStatusService.getLogDifferenceTemp() != logbean.getTemp()) && logbean.getWind() != 0) {
                                getTime();
                                JsonDataToString();

                                JSONObject object = new JSONObject();
                                try {
                                    for (int i = 0; i <= 185; i++) {
                                        if (Integer.valueOf(mode) == i) {
                                            object.put("" + i, DrierGetStatusService.getLogTime());
                                        } else {
                                            object.put("" + i, 0);
                                        }
                                        if (i == 184) {
                                            object.put("" + i, DrierGetStatusService.getLogTime());
                                        }
                                    }
                                    numTime = 0;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (!mIsLog) {
                                    BLSaveOpRecord(object, 2);
                                }
                                DrierGetStatusService.setLogDifferenceTemp(logbean.getTemp());
                            }
                    }
                    break;
            }
        }
    };

    /**
     * 重新设置大圆和中圆图片
     */
    private void resetCirclrImage() {
        // Compares the bottom of the message layout with the top of the circle background. Only if
        // they overlap are both shrunk to fit the remaining display height, 10 dp less for the
        // background and 40 dp less for the circle layout. Example: display height 2214 with
        // message top 1500 and height 300 leaves 414 px before those margins.
        int[] location = new int[2];
        mMessageLayout.getLocationOnScreen(location);
        int top = location[1];

        mCircleBgIv.getLocationOnScreen(location);
        int bottom = location[1];
        if (mMessageLayout.getHeight() + top > bottom) {

            int dif_h = getWindowManager().getDefaultDisplay().getHeight()
                    - (top + mMessageLayout.getHeight());

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCircleBgIv.getLayoutParams();
            lp.height = (int) (dif_h - Utils.convertDpToPixel(10));
            mCircleBgIv.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mCircleLayout.getLayoutParams();
            lp2.height = (int) (dif_h - Utils.convertDpToPixel(40));
            mCircleLayout.setLayoutParams(lp2);
        }
    }

    /**
     * Focus arrives after layout, so the on-screen positions that resetCirclrImage reads are valid
     * here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            resetCirclrImage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a Bluetooth connection the method returns before starting the timers or
        // registering the receiver.
        if (!DrierUIHelper.isBlueConnect(this)) {
            return;
        }

        isSetBle = false;
        isIntent = true;

        // Restores the step list from the screen the user came from, 1 for standby and 2 for
        // DrierMain2Activity, and continues the clock from the last step's seconds. The origin
        // flag is then cleared, so a later resume without a new origin keeps the current list.
        if(DrierGetStatusService.getmDrierCome() == 1){
            mList = DrierStandbyActivity.mList();
            position = mList.size() - 1;
            time = mList.get(mList.size() - 1).getTime();
        }else if(DrierGetStatusService.getmDrierCome() == 2){
            mList = DrierMain2Activity.getBlowList();
            position = mList.size() - 1;
            time = mList.get(mList.size() - 1).getTime();
        }
        DrierGetStatusService.setmDrierCome(0);

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT);
                }
            }, 0, 1000);
        }

        if (timer2 == null) {
            timer2 = new Timer();
            timer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_TIME);
                }
            }, 0, 1000);
        }

        // Unregistering first keeps the receiver from being registered twice across repeated
        // resumes; each of the two filters matches one action, so each broadcast is delivered
        // once.
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RESPONSE_RECEIVED");
        broadcastManager.registerReceiver(receivier, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("ACTION_DEVICE_DISCONNECTED");
        broadcastManager.registerReceiver(receivier, filter2);

        // Rebuilds the carousel in every case except pattern 0 with index 2 applied.
        if(DrierGetStatusService.getDrierPattern() != 0 || lastModePostion!=2 ){
            initData();
        }

        // Runs on a later main-thread turn, after onResume has returned. It sends the last step's
        // code to the device and then applies the same code-to-index mapping, display update and
        // scroll that update and setDate use. mList must not be empty here.
        countDownTimer = new CountDownTimer(10, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(DrierModeSwitchActivity.this, CommonBluetoothService.class);
                intent.putExtra("action", "action_set_params");
                DrierSetBean bean = new DrierSetBean();
                bean.setCmd((byte) 0xA1);
                bean.setMode((byte) 0xFF);
                bean.setModeManual((byte) 0xFF);
                bean.setTemp((byte) (mList.get(mList.size() - 1).getWind()));
                bean.setLength((byte) 0xFF);
                bean.setVolume((byte) 0XFF);
                intent.putExtra("object", bean);
                startService(intent);
                if (mList.get(mList.size() - 1).getWind() == 0) {
                    lastModePostion = 0;
                } else if (mList.get(mList.size() - 1).getWind() == 1) {
                    lastModePostion = 2;
                } else if (mList.get(mList.size() - 1).getWind() == 2) {
                    lastModePostion = 3;
                } else if (mList.get(mList.size() - 1).getWind() == 3) {
                    lastModePostion = 4;
                } else if (mList.get(mList.size() - 1).getWind() == 4) {
                    lastModePostion = 5;
                } else if (mList.get(mList.size() - 1).getWind() == 6) {
                    lastModePostion = 1;
                }

                if (mList.get(mList.size() - 1).getWind() == 0) {
                    wind = 0;
                    tvMode.setText("热风");
                    mDrierBigCircleView.setProgressGradient();
                    mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
                } else if (mList.get(mList.size() - 1).getWind() == 1) {
                    tvMode.setText("冷热交替");
                    mDrierBigCircleView.setProgressGradient3();
                    mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
                    wind = 1;
                } else if (mList.get(mList.size() - 1).getWind() == 2) {
                    tvMode.setText("发梢");
                    wind = 2;
                    mDrierBigCircleView.setProgressGradient3();
                    mCircleBgIv.setBackgroundResource(R.drawable.drier_red_src);
                } else if (mList.get(mList.size() - 1).getWind() == 3) {
                    tvMode.setText("冷风");
                    mDrierBigCircleView.setProgressGradient2();
                    mCircleBgIv.setBackgroundResource(R.drawable.drier_blue_src);
                    wind = 3;
                } else if (mList.get(mList.size() - 1).getWind() == 4) {
                    tvMode.setText("头皮");
                    wind = 4;
                    mDrierBigCircleView.setProgressGradient5();
                    mCircleBgIv.setBackgroundResource(R.drawable.drier_green_src);
                } else if (mList.get(mList.size() - 1).getWind() == 6) {
                    wind = 6;
                    tvMode.setText("智能热风");
                    mDrierBigCircleView.setProgressGradient4();
                    mCircleBgIv.setBackgroundResource(R.drawable.drier_orange_src);
                }

                mModeLayout.setVisibility(View.INVISIBLE);

                if (mList.get(mList.size() - 1).getWind() == 0) {
                    mLayoutManager.scrollToPositionWithOffset(1, 0);
                } else if (mList.get(mList.size() - 1).getWind() == 1) {
                    mLayoutManager.scrollToPositionWithOffset(3, 0);
                } else if (mList.get(mList.size() - 1).getWind() == 2) {
                    mLayoutManager.scrollToPositionWithOffset(4, 0);
                } else if (mList.get(mList.size() - 1).getWind() == 3) {
                    mLayoutManager.scrollToPositionWithOffset(5, 0);
                } else if (mList.get(mList.size() - 1).getWind() == 4) {
                    mLayoutManager.scrollToPositionWithOffset(6, 0);
                } else if (mList.get(mList.size() - 1).getWind() == 6) {
                    mLayoutManager.scrollToPositionWithOffset(2, 0);
                }

            }
        };
        countDownTimer.start();
        mIsLog = false;
        DrierGetStatusService.setIsError(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With isIntent false, the receiver pushes the saved mode back instead of navigating away.
        // Uploads are suppressed and the logging count restarts, while both timers keep running.
        isIntent = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (diyDialog != null) {
            diyDialog.cancle();
        }
        mIsLog = true;
        numTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every timer and the receiver, so no tick or broadcast reaches the destroyed
        // activity.
        cancelTimer();
        unregisterReceiver();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (timer3 != null) {
            timer3.cancel();
            timer3 = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Takes the place of the default back behaviour: the current step is closed and the full
        // list is handed to DrierMain2Activity, as the back button does.
        cancelTimer();
        unregisterReceiver();
        mList.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
        DrierUIHelper.DrierMain2Activity(this, "1", mList);
    }

    /**
     * 解析json
     */
    private void JsonDataToString() {
        // Reads the raw resource line by line, joined without separators, and parses it with Gson
        // into the statistics table. In pattern 0 the lookup key is "0" followed by hairdryer
        // type, room temp, logged temp, wind, volume and length; in other patterns it is the
        // pattern number followed by the last four of those. Example: pattern 1, logged temp 2,
        // wind "3", volume 0 and length 1 give "12301". A matching id sets mode to its save
        // number, no match sets "185", and an empty table leaves mode as it was.
        InputStreamReader inputReader = null;
        String Result = "";
        try {
            inputReader = new InputStreamReader(getResources().openRawResource(R.raw.hairdrytemp), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result2 = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result2.append(line);
            }
            inputReader.close();
            bufReader.close();
            Result = Result2.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        DrierStatisticsBean productInfo = new DrierStatisticsBean();
        productInfo = gson.fromJson(Result, DrierStatisticsBean.class);

        String s = "";
        // 模式
        if(DrierGetStatusService.getDrierPattern() == 0){
            s = "0" + String.valueOf(DrierGetStatusService.getDrierHairdryerType()) + String.valueOf(drierSetBean.getRoomTemp()) + String.valueOf(DrierGetStatusService.getLogDifferenceTemp()) + DrierGetStatusService.getWind() + String.valueOf(drierSetBean.getVolume()) + String.valueOf(drierSetBean.getLength());
        }else{
            s = String.valueOf(DrierGetStatusService.getDrierPattern())+ String.valueOf(DrierGetStatusService.getLogDifferenceTemp())  + DrierGetStatusService.getWind() + String.valueOf(drierSetBean.getVolume()) + String.valueOf(drierSetBean.getLength());
        }
        MyLog.e("=NetRequestMgr=s" , s);
        for (int i = 0; i < productInfo.getList().size(); i++) {
            if (productInfo.getList().get(i).getId().equals(s)) {
                mode = productInfo.getList().get(i).getParams().getSaveNum();
                break;
            } else {
                mode = "185";
            }
        }

    }

    /**
     * 上传蓝牙日志
     */
    public void BLSaveOpRecord(Object stepList, int flag) {
        // Sends a save-operation request with the user id, the stored device id (an empty string
        // when absent), the step data and the flag. The flag-2 call from the logging tick gets
        // OnResultListener, which sends a second record on success.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", stepList);
        params.put("flag", flag);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new OnResultListener(), true);
    }

    /**
     * 上传蓝牙日志
     */
    public void BLSaveOpRecord2(Object stepList, int flag) {
        // Same request as BLSaveOpRecord but with a listener that does nothing, which ends the
        // chain.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        params.put("stepList", stepList);
        params.put("flag", flag);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, params, new OnResultListener2(), true);
    }

    private class OnResultListener2 implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) { // 保存操作记录
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {

        }
    }

    /**
     * On a successful flag-2 upload, sends a flag-3 summary holding mode, the stored date and
     * time, log time, room temp and outside weather data; the weather bean from DrierStartActivity
     * must be non-null. Failures are ignored.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String result) { // 保存操作记录
            DrierWeatherInfoBean weatherInfoBean = DrierStartActivity.getWeatherInfoBean();

            JSONObject object = new JSONObject();

            try {
                object.put("mode", mode)
                        .put("date", DrierGetStatusService.getDate())
                        .put("time", DrierGetStatusService.getTime())
                        .put("timeLength", DrierGetStatusService.getLogTime())
                        .put("roomTemp", String.valueOf(drierSetBean.getRoomTemp()))
                        .put("outSideTemp", String.valueOf(weatherInfoBean.getResults().getTemperature()))
                        .put("city", SharedPreferenceUtil.get(DrierModeSwitchActivity.this, "DRIER_LOCATION_CITY", ""))
                        .put("weather", weatherInfoBean.getResults().getWeather())
                        .put("weatherUV", String.valueOf(weatherInfoBean.getResults().getUV()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BLSaveOpRecord2(object, 3);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) { // 保存操作记录
        }
    }

    /**
     * On disconnect it stops the clock and returns to the main drier screen. On a device report it
     * refreshes drierSetBean and decides what to do from the drier pattern and the wind level.
     */
    private class mReceivier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                cancelTimer();
                unregisterReceiver();
                DrierUIHelper.startDrierMainActivity(DrierModeSwitchActivity.this);
            }
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {

                // Re-reads the service bean on every report, so each later check in this call uses
                // the newest state.
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();

                Log.e("sw", drierSetBean.getMode() + "===mode");
                Log.e("sw", drierSetBean.getTemp() + "===temp");
                Log.e("sw", drierSetBean.getWind() + "===wind");
                Log.e("sw", drierSetBean.getVolume() + "===volume");
                Log.e("sw", drierSetBean.getLength() + "===Length");

                // In pattern 0, wind 0 and wind 1 stop the clock and, while in the foreground,
                // leave for the standby or public display screen with the closed step list; levels
                // 2 and 3 keep timing. Setting isSetBle means that once backgrounded, a later
                // level 2 or 3 report pushes the saved mode back through setBleTemp.
                if (DrierGetStatusService.getDrierPattern() == 0) {
                    if (drierSetBean.getWind() == 0) {

                        isSetBle = true;

                        cancelTimer();

                        if (isIntent) {
                            unregisterReceiver();
                            mList.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                            DrierUIHelper.startDrierStandbyActivity(DrierModeSwitchActivity.this, mList);
                        }

                    } else if (drierSetBean.getWind() == 2) {
                        startTimer();
                        if (!isIntent && isSetBle){
                            setBleTemp();
                        }
                    } else if (drierSetBean.getWind() == 3) {
                        startTimer();
                        if (!isIntent && isSetBle){
                            setBleTemp();
                        }
                    } else if (drierSetBean.getWind() == 1) {
                        isSetBle = true;

                        cancelTimer();

                        if (isIntent) {
                            unregisterReceiver();
                            mList.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                            DrierUIHelper.startDrierPublicDisplayActivity(DrierModeSwitchActivity.this, mList, "2");
                        }
                    }
                } else if( DrierGetStatusService.getDrierPattern() == 1) {
                    // Pattern 1 leaves the screen only for wind 0; levels 1 to 3 keep timing.
                    // Afterwards it shows the shaping labels for volume 0 and 1.
                    if (drierSetBean.getWind() == 0) {

                        isSetBle = true;

                        cancelTimer();

                        if (isIntent) {
                            unregisterReceiver();
                            mList.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                            DrierUIHelper.startDrierStandbyActivity(DrierModeSwitchActivity.this, mList);
                        }

                    } else if (drierSetBean.getWind() == 2) {
                        startTimer();
                        if (!isIntent && isSetBle){
                            setBleTemp();
                        }
                    } else if (drierSetBean.getWind() == 3) {
                        startTimer();
                        if (!isIntent && isSetBle){
                            setBleTemp();
                        }
                    } else if (drierSetBean.getWind() == 1) {
                        startTimer();
                        if (!isIntent && isSetBle){
                            setBleTemp();
                        }
                    }
                    tvModeling.setText("造型");
                    if(drierSetBean.getVolume() == 0){
                        tvModeling2.setText("服帖");
                    }else if(drierSetBean.getVolume() == 1){
                        tvModeling2.setText("蓬松");
                    }
                }

                // Follows a mode change made on the device only while blowing and while isSetBle
                // is false; in pattern 0 level 1 is ignored. A temp that differs from the stored
                // one hides the switch panel. If it equals the code this screen last sent, the
                // echo is cleared and nothing else happens; otherwise update runs and the carousel
                // scrolls to index plus one. Example: sending cold sets bean temp 3, and a report
                // of 3 only resets it to -1.
                if (drierSetBean.getWind() != 0) {
                    if (!isSetBle) {
                        if (DrierGetStatusService.getDrierPattern() == 0) {
                            if (drierSetBean.getWind() == 1) {
                                return;
                            }
                        }
                        if (DrierGetStatusService.getmTemp() != drierSetBean.getTemp()) {
                            DrierGetStatusService.setmTemp(drierSetBean.getTemp());
                            DrierGetStatusService.setLogTemp(drierSetBean.getTemp());
                            mModeLayout.setVisibility(View.INVISIBLE);

                            if (bean.getTemp() == drierSetBean.getTemp()) {
                                bean.setTemp((byte) -1);
                                return;
                            }

                            update(drierSetBean.getTemp());

                            if (drierSetBean.getTemp() == 0) {
                                mLayoutManager.scrollToPositionWithOffset(1, 0);
                            } else if (drierSetBean.getTemp() == 1) {
                                mLayoutManager.scrollToPositionWithOffset(3, 0);
                            } else if (drierSetBean.getTemp() == 2) {
                                mLayoutManager.scrollToPositionWithOffset(4, 0);
                            } else if (drierSetBean.getTemp() == 3) {
                                mLayoutManager.scrollToPositionWithOffset(5, 0);
                            } else if (drierSetBean.getTemp() == 4) {
                                mLayoutManager.scrollToPositionWithOffset(6, 0);
                            } else if (drierSetBean.getTemp() == 6) {
                                mLayoutManager.scrollToPositionWithOffset(2, 0);
                            }
                        }
                    }
                }

                // While a refusal dialog is showing, a device move to an allowed level applies the
                // pending switch and closes the dialog: level 1 for index 3, and levels 2 or 3 for
                // indices 2 and 1.
                if (diyDialog != null && diyDialog.isShow() && switchModePostion == 3 && (drierSetBean.getWind() == 1)) {
                    setDate();
                    diyDialog.cancle();
                }
                if (diyDialog != null && diyDialog.isShow() && switchModePostion == 2 && (drierSetBean.getWind() == 2
                        | drierSetBean.getWind() == 3)) {
                    setDate();
                    diyDialog.cancle();
                }
                if (diyDialog != null && diyDialog.isShow() && switchModePostion == 1 && (drierSetBean.getWind() == 2
                        | drierSetBean.getWind() == 3)) {
                    setDate();
                    diyDialog.cancle();
                }
            }
        }
    }

    /**
     * Restarts the clock only if it is not already running, so repeated level 2 or 3 reports do
     * not stack timers.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT);
                }
            }, 0, 1000);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void unregisterReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receivier);
        }
    }

    /**
     * Runs on timer3's thread and sends the current wind as the temp field of the shared bean,
     * with the other parameters set to 0xFF. Keeping the sent code in bean lets the receiver
     * recognise the device's echo.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            Intent intent = new Intent(DrierModeSwitchActivity.this, CommonBluetoothService.class);
            intent.putExtra("action", "action_set_params");
            bean.setCmd((byte) 0xA1);
            bean.setTemp((byte) wind);
            bean.setMode((byte) 0xFF);
            bean.setModeManual((byte) 0xFF);
            bean.setLength((byte) 0xFF);
            bean.setVolume((byte) 0XFF);
            intent.putExtra("object", bean);
            startService(intent);
        }
    }

    /**
     * 设置当前档位
     */
    private void setBleTemp() {

        // Pushes the last step's code to the device in a fresh bean, so no echo is armed, and
        // clears isSetBle one second later so that device reports can drive the mode again.
        Intent intent = new Intent(this, CommonBluetoothService.class);
        intent.putExtra("action", "action_set_params");
        DrierSetBean bean = new DrierSetBean();
        bean.setCmd((byte) 0xA1);
        bean.setMode((byte) 0xFF);
        bean.setModeManual((byte) 0xFF);
        bean.setTemp((byte) (mList.get(mList.size() - 1).getWind()));
        bean.setLength((byte) 0xFF);
        bean.setVolume((byte) 0XFF);
        intent.putExtra("object", bean);
        startService(intent);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSetBle = false;
            }
        }, 1000);

    }

    /**
     * Main-thread handler used only for the delayed reset of isSetBle.
     */
    private Handler handler = new Handler();
    /**
     * Set when the receiver sees wind 0 (or wind 1 in pattern 0), and cleared by onResume and one
     * second after a push; while it is true, device temp reports do not change the mode.
     */
    private boolean isSetBle = false;

    /**
     * Stores the current date as yyyy-MM-dd and the time as HH:mm:ss in the status service, where
     * the upload summary reads them back.
     */
    public void getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        DrierGetStatusService.setDate(formatter.format(curDate));
        DrierGetStatusService.setTime(formatter2.format(curDate));
    }
}
