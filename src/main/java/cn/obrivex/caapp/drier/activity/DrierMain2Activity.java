/*
 * Shows a running hair-drying session and keeps a step log in the static `mList`. Each entry holds
 * a wind value and seconds; the log is loaded from the launching intent and passed to the next
 * screen. A one-second `Timer` posts `AUTOMATIC` or `MANUAL` to `mHandler` on the main thread.
 * `AUTOMATIC` counts each planned step down, walks through the plan in
 * `DrierModeBlowHairActivity.mList()` and sends each step's setting through
 * `CommonBluetoothService`; `MANUAL` counts up. Device broadcasts reach `mReceivier`, which starts
 * timers, resends settings and picks the next screen from the drier pattern, the reported wind and
 * the `come` extra. Most navigation waits until `isIntent` shows the activity is in the
 * foreground.
 */
package cn.obrivex.caapp.drier.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.bean.DrierWeatherInfoBean;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.CommonUtil;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.view.BaseDialog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrierMain2Activity extends Activity {
    /**
     * The bound fields are package-visible, not private, because the binder class in this package
     * assigns them directly.
     */
    @Bind(R.id.driver_title)
    TextView driverTitle;
    @Bind(R.id.im_page_anim)
    ImageView imPageAnim;
    @Bind(R.id.im_page_anim2)
    ImageView imPageAnim2;
    @Bind(R.id.im_page_anim3)
    ImageView imPageAnim3;
    @Bind(R.id.im_page_anim4)
    ImageView imPageAnim4;
    @Bind(R.id.im_page_anim5)
    ImageView imPageAnim5;
    @Bind(R.id.tv_style)
    TextView tvStyle;
    @Bind(R.id.ll_jifu)
    LinearLayout llJifu;
    @Bind(R.id.hint_content_tv)
    TextView hintContentTv;
    @Bind(R.id.temperature_tv)
    TextView mTemperatureTv;
    @Bind(R.id.sunshine_tv)
    TextView mWeatherTv;
    @Bind(R.id.rh_tv)
    TextView mHumidity;
    @Bind(R.id.uv_tv)
    TextView mUvTv;
    @Bind(R.id.weather_icon_iv)
    ImageView mWeatherIconIv;
    @Bind(R.id.tv_default_hairstyle)
    TextView tvDefaultHairstyle;
    @Bind(R.id.tv_length_modeling)
    TextView tvLengthModeling;
    @Bind(R.id.location_icon_iv)
    ImageView locationIconIv;
    /**
     * Holds the most recently started animator. Every branch of `setModeImageView` starts the
     * alpha fade last and does not add it to `animators`, so `onDestroy` cancels the fade through
     * this field.
     */
    private ObjectAnimator objectAnimator;
    /**
     * The rotation animators repeat forever, so they are collected here for `onDestroy` to cancel.
     */
    private List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
    /**
     * One receiver instance handles both device actions. `onResume` registers it, and `onDestroy`
     * or a disconnect unregisters it.
     */
    private mReceivier receivier = null;
    private LocalBroadcastManager broadcastManager;
    private TextView mLocationTv;
    private TextView mTitleTv;
    private BaseDialog diyDialog;
    /**
     * The latest status bean, taken from `CommonBluetoothService` on each response broadcast. The
     * background finish path in `mHandler` copies its temperature into the command it sends.
     */
    private DrierSetBean drierSetBean;
    /**
     * The wind setting of the step currently being logged.
     */
    private int wind = 0;
    /**
     * Seconds for the current step. In countdown modes it holds the seconds remaining; in count-up
     * modes it holds the seconds elapsed.
     */
    private int time = 0;
    /**
     * True between `onResume` and `onPause`. Tick and broadcast handling open a new screen only
     * while it is true.
     */
    private boolean isIntent = true;
    /**
     * Set when the More screen is opened. This lets the countdown still open the finish screen
     * while this activity is paused; `onResume` clears it.
     */
    private boolean isStartFinish = false;
    /**
     * Raised by several receiver branches and lowered one second after `setBleTemp` sends. In
     * pattern 1 it gates both the background resend and the step-splitting logic.
     */
    private boolean isSetBle = false;
    /**
     * Used only for the delayed `isSetBle` reset. `onDestroy` clears `mHandler` but not this
     * handler, so a pending reset can still run afterwards.
     */
    private Handler handler = new Handler();
    /**
     * The entry path from the intent. `"1"` and `"3"` may start a timer in `onCreate`; `"2"`
     * changes the title and routes most broadcasts to another screen.
     */
    private String come;
    /**
     * Set once the countdown passes the last planned step. Receiver branches check it so they do
     * not restart the countdown.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_main2);
        // Must come after `setContentView`, because the binder searches the inflated layout. Every
        // `@Bind` field stays null until this call.
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.message_btn).setVisibility(View.GONE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        // Replaces the shared static list with the one the previous screen passed. The timed
        // branches below read its last element.
        mList = (List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean>) getIntent().getSerializableExtra("infoListBean");
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(CommonUtil.getTitle(this));
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        setLocation(mLocationTv);
        // Shows the weather and location row and hides the style and hairstyle labels.
        tvStyle.setVisibility(View.GONE);
        mWeatherIconIv.setVisibility(View.VISIBLE);
        mLocationTv.setVisibility(View.VISIBLE);
        locationIconIv.setVisibility(View.VISIBLE);
        mTemperatureTv.setVisibility(View.VISIBLE);
        mWeatherTv.setVisibility(View.VISIBLE);
        mHumidity.setVisibility(View.VISIBLE);
        mUvTv.setVisibility(View.VISIBLE);
        tvDefaultHairstyle.setVisibility(View.GONE);
        tvLengthModeling.setVisibility(View.GONE);
        // Starts the pattern's animations right away, before any device status has arrived.
        setModeImageView();
        Intent intent = getIntent();
        come = intent.getStringExtra("come");
        // Entry `"2"` swaps in a different title text.
        if (come.equals("2")) {
            driverTitle.setText("吹风未结束");
        }
        //显示天气
        DrierWeatherInfoBean weatherInfoBean = DrierStartActivity.getWeatherInfoBean();
        // Weather comes from a static cache in `DrierStartActivity`. When nothing is cached, the
        // labels keep their layout defaults.
        if (weatherInfoBean != null) {
            mTemperatureTv.setText(weatherInfoBean.getResults().getTemperature() + "°");
            mWeatherTv.setText(CommonUtil.getWeatherInfo(Integer.valueOf(weatherInfoBean.getResults().getWeather())));
            String humidity = "湿度" + "  " + weatherInfoBean.getResults().getHumidity() + "%";
            mHumidity.setText(humidity);
            mUvTv.setText(CommonUtil.getUV(weatherInfoBean.getResults().getUV()));
            Glide.with(this).load(FileUtil.loadWeatherImgUrl(weatherInfoBean.getResults().getWeather() + "")).into(mWeatherIconIv);
        }

        // The non-short-circuit `|` evaluates both `equals` calls. The block runs for entry paths
        // `"1"` and `"3"`.
        if (come.equals("1") | come.equals("3")) {
            // `&` binds tighter than `|`, so this reads (pattern 0 and dryer type 0) or pattern 2
            // or pattern 3, which are the countdown modes.
            if ((DrierGetStatusService.getDrierPattern() == 0 & DrierGetStatusService.getDrierHairdryerType() == 0) |
                    DrierGetStatusService.getDrierPattern() == 2 |
                    DrierGetStatusService.getDrierPattern() == 3) {//智能或者是按档位
                // Resumes the last logged step. Its wind is taken as-is.
                wind = mList.get(mList.size() - 1).getWind();
                // Remaining seconds = the planned time at the same index in
                // `DrierModeBlowHairActivity`'s plan minus the seconds already logged. A 120 s
                // step with 45 s logged resumes counting down from 75.
                time = DrierModeBlowHairActivity.mList().get(mList.size() - 1).getTime() - mList.get(mList.size() - 1).getTime();
                // The null check keeps at most one `Timer`; `onResume` and the start helpers use
                // the same guard.
                if (timer == null) {
                    timer = new Timer();
                    // With delay 0 and period 1000 ms, the first tick fires at once and then one
                    // per second. Each tick is posted to `mHandler` so the counters change on the
                    // main thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(AUTOMATIC);
                        }
                    }, 0, 1000);
                }
            } else if (DrierGetStatusService.getDrierPattern() == 0 & DrierGetStatusService.getDrierHairdryerType() == 1
                    | DrierGetStatusService.getDrierPattern() == 1) {//标准或者是手动的话

                // Entry `"1"` continues the last logged step, counting up from its recorded
                // seconds.
                if (!come.equals("3")) {
                    wind = mList.get(mList.size() - 1).getWind();
                    time = mList.get(mList.size() - 1).getTime();
                } else {
                    // Entry `"3"` prepends a zero-second step carrying the `wind` field. Nothing
                    // in this branch has set it, so on a fresh instance it is still 0.
                    mList.add(0, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(0, wind));
                }
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(MANUAL);
                        }
                    }, 0, 1000);
                }
            }
        }
    }

    /**
     * Concatenates the stored city and district with no separator. With nothing stored, the city
     * falls back to its default text and the district is empty.
     */
    private void setLocation(TextView textView) {
        String city = (String) SharedPreferenceUtil.get(this, "DRIER_LOCATION_CITY", "未知");
        String district = (String) SharedPreferenceUtil.get(this, "DRIER_LOCATION_DISTRICT", "");
        String text = city + district;
        textView.setText(text);
    }

    /**
     * 设置动画图片
     */
    private void setModeImageView() {
        // Each of patterns 0 to 3 picks its own drawable set and labels. Any other value leaves
        // the layout's images and texts and starts no animation.
        if (DrierGetStatusService.getDrierPattern() == 0) {
            imPageAnim.setImageResource(R.drawable.driver_page_anim);
            imPageAnim2.setVisibility(View.GONE);
            imPageAnim3.setVisibility(View.GONE);
            imPageAnim4.setImageResource(R.drawable.driver_page_anim2);
            imPageAnim5.setImageResource(R.drawable.driver_page_anim3);
            // Rocks the image from 0 to 10 degrees and back every 3 s, forever. It is added to
            // `animators` so `onDestroy` can stop it.
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim4, "rotation", 0f, 10f, 0f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            animators.add(objectAnimator);
            // The alpha pulse goes 1 → 0 → 1 and is not added to the list. It remains in
            // `objectAnimator`, which `onDestroy` cancels.
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim5, "alpha", 1f, 0f, 1f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            tvStyle.setText("已选择：智能吹发");
            hintContentTv.setText("智能模式");
        } else if (DrierGetStatusService.getDrierPattern() == 1) {
            imPageAnim.setImageResource(R.drawable.driver_page2_anim);
            imPageAnim2.setVisibility(View.GONE);
            imPageAnim3.setVisibility(View.GONE);
            imPageAnim4.setImageResource(R.drawable.driver_page2_anim2);
            imPageAnim5.setImageResource(R.drawable.driver_page2_anim3);
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim4, "rotation", 0f, 10f, 0f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            animators.add(objectAnimator);
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim5, "alpha", 1f, 0f, 1f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            tvStyle.setText("已选择：标准吹发");
            hintContentTv.setText("标准模式");
        } else if (DrierGetStatusService.getDrierPattern() == 2) {
            imPageAnim.setImageResource(R.drawable.driver_page3_anim);
            imPageAnim2.setVisibility(View.GONE);
            imPageAnim3.setVisibility(View.GONE);
            imPageAnim4.setImageResource(R.drawable.driver_page3_anim2);
            imPageAnim5.setImageResource(R.drawable.driver_page3_anim3);
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim4, "rotation", 0f, 10f, 0f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            animators.add(objectAnimator);
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim5, "alpha", 1f, 0f, 1f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            tvStyle.setText("已选择：个性吹发");
            hintContentTv.setText("我的模式");
        } else if (DrierGetStatusService.getDrierPattern() == 3) {
            imPageAnim.setImageResource(R.drawable.driver_page4_anim);
            // Pattern 3 is the only one that shows the two extra images, and it adds a third
            // animator rocking `imPageAnim2`.
            imPageAnim2.setVisibility(View.VISIBLE);
            imPageAnim3.setVisibility(View.VISIBLE);
            imPageAnim4.setImageResource(R.drawable.driver_page4_anim4);
            imPageAnim5.setImageResource(R.drawable.driver_page4_anim5);
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim2, "rotation", 0f, 10f, 0f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            animators.add(objectAnimator);
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim4, "rotation", 0f, 10f, 0f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            animators.add(objectAnimator);
            objectAnimator = ObjectAnimator.ofFloat(imPageAnim5, "alpha", 1f, 0f, 1f);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(3000);
            objectAnimator.start();
            tvStyle.setText("已选择：肌肤吹发");
            hintContentTv.setText("肌肤模式");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a Bluetooth connection it returns before resetting the flags and registering the
        // receiver, so no status broadcasts are handled on this resume.
        if(!DrierUIHelper.isBlueConnect(this)){
            return;
        }
        // Returning from More resets `isStartFinish`, so only a pause that came from opening More
        // lets the countdown finish in the background.
        isIntent = true;
        isStartFinish = false;
        //注册广播
        broadcastManager.unregisterReceiver(receivier);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RESPONSE_RECEIVED");
        broadcastManager.registerReceiver(receivier, intentFilter);
        // The same receiver is registered with two separate filters, so it gets both actions.
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("ACTION_DEVICE_DISCONNECTED");
        broadcastManager.registerReceiver(receivier, intentFilter2);
        // Restarts the countdown after a pause only when no timer runs and the entry is not `"2"`.
        // Count-up timers are restarted from the receiver instead.
        if (timer == null) {
            if (!("2").equals(come)) {
                if (DrierGetStatusService.getDrierPattern() == 0 & DrierGetStatusService.getDrierHairdryerType() == 0 ||
                        DrierGetStatusService.getDrierPattern() == 2 ||
                        DrierGetStatusService.getDrierPattern() == 3) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(AUTOMATIC);
                        }
                    }, 0, 1000);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once this is false, ticks and broadcasts skip their navigation, and some branches resend
        // settings to the device instead.
        isIntent = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped first so it queues no new ticks. The next line then drops the ones
        // already queued.
        cancelTimer();
        // Removes any `AUTOMATIC` or `MANUAL` message still waiting, so no tick touches the
        // finished screen.
        mHandler.removeCallbacksAndMessages(null);
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        if (broadcastManager != null) {
            // Unregisters here because `onPause` leaves the receiver registered.
            broadcastManager.unregisterReceiver(receivier);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it asks through the same dialog as `back_btn`.
        isShowDialog();
    }

    @OnClick({R.id.back_btn, R.id.more_btn, R.id.rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                isShowDialog();
                break;
            case R.id.more_btn:
                // Set before leaving so that a countdown ending while More is on top can still
                // open the finish screen.
                isStartFinish = true;
                DrierUIHelper.startDrierMoreActivity(this);
                break;
            case R.id.rl:
                // Entry `"1"`, for pattern 0 with dryer type 0 or 1, or for pattern 1, 2 or 3:
                // sets come-state 2, stores the current `time` and `wind` in the last step and
                // closes. Pattern 0 with any other dryer type does nothing here.
                if (come.equals("1")) {
                    if (DrierGetStatusService.getDrierPattern() == 3) {
                        DrierGetStatusService.setmDrierCome(2);
                        mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                        finish();
                    } else if (DrierGetStatusService.getDrierPattern() == 0 & DrierGetStatusService.getDrierHairdryerType() == 0) {
                        //智能
                        DrierGetStatusService.setmDrierCome(2);
                        mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                        finish();
                    } else if (DrierGetStatusService.getDrierPattern() == 0 & DrierGetStatusService.getDrierHairdryerType() == 1) {
                        //标准
                        DrierGetStatusService.setmDrierCome(2);
                        mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                        finish();
                    } else if (DrierGetStatusService.getDrierPattern() == 1) {
                        //标准
                        DrierGetStatusService.setmDrierCome(2);
                        mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                        finish();
                    } else if (DrierGetStatusService.getDrierPattern() == 2) {
                        DrierGetStatusService.setmDrierCome(2);
                        mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                        finish();
                    }
                } else if (come.equals("2")) {
                    //吹发未结束
                    finish();
                } else {
                    // Any other entry, including `"3"`, logs the step, sets the no-clear flag and
                    // opens the mode switch screen.
                    mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                    DrierGetStatusService.setmDrierCome(2);
                    DrierGetStatusService.setIsNoClear(true);
                    DrierUIHelper.startDrierModeSwitchActivity(this);
                    finish();
                }
                // Runs for every `rl` click, including the case where no branch acted.
                cancelTimer();
                break;
        }
    }

    /**
     * Returns the shared list object itself, so callers see and change what this activity edits.
     */
    public static List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> getBlowList() {
        return mList;
    }

    /**
     * Empties the list in place. Any screen still holding the reference sees it empty.
     */
    public static void clearList() {
        mList.clear();
    }

    /**
     * Static so other screens can reach it without an instance. `onCreate` overwrites it with the
     * list from its intent.
     */
    private static List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean>();
    private Timer timer;

    /**
     * Nulling the field lets the start helpers' null checks create a fresh `Timer` later. A second
     * call does nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Created during construction on the main thread, so `handleMessage` runs there. Ticks
     * therefore update `time`, `wind` and `mList` on the same thread as the receiver and clicks.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTOMATIC:
                    // Counts the remaining seconds of the current planned step down by one per
                    // tick.
                    time--;
                    if (time <= 0) {
                        // Equal sizes mean the log already has an entry for every planned step, so
                        // the session is over.
                        if (mList.size() == DrierModeBlowHairActivity.mList().size()) {
                            isFinish = true;
                            cancelTimer();
                            if (isIntent) {
                                // Logs elapsed = planned − remaining. When the step reaches 0, a
                                // 60 s step is logged as 60.
                                mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(DrierModeBlowHairActivity.mList().get(mList.size() - 1).getTime() - time, mList.get(mList.size() - 1).getWind()));
                                DrierUIHelper.startDrierFinishActivity(DrierMain2Activity.this, mList);
                                finish();
                            } else {
                                // While paused, the finish screen still opens if the pause came
                                // from opening More. Otherwise only a command goes to the device.
                                if (isStartFinish) {
                                    mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(DrierModeBlowHairActivity.mList().get(mList.size() - 1).getTime() - time, mList.get(mList.size() - 1).getWind()));
                                    DrierUIHelper.startDrierFinishActivity(DrierMain2Activity.this, mList);
                                    finish();
                                } else {
                                    // Builds the command: cmd 0xa1, mode 1, the last reported
                                    // temperature, and 0xFF in the manual mode, length and volume
                                    // fields.
                                    Intent intent = new Intent(DrierMain2Activity.this, CommonBluetoothService.class);
                                    intent.putExtra("action", "action_set_params");
                                    DrierSetBean bean = new DrierSetBean();
                                    bean.setCmd((byte) 0xa1);
                                    bean.setMode((byte) 1);
                                    bean.setModeManual((byte) 0xFF);
                                    bean.setTemp(drierSetBean.getTemp());
                                    bean.setLength((byte) 0xFF);
                                    bean.setVolume((byte) 0xFF);
                                    intent.putExtra("object", bean);
                                    startService(intent);
                                }
                            }
                        } else {
                            // Closes the current step with planned minus remaining, which is its
                            // whole planned time when `time` is 0.
                            mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(DrierModeBlowHairActivity.mList().get(mList.size() - 1).getTime() - time, mList.get(mList.size() - 1).getWind()));
                            // Index `mList.size()` is one past the last logged step, so it
                            // addresses the next plan entry. With 2 steps logged and 3 planned,
                            // this reads plan[2].
                            time = DrierModeBlowHairActivity.mList().get(mList.size()).getTime();
                            wind = DrierModeBlowHairActivity.mList().get(mList.size()).getWind();
                            // Appends the new step with elapsed = planned − `time`. That is 0,
                            // because `time` was just set to the same planned value. The index and
                            // gets are evaluated before `add`, so all of them use the pre-add
                            // size.
                            mList.add(mList.size(), new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(DrierModeBlowHairActivity.mList().get(mList.size()).getTime() - time, DrierModeBlowHairActivity.mList().get(mList.size()).getWind()));
                            Intent intent = new Intent(DrierMain2Activity.this, CommonBluetoothService.class);
                            intent.putExtra("action", "action_set_params");
                            DrierSetBean bean = new DrierSetBean();
                            bean.setCmd((byte) 0xa1);
                            // Sends the new step's wind value through the temperature field, the
                            // same mapping `setBleTemp` uses.
                            bean.setTemp((byte) mList.get(mList.size() - 1).getWind());
                            bean.setMode((byte) 0xFF);
                            bean.setModeManual((byte) 0xFF);
                            bean.setLength((byte) 0xFF);
                            bean.setVolume((byte) 0xFF);
                            intent.putExtra("object", bean);
                            startService(intent);
                        }
                    }
                    break;
                case MANUAL:
                    // Count-up modes only add elapsed seconds; nothing is sent or logged per tick.
                    time++;
                    break;
            }
        }
    };
    /**
     * Message codes for `mHandler`; each timer posts one of them.
     */
    protected static final int MANUAL = 0;
    protected static final int AUTOMATIC = 1;


    /**
     * `LocalBroadcastManager` delivers on the main looper, so this runs alongside the ticks. It
     * dispatches on the drier pattern and on the wind value in the latest status.
     */
    private class mReceivier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On disconnect it stops the timer, unregisters itself and opens the main drier
            // screen. It does not check `isIntent` and does not finish this activity.
            if ("ACTION_DEVICE_DISCONNECTED".equals(intent.getAction())) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (broadcastManager != null) {
                    broadcastManager.unregisterReceiver(receivier);
                }
                DrierUIHelper.startDrierMainActivity(DrierMain2Activity.this);
            }
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {
                // Each response replaces `drierSetBean`, and the branches below read its wind and
                // temperature.
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                if (DrierGetStatusService.getDrierPattern() == 3) {
                    // In pattern 3, reported wind 1 keeps the countdown going until the plan ends.
                    // A reported temperature that differs from the step's wind is corrected by
                    // resending the step.
                    if (drierSetBean.getWind() == 1 && !isFinish) {
                        startAutomaticTimer();
                        if (mList.get(mList.size() - 1).getWind() != drierSetBean.getTemp()) {
                            setBleTemp();
                        }
                        // Entry `"2"` instead hands the log to the blow-hair screen once in the
                        // foreground.
                        if (come.equals("2")) {
                            cancelTimer();
                            if (isIntent) {
                                DrierUIHelper.startDrierModeBlowHairActivity(DrierMain2Activity.this, mList);
                                finish();
                            }
                        }
                    } else if (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) {
                        if (come.equals("2")) {
                            cancelTimer();
                            DrierGetStatusService.setmDrierCome(4);
                            if (isIntent) {
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierMain2Activity.this, mList, "2");
                                finish();
                            }
                        } else {
                            cancelTimer();
                            DrierGetStatusService.setmDrierCome(2);
                            if (isIntent) {
                                mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierMain2Activity.this, mList, "2");
                                finish();
                            }
                        }
                    } else {
                        // Any other wind on entry `"1"` is treated as a stop: log planned minus
                        // remaining for the step and go to standby.
                        if (come.equals("1")) {
                            cancelTimer();
                            if (isIntent) {
                                mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(DrierModeBlowHairActivity.mList().get(mList.size() - 1).getTime() - time, wind));
                                DrierUIHelper.startDrierStandbyActivity(DrierMain2Activity.this, mList);
                                finish();
                            }
                        }
                    }
                } else if (DrierGetStatusService.getDrierPattern() == 0) {
                    // In pattern 0 the wind values swap roles with pattern 3: wind 1 leads to the
                    // public display, and 2 or 3 keep the session running.
                    if (drierSetBean.getWind() == 1) {
                        isSetBle = true;
                        if (come.equals("2")) {
                            cancelTimer();
                            DrierGetStatusService.setmDrierCome(4);
                            if (isIntent) {
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierMain2Activity.this, mList, "2");
                                finish();
                            }
                        } else {
                            cancelTimer();
                            DrierGetStatusService.setmDrierCome(2);
                            if (isIntent) {
                                mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                                DrierUIHelper.startDrierPublicDisplayActivity(DrierMain2Activity.this, mList, "2");
                                finish();
                            }
                        }
                    } else if (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) {
                        //智能
                        if (DrierGetStatusService.getDrierHairdryerType() == 0) {
                            // Dryer type 0 counts down exactly like pattern 3.
                            if (!isFinish) {
                                startAutomaticTimer();
                                if (mList.get(mList.size() - 1).getWind() != drierSetBean.getTemp()) {
                                    setBleTemp();
                                }
                                if (come.equals("2")) {
                                    cancelTimer();
                                    if (isIntent) {
                                        DrierUIHelper.startDrierModeBlowHairActivity(DrierMain2Activity.this, mList);
                                        finish();
                                    }
                                }
                            }
                        }
                        //标准
                        if (DrierGetStatusService.getDrierHairdryerType() == 1) {
                            // Dryer type 1 counts up. While paused, with `isSetBle` raised, it
                            // resends the current step's setting.
                            startManualTimer();
                            if (!isIntent) {//在后台运行时候
                                if (isSetBle) {
                                    setBleTemp();
                                }
                            }
                            if (come.equals("2")) {
                                cancelTimer();
                                if (isIntent) {
                                    DrierUIHelper.startDrierModeSwitchActivity(DrierMain2Activity.this);
                                    finish();
                                }
                            }
                        }
                    } else {
                        // Other winds stop the session on entry `"1"`. Type 0 logs planned minus
                        // remaining, and type 1 logs the counted-up seconds.
                        isSetBle = true;
                        if (come.equals("1")) {
                            cancelTimer();
                            if (isIntent) {
                                if (DrierGetStatusService.getDrierHairdryerType() == 0) {
                                    mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(DrierModeBlowHairActivity.mList().get(mList.size() - 1).getTime() - time, wind));
                                } else {
                                    mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                                }
                                DrierUIHelper.startDrierStandbyActivity(DrierMain2Activity.this, mList);
                                finish();
                            }
                        }
                    }
                } else if (DrierGetStatusService.getDrierPattern() == 1) {
                    // Pattern 1 is manual. The log grows one step per temperature change the
                    // device reports.
                    if (come.equals("1") | come.equals("3")) {
                        if (drierSetBean.getWind() != 0) {
                            // In the background, a send that is still pending triggers one more
                            // resend of the current step.
                            if (!isIntent && isSetBle) {//在后台运行时候
                                setBleTemp();
                            }
                        }
                        // A new temperature, reported while running and not right after a send,
                        // starts a new step. Example: with wind 2 and time 30, a report of 3
                        // stores (30, 2), appends (0, 3) and resets `time` to 0.
                        if (wind != drierSetBean.getTemp() && drierSetBean.getWind() != 0 && !isSetBle) {
                            // With an empty log there is no step to close, so only the new step is
                            // added.
                            if (mList.size() == 0) {
                                wind = drierSetBean.getTemp();
                                DrierGetStatusService.setmTemp(drierSetBean.getTemp());
                                time = 0;
                                mList.add(mList.size(), new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(0, wind));
                            } else {
                                mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                                wind = drierSetBean.getTemp();
                                DrierGetStatusService.setmTemp(drierSetBean.getTemp());
                                time = 0;
                                mList.add(mList.size(), new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(0, wind));
                            }
                        }
                        // Wind 0 means the device stopped: close the step and go to standby. Any
                        // other wind keeps the count-up timer running.
                        if (drierSetBean.getWind() == 0) {
                            isSetBle = true;
                            cancelTimer();
                            if (isIntent) {
                                mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                                DrierUIHelper.startDrierStandbyActivity(DrierMain2Activity.this, mList);
                                finish();
                            }
                        } else {
                            startManualTimer();
                        }
                    } else {
                        // Entries other than `"1"` and `"3"`: a running device on entry `"2"`
                        // leads to the mode switch screen.
                        if (drierSetBean.getWind() != 0) {
                            if (come.equals("2")) {
                                cancelTimer();
                                if (isIntent) {
                                    DrierUIHelper.startDrierModeSwitchActivity(DrierMain2Activity.this);
                                    finish();
                                }
                            }
                        }
                    }

                } else if (DrierGetStatusService.getDrierPattern() == 2) {
                    // In pattern 2, if the last step's wind is 2 and the reported wind is 2 or 3,
                    // go to the public display with extras "2","1","2".
                    if (mList.get(mList.size() - 1).getWind() == 2
                            && (drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3)) {
                        cancelTimer();
                        DrierGetStatusService.setmDrierCome(2);
                        if (isIntent) {
                            mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                            DrierUIHelper.startDrierPublicDisplayActivity(DrierMain2Activity.this, mList, "2", "1", "2");
                            finish();
                        }
                    } else if ((mList.get(mList.size() - 1).getWind() == 1 | mList.get(mList.size() - 1).getWind() == 6)
                            && drierSetBean.getWind() == 1) {
                        cancelTimer();
                        DrierGetStatusService.setmDrierCome(2);
                        if (isIntent) {
                            mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                            DrierUIHelper.startDrierPublicDisplayActivity(DrierMain2Activity.this, mList, "2", "2", "2");
                            finish();
                        }
                    } else {
                        // Otherwise, a reported wind of 1 to 3 keeps the countdown running and
                        // corrects the temperature.
                        if ((drierSetBean.getWind() == 1 || drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3) && !isFinish) {
                            startAutomaticTimer();
                            if (mList.get(mList.size() - 1).getWind() != drierSetBean.getTemp()) {
                                setBleTemp();
                            }
                        } else if ((drierSetBean.getWind() == 1 || drierSetBean.getWind() == 2 || drierSetBean.getWind() == 3)
                                && come.equals("2")) {
                            cancelTimer();
                            if (isIntent) {
                                mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                                DrierUIHelper.startDrierModeBlowHairActivity(DrierMain2Activity.this, mList);
                                finish();
                            }
                        } else {
                            // Entry `"1"` with wind 0 ends in standby.
                            if (come.equals("1")) {
                                if (drierSetBean.getWind() == 0) {
                                    cancelTimer();
                                    if (isIntent) {
                                        mList.set(mList.size() - 1, new BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean(time, wind));
                                        DrierUIHelper.startDrierStandbyActivity(DrierMain2Activity.this, mList);
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new dialog. "Yes" stops the timer and opens `LoginHomeActivity` without
     * finishing this activity; "no" just dismisses it.
     */
    public void isShowDialog() {
        diyDialog = new BaseDialog(this);
        diyDialog.setTitle("温馨提示")
                .setContent("是否结束本次吹发并返回至APP首页")
                .setCancle("否", true)
                .setOk("是");
        diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
            @Override
            public void cancle() {
                diyDialog.cancle();
            }

            @Override
            public void ok() {
                cancelTimer();
                //返回APP首页
                Intent intent = new Intent(DrierMain2Activity.this, LoginHomeActivity.class);
                startActivity(intent);
                diyDialog.cancle();
            }
        });
        diyDialog.builder().show();

    }

    /**
     * 手动模式--定时器
     */
    private void startManualTimer() {
        // Does nothing while any timer runs, even a countdown one, so switching counting direction
        // requires `cancelTimer` first.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MANUAL);
                }
            }, 0, 1000);
        }
    }

    /**
     * 自动模式--定时器
     */
    private void startAutomaticTimer() {
        // Same guard as `startManualTimer`: an existing count-up timer keeps running and no
        // countdown starts.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(AUTOMATIC);
                }
            }, 0, 1000);
        }
    }

    /**
     * 切换温度发送值
     */
    private void setBleTemp() {
        // Sends the last logged step's wind value as the temperature, with cmd 0xa1 and 0xFF in
        // the mode, manual mode, length and volume fields. It reads the last element, so `mList`
        // must not be empty.
        Intent intent = new Intent(DrierMain2Activity.this, CommonBluetoothService.class);
        intent.putExtra("action", "action_set_params");
        DrierSetBean bean = new DrierSetBean();
        bean.setCmd((byte) 0xa1);
        bean.setMode((byte) 0xFF);
        bean.setModeManual((byte) 0xFF);
        bean.setTemp((byte) mList.get(mList.size() - 1).getWind());
        bean.setLength((byte) 0xFF);
        bean.setVolume((byte) 0xFF);
        intent.putExtra("object", bean);
        startService(intent);
        // For the second after a send, `isSetBle` keeps whatever value the caller left. Pattern 1
        // reads it to skip step splitting and to decide on background resends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSetBle = false;
            }
        }, 1000);
    }
}
