/*
 * Plays back a timed list of hair-drying steps from the intent and keeps a Bluetooth drier in step
 * with it. A 1 s timer posts MSG_WHAT to mHandler, which counts time down, redraws the m:ss text
 * and the ring, and at zero moves position to the next step: it writes the finished step's elapsed
 * time into mList2, adds a new entry and sends the new step's wind to the device as its temp. A
 * local broadcast receiver reacts to each device status update by restarting the countdown,
 * resending the temp, or saving the elapsed time into mList2 and handing the list to another
 * screen. onResume rebuilds position and time from the list DrierMain2Activity returns. A second
 * timer counts the seconds in which the device reports non-zero wind and uploads a usage record
 * every 60 such seconds or when the device temp changes.
 */
package cn.obrivex.caapp.drier.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.bean.DrierStatisticsBean;
import cn.obrivex.caapp.drier.bean.DrierWeatherInfoBean;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.view.DrierBigCircleView;
import cn.obrivex.caapp.drier.view.DrierSmallCircleView;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the title bar's back and more buttons, which initView
 * wires up.
 */
public class DrierModeBlowHairActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "DrierModeBlowHairActivity";
    /**
     * Set to the current instance in onCreate so other classes can reach it; nothing in this class
     * clears it.
     */
    public static Activity mActivity;
    /**
     * MSG_WHAT ticks drive the countdown and come from timer. MSG_TIME ticks drive usage logging
     * and come from timer2. Both timers fire every 1000 ms.
     */
    protected static final int MSG_WHAT = 0;
    protected static final int MSG_TIME = 1;
    /**
     * Statistics number as a decimal string. JsonDataToString sets it just before each upload, and
     * OnResultListener reads it again for the follow-up record.
     */
    private String mode;

    @Bind(R.id.holiday_exit_set)
    DrierSmallCircleView mHholidayExitSet;
    @Bind(R.id.holiday_back_iv)
    ImageView mHolidayBackIv;
    @Bind(R.id.holiday_long_tv)
    TextView mHolidayLongTv;
    /**
     * Progress ring found in initView. Its progress is an angle derived from the remaining seconds
     * over the step total.
     */
    private DrierBigCircleView mDrierBigCircleView;
    private TextView mTitleTv;
    private int mNavBarHeight = 0;
    /**
     * Real display height in px. It includes the system bars because it comes from getRealSize.
     */
    private int mScreenHeight = 0;
    /**
     * Stays true until 1.5 s after the first onResume, and the receiver ignores status updates
     * while it is true. No code here sets it back to true, so later resumes do not reopen that
     * window.
     */
    private boolean mRuning = true;
    private boolean mIsNavBarShowing = false;
    /**
     * Last bottom edge of the content view, recorded by the layout listener and compared against
     * mScreenHeight in updateScreenInfo.
     */
    private int mScreenBottom = 0;
    /**
     * Step plan read from the intent extra "infoListBean". Each step has a length in seconds
     * (getTime) and a wind value. It is static, so mList() hands the same list to other classes.
     */
    private static List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList();
    @Bind(R.id.tv_wind_mode)
    TextView tvWindMode;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_wind_mode2)
    TextView tvWindMode2;
    @Bind(R.id.tv_block)
    TextView tvBlock;
    @Bind(R.id.tv_modelling)
    TextView tvModelling;
    @Bind(R.id.tv_modelling2)
    TextView tvModelling2;
    /**
     * Status snapshot that MSG_TIME refreshes from the service on each tick; only its wind and
     * temp are read.
     */
    private DrierSetBean logbean = new DrierSetBean();


    private LocalBroadcastManager broadcastManager;
    /**
     * One receiver object is created in onCreate, registered for both actions in onResume and
     * removed by unregisterReceiver.
     */
    private mReceivier receivier = null;
    /**
     * One entry per step started so far. Each entry holds the step's total time minus
     * remainingTime, plus the step's wind. For example, a 120 s step with 45 s left is stored as
     * 75.
     */
    private List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList2 = new ArrayList();
    /**
     * Index of the running step in mList and of its entry in mList2. Every mList2.set(position, …)
     * needs mList2 to already hold an entry at this index.
     */
    private int position = 0;
    /**
     * The handler copies the remaining seconds from time into this field on every message. Saved
     * entries subtract it from the step total.
     */
    private int remainingTime = 0;//这一阶段运行了多少时间
    /**
     * Seconds counted by MSG_TIME while the device wind is non-zero. It goes back to 0 after a
     * record is built and in onPause.
     */
    private int numTime = 0;
    /**
     * Latest device status. Each ACTION_RESPONSE_RECEIVED broadcast replaces it. The mode labels,
     * the exit gesture, the log lookup and the end-of-plan command read it.
     */
    private DrierSetBean drierSetBean;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.ll2)
    LinearLayout ll2;
    /**
     * True only before the first onResume finishes, so the restore from DrierMain2Activity's list
     * is skipped on the first resume.
     */
    private boolean mFrist = true;
    /**
     * Drives MSG_TIME. onResume creates it once, and only onDestroy cancels it, so it keeps
     * running while the activity is paused.
     */
    private Timer timer2;
    /**
     * Set in onPause and cleared in onResume. MSG_TIME builds records but does not upload them
     * while it is true.
     */
    private boolean mIsLog = false;
    /**
     * True while resumed. The receiver and the end-of-plan branch open other screens only when it
     * is set; otherwise they just stop the countdown.
     */
    private boolean isIntent = true;
    /**
     * Set when the more button opens another screen. It lets the end-of-plan branch still open the
     * finish screen after onPause has cleared isIntent.
     */
    private boolean isStartFinish = false;
    /**
     * Once set at the end of the plan, none of the receiver's branches restart the countdown.
     */
    private boolean isFinish = false; //结束吹发

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and every findViewById, since they look
        // up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_mode_blow_hair);
        mActivity = this;
        StatusBarUtil.initTitleBar(this,true);
        logbean = (DrierSetBean) CommonBluetoothService.getBean();
        ButterKnife.bind(this);
        receivier = new mReceivier();
        //创建LocalBroadcastManager的实例
        broadcastManager = LocalBroadcastManager.getInstance(this);
        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        DrierMain2Activity.clearList();
        // Stores the current date and time in DrierGetStatusService for the first log record.
        getTime();
        DrierGetStatusService.setLogFlag(false);
        // Replaces the static plan with the intent's list. The plan must not be empty, because
        // step 0 is read right away for the log temp and the countdown.
        mList = (List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean>) getIntent().getSerializableExtra("infoListBean");
        // Seeds the log temp with step 0's wind. The handler updates it each time a step starts.
        DrierGetStatusService.setLogTemp(mList.get(0).getWind());
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize counts the navigation bar. So mScreenHeight minus the content bottom equals
        // the bar height when the bar is showing.
        defaultDisplay.getRealSize(point);
        mScreenHeight = point.y;
        // 监听退出按钮操作，通过进度判断当前手势是否为退出手势
        mHholidayExitSet.setOnListener(new DrierSmallCircleView.OnListener() {
            @Override
            public void actionDown() {
                mHolidayLongTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void actionUp() {
                if (DrierGetStatusService.getDrierPattern() != 3) {
                    mHolidayLongTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void complete() {
                // Acts only when the device wind is non-zero. It stops the countdown, records the
                // running step's elapsed time and opens the finish screen with mList2. The
                // receiver and timer2 stay active.
                if (drierSetBean.getWind() != 0) {//状态非关机
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    //正常行程
                        mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                        DrierUIHelper.startDrierFinishActivity(DrierModeBlowHairActivity.this, mList2);
                }
            }
        });

        //增加对布局变化的监听
        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of exactly the navigation bar height counts. For example, with a
                // 126 px bar, a bottom moving from 2340 to 2214 means the bar appeared. Other size
                // changes are ignored.
                mScreenBottom = bottom;
                // 判断导航栏是否显示
                if (oldBottom != bottom) {
                    if (bottom - oldBottom == mNavBarHeight) {
                        mIsNavBarShowing = false;
                        // 隐藏导航栏
                        setBackImageMarginByNavBar(false);
                    } else if (oldBottom - bottom == mNavBarHeight) {
                        mIsNavBarShowing = true;
                        // 显示导航栏
                        setBackImageMarginByNavBar(true);
                    }
                }
            }
        });
        // initView must run before onResume, which calls setProgress on the ring it finds.
        initView();
        // time holds the remaining seconds of the running step, starting from step 0's full
        // length.
        time = mList.get(position).getTime();
        // remainingTime is still 0 here, so this first entry holds the full step time until a
        // later set() overwrites it. Later set(position, …) calls depend on this entry existing.
        mList2.add(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
        // The first tick fires at once and then every second. It goes through mHandler so that the
        // countdown runs on the main thread, where it may touch views.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT);
                }
            }, 0, 1000);
        }
        // Volume 2, 3 or 4 picks the ion label with one sub-label each, and 0 or 1 picks the
        // styling label. For any other volume tvModelling still gets the styling text, but
        // tvModelling2 keeps its layout text.
        boolean ziwaixian = drierSetBean.getVolume() == 4 ? true : false;
        boolean shuirun = drierSetBean.getVolume() == 2 ? true : false;
        boolean richun = drierSetBean.getVolume() == 3 ? true : false;
        if (shuirun | richun | ziwaixian) {
            tvModelling.setText("离子模式");
            if (ziwaixian) {
                tvModelling2.setText("防紫外线");
            } else if (richun) {
                tvModelling2.setText("日常护理");
            } else if (shuirun) {
                tvModelling2.setText("水润");
            }
        } else {
            tvModelling.setText("造型");
            if (drierSetBean.getVolume() == 0) {
                tvModelling2.setText("服帖");
            } else if (drierSetBean.getVolume() == 1) {
                tvModelling2.setText("蓬松");
            }
        }
    }

    private void initView() {
        // Shows the more button in place of the message button, sends both title buttons to
        // onClick and sets the title from the shared helper.
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.more_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(cn.obrivex.caapp.drier.utils.CommonUtil.getTitle(this));
        mDrierBigCircleView = (DrierBigCircleView) findViewById(R.id.drier_big_circle_view);
    }

    /**
     * 设置图片跟随导航栏
     *
     * @param showNavBar true 导航栏显示
     */
    private void setBackImageMarginByNavBar(boolean showNavBar) {
        // When the bar shows, the bottom margin becomes minus the bar height; otherwise it is 0.
        // For example, a 126 px bar gives a margin of -126.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolidayBackIv.getLayoutParams();
        if (showNavBar) {
            layoutParams.bottomMargin = -mNavBarHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mHolidayBackIv.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!DrierUIHelper.isBlueConnect(this)) {
            return;
        }
        // Undoes the flags that onPause and the more button set.
        isIntent = true;
        isStartFinish = false;
        if (DrierGetStatusService.getDrierPattern() == 3) {
            mHolidayBackIv.setBackgroundResource(R.drawable.drier_blue_skin);
        }
        // Restore runs only after the first resume. The value of getmDrierCome selects how mList2,
        // position and time are taken back from DrierMain2Activity.
        if (!mFrist) {
            if (DrierGetStatusService.getmDrierCome() == 1) {//从待机进入  做恢复
                if (DrierMain2Activity.getBlowList().size() != 0) {
                    mList2 = DrierMain2Activity.getBlowList();//把待机发来的list赋值,用于恢复
                    // In patterns other than 0 and 3, the last saved entry is used directly as the
                    // remaining seconds. In patterns 0 and 3 it holds elapsed time, so remaining =
                    // step total − elapsed; for example 120 − 75 = 45 s.
                    if (DrierGetStatusService.getDrierPattern() != 0 && DrierGetStatusService.getDrierPattern() != 3) {
                        time = mList2.get(mList2.size() - 1).getTime();
                    } else {
                        position = mList2.size() - 1;//待机暂停时的位置
                        time = mList.get(position).getTime() - mList2.get(mList2.size() - 1).getTime();//待机发来的暂停时间
                    }
                }
            } else if (DrierGetStatusService.getmDrierCome() == 2) {

                mList2 = DrierMain2Activity.getBlowList();//把待机发来的list赋值,用于恢复
                // Case 2 takes the last saved entry's time directly as the remaining seconds.
                time = mList2.get(mList2.size() - 1).getTime();
            } else if (DrierGetStatusService.getmDrierCome() == 3) {
                mList2 = DrierMain2Activity.getBlowList();//把待机发来的list赋值,用于恢复
                position = mList2.size() - 1;//待机暂停时的位置
                // A saved time of 0 leaves time unchanged rather than setting the countdown to
                // zero.
                if (mList2.get(mList2.size() - 1).getTime() != 0) {
                    time = mList2.get(mList2.size() - 1).getTime();
                }
            } else if (DrierGetStatusService.getmDrierCome() == 4) {
                // Case 4 keeps the current mList2 and recomputes the remaining seconds from the
                // entry at position; for example 120 − 30 = 90 s.
                time = mList.get(position).getTime() - mList2.get(position).getTime();
            }
        }
        // Consumes the value, so a later resume without a new one matches no branch and skips the
        // restore.
        DrierGetStatusService.setmDrierCome(0);
        mFrist = false;
        // Entries are added one per started step, so the last entry in mList2 is the running step
        // whichever branch ran above.
        position = mList2.size() - 1;//待机暂停时的位置
        // Angle = 360 / step total × remaining. For example, 45 s left of a 120 s step gives 3 ×
        // 45 = 135.
        mDrierBigCircleView.setProgress((int) ((360.0 / mList.get(position).getTime()) * time));
        if (DrierGetStatusService.getDrierPattern() == 3) {
            mHolidayLongTv.setVisibility(View.INVISIBLE);
        }
        // Removes any registration left from an earlier resume before registering again.
        unregisterReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RESPONSE_RECEIVED");
        // Both actions go to the same receiver, which tells them apart by getAction.
        broadcastManager.registerReceiver((BroadcastReceiver) receivier, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("ACTION_DEVICE_DISCONNECTED");
        broadcastManager.registerReceiver((BroadcastReceiver) receivier, intentFilter2);
        // Guarded by the null check, so a countdown still running from onCreate or the receiver is
        // not doubled.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT);
                }
            }, 0, 1000);
        }
        // Created only once. onPause leaves it running, so MSG_TIME keeps counting while the
        // activity is paused.
        if (timer2 == null) {
            timer2 = new Timer();
            timer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_TIME);
                }
            }, 0, 1000);
        }
        if (DrierGetStatusService.getDrierPattern() == 3) {
            // Pattern 3 always sends temp 5 with cmd 0xA1, fixes the label and hides ll and ll2.
            Intent intent = new Intent(this, CommonBluetoothService.class);
            intent.putExtra("action", "action_set_params");
            DrierSetBean drierSetBean = new DrierSetBean();
            drierSetBean.setCmd((byte) 0xA1);
            drierSetBean.setMode((byte) -1);
            drierSetBean.setModeManual((byte) -1);
            drierSetBean.setTemp((byte)5); //温度档次
            drierSetBean.setLength((byte) -1);
            drierSetBean.setVolume((byte) -1);
            intent.putExtra("object", drierSetBean);
            startService(intent);
            tvWindMode.setText("肌肤模式");
            ll.setVisibility(View.INVISIBLE);
            ll2.setVisibility(View.INVISIBLE);
        }
        if (DrierGetStatusService.getDrierPattern() == 2 || DrierGetStatusService.getDrierPattern() == 0) {
            // Patterns 0 and 2 send the running step's wind as the device temp. They then show the
            // label for this step's wind and for the next step's. On the last step the second
            // label becomes the fixed final text. Wind values with no label, such as 5, leave the
            // old text in place.
            Intent intent = new Intent(this, CommonBluetoothService.class);
            intent.putExtra("action", "action_set_params");
            DrierSetBean drierSetBean = new DrierSetBean();
            drierSetBean.setCmd((byte) 0xA1);
            drierSetBean.setMode((byte) -1);
            drierSetBean.setModeManual((byte) -1);
            drierSetBean.setTemp((byte) mList.get(position).getWind()); //温度档次
            drierSetBean.setLength((byte) -1);
            drierSetBean.setVolume((byte) -1);
            intent.putExtra("object", drierSetBean);
            startService(intent);

            if (mList.get(position).getWind() == 0) {
                tvWindMode.setText("热风");
            } else if (mList.get(position).getWind() == 1) {
                tvWindMode.setText("冷热交替");
            } else if (mList.get(position).getWind() == 2) {
                tvWindMode.setText("发梢");
            } else if (mList.get(position).getWind() == 3) {
                tvWindMode.setText("冷风");
            } else if (mList.get(position).getWind() == 4) {
                tvWindMode.setText("头皮");
            }else if (mList.get(position).getWind() == 6) {
                tvWindMode.setText("智能热风");
            }
            if (position + 1 < mList.size()) {
                if (mList.get(position + 1).getWind() == 0) {
                    tvWindMode2.setText("热风");
                } else if (mList.get(position + 1).getWind() == 1) {
                    tvWindMode2.setText("冷热交替");
                } else if (mList.get(position + 1).getWind() == 2) {
                    tvWindMode2.setText("发梢");
                } else if (mList.get(position + 1).getWind() == 3) {
                    tvWindMode2.setText("冷风");
                } else if (mList.get(position + 1).getWind() == 4) {
                    tvWindMode2.setText("头皮");
                }else if (mList.get(position + 1).getWind() == 6) {
                    tvWindMode2.setText("智能热风");
                }
            }
            if (position + 1 == mList.size()) {
                tvWindMode2.setText("标准模式");
            }
        }
        // After 1.5 s, mRuning turns false and the receiver starts acting on status updates.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRuning = false;
            }
        }.start();
        // Uploads are allowed again while resumed, and the error flag in DrierGetStatusService is
        // cleared.
        mIsLog = false;
        DrierGetStatusService.setIsError(false);
    }

    @Override
    protected void onPause() {
        // The countdown timer keeps running in the background. Only screen changes and uploads are
        // held back, and the minute count starts over.
        super.onPause();
        isIntent = false;
        mIsLog = true;
        numTime = 0;
    }

    @Override
    protected void onDestroy() {
        // Both timers are stopped and the receiver is released here.
        super.onDestroy();
        cancelTimer();
        unregisterReceiver();
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Back stops the countdown and the receiver so that no tick changes state afterwards. It
        // then records the running step's elapsed time and returns to DrierMain2Activity with
        // mList2 and "1". More sets isStartFinish before opening the more screen.
        switch (v.getId()) {
            case R.id.back_btn:
                cancelTimer();
                unregisterReceiver();
                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                DrierUIHelper.DrierMain2Activity(this, "1", mList2);
                break;
            case R.id.more_btn:
                isStartFinish = true;
                DrierUIHelper.startDrierMoreActivity(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back button. super is not called, so the activity is not finished
        // here.
        cancelTimer();
        unregisterReceiver();
        mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
        DrierUIHelper.DrierMain2Activity(this, "1", mList2);
    }

    /**
     * 计算背景ImageView的高度
     */
    private void setImageHeight() {
        // 获取退出手势在屏幕中的位置
        int[] location = new int[2];
        // Needs a finished layout, which is why onWindowFocusChanged calls it rather than
        // onCreate.
        mHholidayExitSet.getLocationOnScreen(location);
        // 退出手势的Y方向中心位置
        float exitY = location[1] + mHholidayExitSet.getHeight() / 2;
        // 入参高度
        float height = (mScreenHeight - exitY) / 0.67f;
        // 更新图片view的高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolidayBackIv.getLayoutParams();
        // The gap from the exit control's centre down to the screen bottom is 67% of the image
        // height. For example, a 2340 px screen with the centre at 1800 gives (2340 − 1800) / 0.67
        // ≈ 805 px.
        layoutParams.height = (int) height;
        mHolidayBackIv.setLayoutParams(layoutParams);
        // 设置图片下边跟随导航栏
        setBackImageMarginByNavBar(mIsNavBarShowing);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after layout, so the positions and sizes read next are real.
        if (hasFocus) {
            // 若当前页面Ui组件获取到焦点，表示已加载完成，则去更新屏幕相关的变量
            updateScreenInfo();
            // 更新ImageView相应的高度
            setImageHeight();
        }
    }

    /**
     * 判断导航栏是否显示
     */
    private void updateScreenInfo() {
        // The bar counts as showing only when the gap matches the bar height exactly; for example
        // 2340 − 2214 = 126 with a 126 px bar.
        if (mScreenHeight - mScreenBottom == mNavBarHeight) {
            mIsNavBarShowing = true;
        } else {
            mIsNavBarShowing = false;
        }
    }

    /**
     * Returns the static plan list itself, so callers see the same list this screen uses.
     */
    public static List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList() {
        return mList;
    }

    /**
     * 倒计时与日志上报
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message, from either timer, first copies time into remainingTime and redraws
            // the text and ring. Minutes are taken mod 60, so 3725 s shows as 2:05, and 59 s as
            // 0:59.
            remainingTime = time;//用这个时间进行完毕跳转计算和暂停计算
            int mSec = time;//当前剩余多少秒
            int seconds = mSec % 60;
            int minutes = mSec - seconds;
            if (minutes > 0) {
                minutes = (minutes / 60) % 60;
            } else {
                minutes = 0;
            }
            String realSec = String.format("%02d", seconds);
            tvTime.setText(minutes + ":" + realSec);
            mDrierBigCircleView.setProgress((int) ((360.0 / mList.get(position).getTime()) * time));
            switch (msg.what) {
                case MSG_WHAT:
                    // While seconds remain, each tick takes off one second and repaints the ring
                    // gradient for the step's wind. A wind value with no branch keeps the previous
                    // gradient.
                    if (time > 0) {
                        time--;
                        if (mList.get(position).getWind() == 0) {//热风
                            mDrierBigCircleView.setProgressGradient();
                        }
                        if (mList.get(position).getWind() == 1) {//冷热交替
                            mDrierBigCircleView.setProgressGradient3();
                        }
                        if (mList.get(position).getWind() == 2) {//发梢
                            mDrierBigCircleView.setProgressGradient3();
                        }
                        if (mList.get(position).getWind() == 3) {//冷风
                            mDrierBigCircleView.setProgressGradient2();
                        }
                        if (mList.get(position).getWind() == 4) {//头皮
                            mDrierBigCircleView.setProgressGradient5();
                        }
                        if (mList.get(position).getWind() == 5) {
                            mDrierBigCircleView.setProgressGradient2();
                        }
                        if (mList.get(position).getWind() == 6) {//智能
                            mDrierBigCircleView.setProgressGradient4();
                        }
                    } else {
                        // At zero on the last step, the countdown and receiver stop and isFinish
                        // blocks any restart. If the activity is resumed, or the more button was
                        // used, it opens the finish screen with the plan mList and finishes.
                        // Otherwise it sends cmd 0xA1 with mode 1 and the current device temp, and
                        // stays.
                        if (position + 1 == mList.size()) {//说明吹完了
                            cancelTimer();
                            isFinish = true;
                            unregisterReceiver();
                            if (isIntent) {
                                DrierUIHelper.startDrierFinishActivity(DrierModeBlowHairActivity.this, mList);//跳转到结束页面
                                finish();
                            } else if (isStartFinish) {
                                DrierUIHelper.startDrierFinishActivity(DrierModeBlowHairActivity.this, mList);//跳转到结束页面
                                finish();
                            } else {
                                Intent intent = new Intent(DrierModeBlowHairActivity.this, CommonBluetoothService.class);
                                intent.putExtra("action", "action_set_params");
                                DrierSetBean drierSetBean = new DrierSetBean();
                                drierSetBean.setCmd((byte) 0xA1);
                                drierSetBean.setMode((byte) 1);
                                drierSetBean.setModeManual((byte) -1);
                                drierSetBean.setTemp(DrierModeBlowHairActivity.this.drierSetBean.getTemp()); //温度档次
                                drierSetBean.setLength((byte) -1);
                                drierSetBean.setVolume((byte) -1);
                                intent.putExtra("object", drierSetBean);
                                startService(intent);
                            }

                        } else {//切换
                            // remainingTime is 0 here, so the finished step's entry records its
                            // full length. For example, a 90 s step is saved as 90.
                            mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                            //切换吹发
                            position++;
                            // The new entry below is 0 s elapsed because remainingTime equals the
                            // new step's total.
                            time = mList.get(position).getTime();
                            remainingTime = time;
                            mList2.add(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                            // Sends the new step's wind as the device temp, so the drier follows
                            // the plan. It also moves the log temp to that step.
                            Intent intent = new Intent(DrierModeBlowHairActivity.this, CommonBluetoothService.class);
                            intent.putExtra("action", "action_set_params");
                            DrierSetBean drierSetBean = new DrierSetBean();
                            drierSetBean.setCmd((byte) 0xA1);
                            drierSetBean.setTemp((byte) mList.get(position).getWind()); //温度档次
                            drierSetBean.setMode((byte) -1);
                            drierSetBean.setModeManual((byte) -1);
                            drierSetBean.setLength((byte) -1);
                            drierSetBean.setVolume((byte) -1);
                            intent.putExtra("object", drierSetBean);
                            startService(intent);
                            DrierGetStatusService.setLogTemp(mList.get(position).getWind());
                        }
                    }
                    break;
                case MSG_TIME:
                    // Skips logging until the service holds a status bean.
                    if (CommonBluetoothService.getBean() == null) {
                        return;
                    }
                    logbean = ((DrierSetBean) CommonBluetoothService.getBean());
                    // Only seconds in which the device wind is non-zero are counted.
                    if (logbean.getWind() != 0) {
                        numTime++;
                        DrierGetStatusService.setLogTime(numTime);//得到当前的吹风时间,用计数器从0开始,到60s触发
                        if (logbean.getWind() != 0) {
                            // The wind string published for logs comes from drierSetBean, the bean
                            // the receiver keeps, not from logbean.
                            DrierGetStatusService.setWind(String.valueOf(drierSetBean.getWind()));
                        }
                        //1分钟提交一次日志
                        if (numTime == 60) {
                            // After 60 counted seconds it builds a record with keys "0" to "185".
                            // The key equal to mode and key 184 get the logged time, and every
                            // other key gets 0. For example, mode "12" after 60 s gives 60 at keys
                            // 12 and 184. mode must parse as an integer for Integer.valueOf.
                            getTime();//得到当前的时间
                            JsonDataToString();//查询当前的挡位
                            JSONObject jsonObject = new JSONObject();
                            try {
                                for (int i = 0; i <= 185; i++) {
                                    if (Integer.valueOf(mode) == i) {
                                        jsonObject.put("" + i, DrierGetStatusService.getLogTime());
                                    } else {
                                        jsonObject.put("" + i, 0);
                                    }
                                    if (i == 184) {
                                        jsonObject.put("" + i, DrierGetStatusService.getLogTime());
                                    }
                                }
                                numTime = 0;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!mIsLog) {
                                BLSaveOpRecord(jsonObject, 2);
                            }
                        }
                        // 温度档次变化时提交一次日志
                        if (DrierGetStatusService.getLogDifferenceTemp() != logbean.getTemp()  && logbean.getWind() != 0) {
                            // A change in device temp builds the same record at once.
                            // JsonDataToString still sees the old logged temp, because
                            // setLogDifferenceTemp runs only after the upload, so the record is
                            // filed under the previous temp.
                            getTime();//得到当前的时间
                            JsonDataToString();//查询当前的挡位
                            JSONObject jsonObject = new JSONObject();
                            try {
                                for (int i = 0; i <= 185; i++) {
                                    if (Integer.valueOf(mode) == i) {
                                        jsonObject.put("" + i, DrierGetStatusService.getLogTime());
                                    } else {
                                        jsonObject.put("" + i, 0);
                                    }
                                    if (i == 184) {
                                        jsonObject.put("" + i, DrierGetStatusService.getLogTime());
                                    }
                                }
                                numTime = 0;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!mIsLog) {
                                BLSaveOpRecord(jsonObject, 2);
                            }
                            // Stores the new temp last, so the next change is compared against it.
                            DrierGetStatusService.setLogDifferenceTemp(logbean.getTemp());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 读取挡位对照表，按当前状态查出对应的统计编号
     */
    private void JsonDataToString() {
        // Joins the raw resource hairdrytemp into one string and parses it with Gson. It then
        // builds an id by joining decimal values: in pattern 0, "0" then hairdryer type and room
        // temp; otherwise the pattern. Log temp, wind string, volume and length follow in both
        // cases. For example, pattern 2, temp 1, wind "3", volume 0 and length 2 give "21302".
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().openRawResource(R.raw.hairdrytemp), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            inputReader.close();
            bufReader.close();
            Result = builder.toString();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        DrierStatisticsBean drierStatisticsBean = new DrierStatisticsBean();
        drierStatisticsBean = gson.fromJson(Result, DrierStatisticsBean.class);
        String m = "";
        if (DrierGetStatusService.getDrierPattern() == 0) {
            m = "0" + String.valueOf(DrierGetStatusService.getDrierHairdryerType()
            ) + String.valueOf(drierSetBean.getRoomTemp()
            ) + String.valueOf(DrierGetStatusService.getLogDifferenceTemp()
            ) + DrierGetStatusService.getWind() + String.valueOf(drierSetBean.getVolume()
            ) + String.valueOf(drierSetBean.getLength());
        } else {
            m = String.valueOf(DrierGetStatusService.getDrierPattern()) + String.valueOf(DrierGetStatusService.getLogDifferenceTemp()
            ) + DrierGetStatusService.getWind() + String.valueOf(drierSetBean.getVolume()
            ) + String.valueOf(drierSetBean.getLength());
        }
        MyLog.e("=NetRequestMgr=m", m);
        // The first entry whose id matches sets mode to its saveNum and stops the loop. Each entry
        // that does not match sets mode to "185", so with no match mode ends as "185".
        for (int i = 0; i < drierStatisticsBean.getList().size(); i++) {
            if (drierStatisticsBean.getList().get(i).getId().equals(m)) {
                mode = drierStatisticsBean.getList().get(i).getParams().getSaveNum();
                break;
            } else {
                mode = "185";
            }
        }
    }

    /**
     * Runs after the flag-2 upload succeeds. It sends a flag-3 record with mode, the date and time
     * from getTime, the logged length, room temp, stored city and DrierStartActivity's weather. A
     * failed first upload sends nothing more.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String message) {
            DrierWeatherInfoBean drierWeatherInfoBean = DrierStartActivity.getWeatherInfoBean();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mode", mode).put("date", DrierGetStatusService.getDate())
                        .put("time", DrierGetStatusService.getTime())
                        .put("timeLength", DrierGetStatusService.getLogTime())
                        .put("roomTemp", String.valueOf(drierSetBean.getRoomTemp()))
                        .put("outSideTemp", String.valueOf(drierWeatherInfoBean.getResults().getTemperature()))
                        .put("city", SharedPreferenceUtil.get(DrierModeBlowHairActivity.this, "DRIER_LOCATION_CITY", ""))
                        .put("weather", drierWeatherInfoBean.getResults().getWeather())
                        .put("weatherUV", String.valueOf(drierWeatherInfoBean.getResults().getUV()));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            BLSaveOpRecord2(jsonObject, 3);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int httpCode) {
        }
    }

    /**
     * Both callbacks are empty, so the flag-3 upload's outcome is not acted on.
     */
    private class OnResultListener2 implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String message) {
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int httpCode) {
        }
    }

    public void BLSaveOpRecord(Object stepList, int flag) {
        // Sends user id, stored device id, the record and the flag as MSG_BLE_SAVEOPRECORD. A
        // success leads on to the flag-3 record through OnResultListener.
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = new HashMap<>();
        param.put("usrId", AccountInfo.getInstance().getUsrId());
        param.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        param.put("stepList", stepList);
        param.put("flag", flag);
        mgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, param, new OnResultListener(), true);
    }

    public void BLSaveOpRecord2(Object stepList, int flag) {
        // Same request as BLSaveOpRecord but with a listener that ignores the result, so the chain
        // stops after one follow-up.
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = new HashMap<>();
        param.put("usrId", AccountInfo.getInstance().getUsrId());
        param.put("deviceId", SharedPreferenceUtil.get(this, "DEVICE_ID", ""));
        param.put("stepList", stepList);
        param.put("flag", flag);
        mgr.sendRequest(Common.MSG_TYPE.MSG_BLE_SAVEOPRECORD, param, new OnResultListener2(), true);
    }

    public void getTime() {
        // Stores the current local date as yyyy-MM-dd and the time as HH:mm:ss in
        // DrierGetStatusService. It runs in onCreate and before each record.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");//定义日期格式
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");//定义时间格式
        Date date = new Date(System.currentTimeMillis());//创建一个 Date 表现时间的对象
        DrierGetStatusService.setDate(formatter.format(date));
        DrierGetStatusService.setTime(formatter2.format(date));
    }

    /**
     * Remaining seconds of the running step. Only MSG_WHAT ticks decrement it; it is set when a
     * step starts or state is restored.
     */
    private int time;
    /**
     * Countdown timer. It is null while stopped, and every start site relies on that to avoid
     * running a second one.
     */
    private Timer timer;

    private void startTimer() {
        // Does nothing when a countdown is already running, so repeated status broadcasts do not
        // stack timers. The first tick fires at once.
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
        // Clearing the field lets startTimer create a new Timer, since a cancelled java.util.Timer
        // cannot take new tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void unregisterReceiver() {
        // Called from many exit paths, sometimes more than once. LocalBroadcastManager ignores a
        // receiver that is not registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver((BroadcastReceiver) receivier);
        }
    }

    private void setBleTemp() {
        // Sends only the running step's wind as temp with cmd 0xA1. The receiver calls it when the
        // device reports a different temp from the plan.
        Intent intent = new Intent(DrierModeBlowHairActivity.this, CommonBluetoothService.class);
        intent.putExtra("action", "action_set_params");
        DrierSetBean drierSetBean = new DrierSetBean();
        drierSetBean.setCmd((byte) 0xA1);
        drierSetBean.setTemp((byte) mList.get(position).getWind()); //温度档次
        drierSetBean.setMode((byte) -1);
        drierSetBean.setModeManual((byte) -1);
        drierSetBean.setLength((byte) -1);
        drierSetBean.setVolume((byte) -1);
        intent.putExtra("object", drierSetBean);
        startService(intent);
    }

    /**
     * Disconnects go back to the main screen. Status updates are ignored while mRuning is set, and
     * are otherwise handled by pattern. Each exit to another screen first records the running
     * step's elapsed time; for example, a 90 s step with 30 s left is saved as 60.
     */
    private class mReceivier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                // timer2 is not stopped here and keeps running until onDestroy.
                cancelTimer();
                unregisterReceiver();
                DrierUIHelper.startDrierMainActivity(DrierModeBlowHairActivity.this);
            }
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {
                // Later reads of drierSetBean in this class see this latest status.
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                MyLog.e("sw", drierSetBean.getTemp() + "===temp");
                if (!mRuning) {
                    // Pattern 3: device wind 2 or 3 opens the display screen with "2", and wind 0
                    // opens standby with "1". Wind 1 resumes the countdown and resends the temp if
                    // it differs. When not resumed, the countdown only stops.
                    if (DrierGetStatusService.getDrierPattern() == 3) {
                        tvWindMode.setText("肌肤模式");
                        if (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) {
                            cancelTimer();
                            if (isIntent) {
                                unregisterReceiver();
                                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierModeBlowHairActivity.this, mList2, "2");
                            }
                        } else if (drierSetBean.getWind() == 0) {//关机
                            cancelTimer();//退出时关闭
                            if (isIntent) {
                                unregisterReceiver();
                                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                                DrierUIHelper.startDrierStandbyActivity(DrierModeBlowHairActivity.this, mList2, "1");
                            }
                        } else if (drierSetBean.getWind() == 1) {
                            if (!isFinish) {
                                startTimer();//启动定时器
                                if (mList.get(position).getWind() != drierSetBean.getTemp()) {
                                    setBleTemp();
                                }
                            }
                        }
                    } else if (DrierGetStatusService.getDrierPattern() == 0) {
                        if (drierSetBean.getTemp() == 0) {
                            tvWindMode.setText("热风");
                        } else if (drierSetBean.getTemp() == 1) {
                            tvWindMode.setText("冷热交替");
                        } else if (drierSetBean.getTemp() == 2) {
                            tvWindMode.setText("发梢");
                        } else if (drierSetBean.getTemp() == 3) {
                            tvWindMode.setText("冷风");
                        } else if (drierSetBean.getTemp() == 4) {
                            tvWindMode.setText("头皮");
                        }else if (drierSetBean.getTemp() == 6) {
                            tvWindMode.setText("智能热风");
                        }
                        if (position + 1 < mList.size()) {
                            if (mList.get(position + 1).getWind() == 0) {
                                tvWindMode2.setText("热风");
                            } else if (mList.get(position + 1).getWind() == 1) {
                                tvWindMode2.setText("冷热交替");
                            } else if (mList.get(position + 1).getWind() == 2) {
                                tvWindMode2.setText("发梢");
                            } else if (mList.get(position + 1).getWind() == 3) {
                                tvWindMode2.setText("冷风");
                            } else if (mList.get(position + 1).getWind() == 4) {
                                tvWindMode2.setText("头皮");
                            }else if (mList.get(position + 1).getWind() == 6) {
                                tvWindMode2.setText("智能热风");
                            }
                        }
                        if (position + 1 == mList.size()) {
                            tvWindMode2.setText("标准模式");
                        }
                        if (drierSetBean.getWind() == 2 && !isFinish) {
                            tvBlock.setText("[||]");
                            startTimer();//启动定时器
                            if (mList.get(position).getWind() != drierSetBean.getTemp()) {
                                setBleTemp();
                            }
                        } else if (drierSetBean.getWind() == 3 && !isFinish) {
                            tvBlock.setText("[|||]");
                            startTimer();//启动定时器
                            if (mList.get(position).getWind() != drierSetBean.getTemp()) {
                                setBleTemp();
                            }
                        } else if (drierSetBean.getWind() == 1) {
                            cancelTimer();
                            if (isIntent) {
                                unregisterReceiver();
                                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierModeBlowHairActivity.this, mList2, "2");
                            }
                        } else if (drierSetBean.getWind() == 0) { //关机
                            cancelTimer();//退出时关闭
                            if (isIntent) {
                                unregisterReceiver();
                                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                                DrierUIHelper.startDrierStandbyActivity(DrierModeBlowHairActivity.this, mList2, "1");
                            }
                        }
                    } else if (DrierGetStatusService.getDrierPattern() == 2) {
                        if (drierSetBean.getTemp() == 0) {
                            tvWindMode.setText("热风");
                        } else if (drierSetBean.getTemp() == 1) {
                            tvWindMode.setText("冷热交替");
                        } else if (drierSetBean.getTemp() == 2) {
                            tvWindMode.setText("发梢");
                        } else if (drierSetBean.getTemp() == 3) {
                            tvWindMode.setText("冷风");
                        } else if (drierSetBean.getTemp() == 4) {
                            tvWindMode.setText("头皮");
                        }else if (drierSetBean.getTemp() == 6) {
                            tvWindMode.setText("智能热风");
                        }
                        if (position + 1 < mList.size()) {
                            if (mList.get(position + 1).getWind() == 0) {
                                tvWindMode2.setText("热风");
                            } else if (mList.get(position + 1).getWind() == 1) {
                                tvWindMode2.setText("冷热交替");
                            } else if (mList.get(position + 1).getWind() == 2) {
                                tvWindMode2.setText("发梢");
                            } else if (mList.get(position + 1).getWind() == 3) {
                                tvWindMode2.setText("冷风");
                            } else if (mList.get(position + 1).getWind() == 4) {
                                tvWindMode2.setText("头皮");
                            }else if (mList.get(position + 1).getWind() == 6) {
                                tvWindMode2.setText("智能热风");
                            }
                        }
                        if (position + 1 == mList.size()) {
                            tvWindMode2.setText("标准模式");
                        }

                        if (mList.get(position).getWind() == 2 && (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3)) {//发梢暂停了
                            cancelTimer();
                            // Before leaving, the log temp is taken from the previous step's saved
                            // wind, or from the current entry at step 0.
                            if (position == 0) {
                                DrierGetStatusService.setLogTemp(mList2.get(position).getWind());
                            } else {
                                DrierGetStatusService.setLogTemp(mList2.get(position - 1).getWind());
                            }
                            if (isIntent) {
                                unregisterReceiver();
                                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierModeBlowHairActivity.this, mList2, "2", "1", "1");
                            }
                        } else if ((mList.get(position).getWind() == 1 || mList.get(position).getWind() == 6) && drierSetBean.getWind() == 1) {
                            cancelTimer();
                            if (position == 0) {
                                DrierGetStatusService.setLogTemp(mList2.get(position).getWind());
                            } else {
                                DrierGetStatusService.setLogTemp(mList2.get(position - 1).getWind());
                            }
                            if (isIntent) {
                                unregisterReceiver();
                                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierModeBlowHairActivity.this, mList2, "2", "2", "1");
                            }
                        } else if (drierSetBean.getWind() == 2 && !isFinish) {
                            startTimer();//启动定时器
                            if (mList.get(position).getWind() != drierSetBean.getTemp()) {
                                setBleTemp();
                            }
                            tvBlock.setText("[||]");
                        } else if (drierSetBean.getWind() == 3 && !isFinish) {
                            startTimer();//启动定时器
                            if (mList.get(position).getWind() != drierSetBean.getTemp()) {
                                setBleTemp();
                            }
                            tvBlock.setText("[|||]");
                        } else if (drierSetBean.getWind() == 1 && !isFinish) {
                            startTimer();//启动定时器
                            if (mList.get(position).getWind() != drierSetBean.getTemp()) {
                                setBleTemp();
                            }
                            tvBlock.setText("[|]");
                        } else if (drierSetBean.getWind() == 0) {
                            cancelTimer();//退出时关闭
                            if (isIntent) {
                                unregisterReceiver();
                                mList2.set(position, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(mList.get(position).getTime() - remainingTime, mList.get(position).getWind()));
                                DrierUIHelper.startDrierStandbyActivity(DrierModeBlowHairActivity.this, mList2, "1");
                            }
                        }
                    }
                }
            }
        }
    }
}
