/*
 * Lets the user pick a drying pattern (violet, daily or water) and a hair length (short, mid or
 * long) for the dryer's intelligent mode, animates a preview, and pushes each change to the
 * Bluetooth service. Choices are kept locally in mPattern and mLength and mirrored into static
 * state on DrierGetStatusService, which MyTimerTask later reads to build the DrierSetBean it
 * sends. init chooses the starting pattern from stored state or weather, onResume chooses the
 * starting length from stored state or the last device response, and mReceivier applies lengths
 * the device reports afterwards. set debounces sends through mSendTimer, and isSet records whether
 * a send is still pending so device echoes do not overwrite a fresh local choice.
 */
package cn.obrivex.caapp.drier.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.drier.activity.DrierMainActivity;
import cn.obrivex.caapp.drier.bean.DrierWeatherInfoBean;
import cn.obrivex.caapp.drier.interfaces.OnNextListener;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.utils.MyToast;
import cn.obrivex.caapp.drier.view.BaseDialog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description:智能模式的参数设置界面（吹风模式与头发长度）
 */
public class DrierIntelligenceModeParamSettingFragment extends Fragment {
    @Bind(R.id.next_btn)
    TextView nextBtn;
    @Bind(R.id.im_violet)
    ImageView imViolet;
    @Bind(R.id.im_daily)
    ImageView imDaily;
    @Bind(R.id.im_water)
    ImageView imWater;
    @Bind(R.id.im_short)
    ImageView imShort;
    @Bind(R.id.im_mid)
    ImageView imMid;
    @Bind(R.id.im_long)
    ImageView imLong;
    /**
     * Host activity, cast in onAttach; the next button calls onNext or onBack on it.
     */
    private OnNextListener onNextListener;
    private View mView;
    /**
     * Clip layer of the preview image; its level, starting at 0 and climbing past 10000, drives
     * the reveal animation run by update and handler.
     */
    private ClipDrawable clipDrawable;
    @Bind(R.id.im_drier_daily)
    ImageView imDrierDaily;
    @Bind(R.id.im_drier_daily_start)
    ImageView imDrierDailyStart;
    /**
     * Reveal timer and its task; update treats a non-null value in either as an animation already
     * running and starts no second one.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Animation animation;

    /**
     * Pattern codes are stored unchanged as the service's ion mode, so 0, 1 and 2 mean the same
     * thing in both places.
     */
    private static final int PATTERN_VILOET = 0;
    private static final int PATTERN_DAILY = 1;
    private static final int PATTERN_WATER = 2;
    /**
     * Stays -1 when init found neither a stored mode nor weather data, leaving no pattern
     * selected.
     */
    private int mPattern = -1;

    /**
     * Length codes equal the head values written to the service and the length field reported by
     * the device.
     */
    private static final int LENGTH_SHORT = 0;
    private static final int LENGTH_MID = 1;
    private static final int LENGTH_LONG = 2;
    private int mLength = LENGTH_SHORT;

    /**
     * Pattern recommended from weather, or -1 when there was none; choosing any other pattern asks
     * for confirmation while weather is enabled.
     */
    private int mDefault = -1;

    /**
     * Read from the KEY_COUNTRUY preference in init; false means weather is not used, daily is
     * forced and pattern changes are never confirmed.
     */
    private boolean contruy = true;

    private BaseDialog diyDialog;

    /**
     * Name of the recommended pattern put into the confirmation text; it stays null without
     * weather data, and a null value skips the confirmation.
     */
    private String textDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            clipDrawable.setLevel(msg.what);
            if (clipDrawable.getLevel() >= 10000) {
                if (mPattern == PATTERN_VILOET) {
                    imDrierDailyStart.setImageResource(R.drawable.drier_viloet_start);
                    imDrierDailyStart.setVisibility(View.VISIBLE);
                } else if (mPattern == PATTERN_DAILY) {
                    imDrierDailyStart.setImageResource(R.drawable.drier_daily_start);
                    imDrierDailyStart.setVisibility(View.VISIBLE);
                } else if (mPattern == PATTERN_WATER) {
                    imDrierDailyStart.setImageResource(R.drawable.drier_water_start);
                    imDrierDailyStart.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    @Bind(R.id.head_liuhai)
    ImageView headLiuhai;
    @Bind(R.id.head_long)
    ImageView headLong;
    @Bind(R.id.head_mid)
    ImageView headMid;
    @Bind(R.id.head_mid_long_src)
    ImageView headMidLongSrc;
    @Bind(R.id.head_short)
    ImageView headShort;
    @Bind(R.id.im_violet2)
    ImageView imViolet2;
    @Bind(R.id.im_daily2)
    ImageView imDaily2;
    @Bind(R.id.im_water2)
    ImageView imWater2;
    @Bind(R.id.im_short2)
    ImageView imShort2;
    @Bind(R.id.im_mid2)
    ImageView imMid2;
    @Bind(R.id.im_long2)
    ImageView imLong2;

    private LocalBroadcastManager broadcastManager;
    /**
     * Registered in onResume only while Bluetooth is connected, and unregistered in onPause.
     */
    private mReceivier receivier = null;
    /**
     * Last device state from the Bluetooth service, refreshed on each response broadcast;
     * isRunning reads its wind value.
     */
    private DrierSetBean drierSetBean;
    /**
     * True when no debounced send is pending; set clears it and MyTimerTask sets it again after
     * handing the bean to the service.
     */
    private boolean isSet = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before init, which reads and changes them. The str argument becomes
        // the next button's label, and onViewClicked later compares that label to decide between
        // moving forward and going back.
        mView = inflater.inflate(R.layout.fragment_drier_intelligence_mode_param_setting, container, false);
        ButterKnife.bind(this, mView);
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        nextBtn.setText((String) getArguments().get("str"));
        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        diyDialog = new BaseDialog(getActivity());
        init();
        isSet = true;
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnNextListener, otherwise this cast throws
        // ClassCastException.
        onNextListener = (OnNextListener) activity;
    }

    /**
     * Sets the starting pattern. With weather enabled and no mode stored (-1), one is derived: UV
     * equal to 1 gives violet (0), otherwise humidity of 50 or more gives daily (1) and less gives
     * water (2); for example UV 0 and humidity 62 stores daily. The recommendation is then
     * computed again by the same rules even when a mode was already stored, so the stored mode and
     * mDefault can differ.
     */
    private void init() {
        clipDrawable = (ClipDrawable) imDrierDaily.getDrawable();
        // Starts fully revealed, so no reveal animation plays for the initial pattern.
        clipDrawable.setLevel(10000);

        contruy = (boolean) SharedPreferenceUtil.get(getActivity(), "KEY_COUNTRUY", true);
        if (contruy) {
            if (DrierGetStatusService.getmIonMode() == -1) {
                DrierWeatherInfoBean drierWeatherInfoBean = DrierMainActivity.getWeatherInfoBean();
                if (drierWeatherInfoBean != null) {
                    if (drierWeatherInfoBean.getResults().getUV() == 1) {
                        DrierGetStatusService.setmIonMode(0);
                    } else {
                        if (drierWeatherInfoBean.getResults().getHumidity() >= 50) {
                            DrierGetStatusService.setmIonMode(1);
                        } else {
                            DrierGetStatusService.setmIonMode(2);
                        }
                    }
                }
            }

            DrierWeatherInfoBean drierWeatherInfoBean = DrierMainActivity.getWeatherInfoBean();
            if (drierWeatherInfoBean != null) {
                if (drierWeatherInfoBean.getResults().getUV() == 1) {
                    textDialog = "防紫外线";
                    mDefault = PATTERN_VILOET;
                } else {
                    if (drierWeatherInfoBean.getResults().getHumidity() >= 50) {
                        textDialog = "日常护理";
                        mDefault = PATTERN_DAILY;
                    } else {
                        textDialog = "水润";
                        mDefault = PATTERN_WATER;
                    }
                }
            }
            // Highlights whatever mode the service now holds; a value other than 0, 1 or 2 leaves
            // every pattern option unselected.
            if (DrierGetStatusService.getmIonMode() == 0) {
                imViolet.setImageResource(R.drawable.drier_head_src_true);
                mPattern = PATTERN_VILOET;
                imDrierDaily.setImageResource(R.drawable.drier_viloet);
                imViolet2.setImageResource(R.drawable.drier_pattern_violet_check);
                imDrierDailyStart.setImageResource(R.drawable.drier_viloet_start);
            } else if (DrierGetStatusService.getmIonMode() == 1) {
                imDaily.setImageResource(R.drawable.drier_head_src_true);
                mPattern = PATTERN_DAILY;
                imDrierDaily.setImageResource(R.drawable.drier_daily);
                imDaily2.setImageResource(R.drawable.drier_pattern_nursing_check);
                imDrierDailyStart.setImageResource(R.drawable.drier_daily_start);
            } else if (DrierGetStatusService.getmIonMode() == 2) {
                imWater.setImageResource(R.drawable.drier_head_src_true);
                mPattern = PATTERN_WATER;
                imDrierDaily.setImageResource(R.drawable.drier_water);
                imWater2.setImageResource(R.drawable.drier_pattern_water_check);
                imDrierDailyStart.setImageResource(R.drawable.drier_water_start);
            }
        } else {

            // Without weather, daily is forced and also taken as the default; the notice shown has
            // only a confirm button, which just closes it.
            DrierGetStatusService.setmIonMode(PATTERN_DAILY);
            imDaily.setImageResource(R.drawable.drier_head_src_true);
            mPattern = PATTERN_DAILY;
            mDefault = PATTERN_DAILY;
            textDialog = "日常护理";
            imDrierDaily.setImageResource(R.drawable.drier_daily);
            imDaily2.setImageResource(R.drawable.drier_pattern_nursing_check);
            imDrierDailyStart.setImageResource(R.drawable.drier_daily_start);
            diyDialog.setTitle("温馨提示").setContent("GPS定位错误，无法提供天气信息。您可以按照自己的需求喜好自行选择吹风模式。").setCancle("", false).setOk("我知道了");
            diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                @Override
                public void ok() {
                    diyDialog.cancle();
                }

                @Override
                public void cancle() {

                }
            });
            diyDialog.builder().show();

        }


    }

    /**
     * Resets the three pattern selector icons to unselected; callers then mark the chosen one.
     */
    private void updateImage() {
        imViolet.setImageResource(R.drawable.drier_head_src_false);
        imDaily.setImageResource(R.drawable.drier_head_src_false);
        imWater.setImageResource(R.drawable.drier_head_src_false);
    }

    /**
     * Same reset for the three length selectors.
     */
    private void updateImage2() {
        imShort.setImageResource(R.drawable.drier_head_src_false);
        imMid.setImageResource(R.drawable.drier_head_src_false);
        imLong.setImageResource(R.drawable.drier_head_src_false);
    }

    /**
     * Resets the pattern labels to their uncheck images.
     */
    private void updateImage3() {
        imViolet2.setImageResource(R.drawable.drier_pattern_violet_uncheck);
        imDaily2.setImageResource(R.drawable.drier_pattern_nursing_uncheck);
        imWater2.setImageResource(R.drawable.drier_pattern_water_uncheck);
    }

    /**
     * Resets the length labels to their uncheck images.
     */
    private void updateImage4() {
        imShort2.setImageResource(R.drawable.drier_length_short_uncheck);
        imMid2.setImageResource(R.drawable.drier_length_mid_uncheck);
        imLong2.setImageResource(R.drawable.drier_length_long_uncheck);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the timers and handler are stopped separately in
        // onDestroy.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_violet, R.id.rl_daily, R.id.rl_water, R.id.rl_short, R.id.rl_mid, R.id.rl_chang, R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_chang:
                if (isRunning()) {
                    return;
                }
                if (mLength == LENGTH_LONG) {
                    return;
                }
                // The length setters do not send anything themselves, so set is called here to
                // schedule the device update; the pattern setters call set on their own.
                setLenght();
                set();
                break;
            case R.id.rl_mid:
                if (isRunning()) {
                    return;
                }
                if (mLength == LENGTH_MID) {
                    return;
                }
                setMid();
                set();
                break;
            case R.id.rl_short:
                if (isRunning()) {
                    return;
                }
                if (mLength == LENGTH_SHORT) {
                    return;
                }
                setShort();
                set();
                break;
            case R.id.rl_water:
                if (isRunning()) {
                    return;
                }
                if (mPattern == PATTERN_WATER) {
                    return;
                }
                if (contruy) {
                    if (mDefault == PATTERN_WATER || textDialog == null) {
                        setWater();
                    } else {
                        // The same BaseDialog instance serves every prompt, so any dialog still
                        // open is closed before its content and listener are replaced.
                        if (diyDialog != null) {
                            diyDialog.cancle();
                        }
                        diyDialog.setTitle("温馨提示").setContent(textDialog + "模式，是为您推荐的最优的模式，切换其他模式，效果可能不显著。是否仍然选择切换？").setCancle("取消", true).setOk("是");
                        diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                setWater();
                                diyDialog.cancle();
                            }

                            @Override
                            public void cancle() {
                                diyDialog.cancle();
                            }
                        });
                        diyDialog.builder().show();
                    }
                } else {
                    setWater();
                }
                break;
            case R.id.rl_daily:
                if (isRunning()) {
                    return;
                }
                if (mPattern == PATTERN_DAILY) {
                    return;
                }
                if (contruy) {
                    if (mDefault == PATTERN_DAILY || textDialog == null) {
                        setDaily();
                    } else {
                        if (diyDialog != null) {
                            diyDialog.cancle();
                        }
                        diyDialog.setTitle("温馨提示").setContent(textDialog + "模式，是为您推荐的最优的模式，切换其他模式，效果可能不显著。是否仍然选择切换？").setCancle("取消", true).setOk("是");
                        diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                setDaily();
                                diyDialog.cancle();
                            }

                            @Override
                            public void cancle() {
                                diyDialog.cancle();
                            }
                        });
                        diyDialog.builder().show();
                    }
                } else {
                    setDaily();

                }
                break;
            case R.id.rl_violet:
                if (isRunning()) {
                    return;
                }
                if (mPattern == PATTERN_VILOET) {
                    return;
                }
                if (contruy) {
                    if (mDefault == PATTERN_VILOET || textDialog == null) {
                        setViolet();
                    } else {
                        if (diyDialog != null) {
                            diyDialog.cancle();
                        }
                        diyDialog.setTitle("温馨提示").setContent(textDialog + "模式，是为您推荐的最优的模式，切换其他模式，效果可能不显著。是否仍然选择切换？").setCancle("取消", true).setOk("是");
                        diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                setViolet();
                                diyDialog.cancle();
                            }

                            @Override
                            public void cancle() {
                                diyDialog.cancle();
                            }
                        });
                        diyDialog.builder().show();
                    }
                } else {
                    setViolet();
                }
                break;
            case R.id.next_btn:
                // The outcome depends on the label passed in onCreateView: the first label commits
                // mLength and mPattern to the service and moves on, the second only goes back, and
                // any other label does nothing.
                if (nextBtn.getText().toString().equals("下一步")) {
                    setHead();
                    onNextListener.onNext();
                } else if (nextBtn.getText().toString().equals("修改完成")) {
                    onNextListener.onBack();
                }
                break;
        }
    }

    /**
     * Starts the reveal animation unless one is running. After 10 ms and then every 50 ms the task
     * posts the current level plus 2000: from 0 it posts 2000, 4000 and so on up to 10000 and then
     * 12000, after which the next tick sees a level above 10000 and cancels both timer and task,
     * so a full reveal takes about six ticks, roughly 300 ms.
     */
    public void update() {
        if (timer != null) {
            return;
        }
        if (timerTask != null) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                if (clipDrawable.getLevel() <= 10000) {
                    handler.sendEmptyMessage(clipDrawable.getLevel() + 2000);
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                }
            }
        };
        timer.schedule(timerTask, 10, 50);
    }

    @Override
    public void onDestroy() {
        // Stops the reveal timer, the send timer (cancelling a Timer discards its scheduled task,
        // so any send still pending is dropped) and any queued level messages.
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (mSendTimer != null) {
            mSendTimer.cancel();
            mSendTimer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Copies the local length and pattern into the service's static state just before onNext is
     * called.
     */
    public void setHead() {
        DrierGetStatusService.setmHead(mLength);
        DrierGetStatusService.setmIonMode(mPattern);
    }

    /**
     * Marks violet, swaps the preview to its clip-animation drawable and restarts the reveal from
     * level 0. clipDrawable must be read again after setImageResource because the old reference
     * belongs to the previous drawable. The mode is stored in the service before set, since
     * MyTimerTask reads it from there when it runs.
     */
    private void setViolet() {
        updateImage();
        updateImage3();
        imViolet.setImageResource(R.drawable.drier_head_src_true);
        imViolet2.setImageResource(R.drawable.drier_pattern_violet_check);
        imDrierDailyStart.setVisibility(View.GONE);
        imDrierDaily.setImageResource(R.drawable.drier_clip_anim);
        clipDrawable = (ClipDrawable) imDrierDaily.getDrawable();
        clipDrawable.setLevel(0);
        update();
        mPattern = PATTERN_VILOET;
        DrierGetStatusService.setmIonMode(mPattern);
        set();
    }

    /**
     * Same steps as setViolet with the daily images and mode 1.
     */
    private void setDaily() {
        updateImage();
        updateImage3();
        imDaily.setImageResource(R.drawable.drier_head_src_true);
        imDaily2.setImageResource(R.drawable.drier_pattern_nursing_check);
        imDrierDailyStart.setVisibility(View.GONE);
        imDrierDaily.setImageResource(R.drawable.drier_clip_anim2);
        clipDrawable = (ClipDrawable) imDrierDaily.getDrawable();
        clipDrawable.setLevel(0);
        update();
        mPattern = PATTERN_DAILY;
        DrierGetStatusService.setmIonMode(mPattern);
        set();
    }

    /**
     * Same steps as setViolet with the water images and mode 2.
     */
    private void setWater() {
        updateImage();
        updateImage3();
        imWater.setImageResource(R.drawable.drier_head_src_true);
        imWater2.setImageResource(R.drawable.drier_pattern_water_check);
        imDrierDailyStart.setVisibility(View.GONE);
        imDrierDaily.setImageResource(R.drawable.drier_clip_anim3);
        clipDrawable = (ClipDrawable) imDrierDaily.getDrawable();
        clipDrawable.setLevel(0);
        update();
        mPattern = PATTERN_WATER;
        DrierGetStatusService.setmIonMode(mPattern);
        set();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!DrierUIHelper.isBlueConnect(getActivity())) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RESPONSE_RECEIVED");
        broadcastManager.registerReceiver(receivier, intentFilter);
        if (DrierGetStatusService.getmHead() == -1) {
            if (drierSetBean.getLength() == 0) {
                setShort();
            } else if (drierSetBean.getLength() == 2) {
                setLenght();
            } else if (drierSetBean.getLength() == 1) {
                setMid();
            }
        } else {
            if (DrierGetStatusService.getmHead() == 0) {
                setShort();
            } else if (DrierGetStatusService.getmHead() == 2) {
                setLenght();
            } else if (DrierGetStatusService.getmHead() == 1) {
                setMid();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receivier);
        }
        if (mTimerTask!=null){
            if (mTimerTask.cancel()) {
                mTimerTask.run();
            }
        }
    }

    /**
     * Hides the mid and long overlays, plays the mid-to-short animations on the shared hair layer
     * and the short layer, then hides the shared layer. The service head is written as 0 before
     * mLength changes.
     */
    private void setShort() {
        DrierGetStatusService.setmHead(0);
        updateImage2();
        updateImage4();
        imShort.setImageResource(R.drawable.drier_head_src_true);
        imShort2.setImageResource(R.drawable.drier_length_short_check);
        headLiuhai.setImageResource(R.drawable.drier_short_up2);
        headMid.setVisibility(View.GONE);
        headLong.setVisibility(View.GONE);
        headShort.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_mid_short2);
        headMidLongSrc.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_mid_short);
        headShort.startAnimation(animation);
        headMidLongSrc.setVisibility(View.GONE);
        mLength = LENGTH_SHORT;
    }

    /**
     * The transition depends on the previous mLength: from short it brings in the mid overlay and
     * animates it together with the shared layer; from long it hides the long overlay and plays
     * the long-to-mid animation; from mid, as when onResume restores it, it replays the
     * short-to-mid animations. mLength changes only at the end because the branches read the old
     * value.
     */
    private void setMid() {
        DrierGetStatusService.setmHead(1);
        updateImage2();
        updateImage4();
        imMid.setImageResource(R.drawable.drier_head_src_true);
        imMid2.setImageResource(R.drawable.drier_length_mid_check);
        headMidLongSrc.setVisibility(View.VISIBLE);
        if (mLength == LENGTH_SHORT) {
            headShort.setVisibility(View.GONE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            headMid.setVisibility(View.VISIBLE);
            headMid.setImageResource(R.drawable.drier_mid_down);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid);
            headMid.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid2);
            headMidLongSrc.startAnimation(animation);
        } else if (mLength == LENGTH_LONG) {
            headShort.setVisibility(View.GONE);
            headMid.setVisibility(View.VISIBLE);
            headLong.setVisibility(View.GONE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_long_mid);
            headMid.startAnimation(animation);
        } else if (mLength == LENGTH_MID) {
            headShort.setVisibility(View.GONE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            headMid.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid);
            headMid.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid2);
            headMidLongSrc.startAnimation(animation);
        }
        mLength = LENGTH_MID;

    }

    /**
     * Shows only the long overlay; the shared layer is animated only when coming from short, since
     * from mid it is already visible.
     */
    private void setLenght() {
        DrierGetStatusService.setmHead(2);
        updateImage2();
        updateImage4();
        imLong.setImageResource(R.drawable.drier_head_src_true);
        imLong2.setImageResource(R.drawable.drier_length_long_check);
        headMidLongSrc.setVisibility(View.VISIBLE);
        headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
        headShort.setVisibility(View.GONE);
        headMid.setVisibility(View.GONE);
        headLong.setVisibility(View.VISIBLE);
        headLong.setImageResource(R.drawable.drier_long_down);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid);
        headLong.startAnimation(animation);
        if (mLength == LENGTH_SHORT) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid2);
            headMidLongSrc.startAnimation(animation);
        }
        mLength = LENGTH_LONG;
    }

    /**
     * Builds the parameter bean from the service's static length and mode and starts
     * CommonBluetoothService with the set-params action. Ion modes 0, 1 and 2 become volume bytes
     * 4, 3 and 2, and any other value, such as -1, sends 0; the remaining fields are fixed. It
     * runs on the send timer's thread, or on the main thread when onPause flushes it, and finally
     * marks that no send is pending.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Intent intent = new Intent(getActivity(), CommonBluetoothService.class);
            intent.putExtra("action", "action_set_params");
            DrierSetBean drierSetBean = new DrierSetBean();
            drierSetBean.setCmd((byte) 0xA1);
            drierSetBean.setTemp((byte) 0xff);
            drierSetBean.setMode((byte) 0);
            drierSetBean.setModeManual((byte) 0xFF);
            drierSetBean.setLength((byte) DrierGetStatusService.getmHead());
            byte mode = 0;
            if (DrierGetStatusService.getmIonMode()==0){
                mode=4;
            }else if (DrierGetStatusService.getmIonMode()==1){
                mode=3;
            }else if (DrierGetStatusService.getmIonMode()==2){
                mode=2;
            }
            drierSetBean.setVolume(mode);
            intent.putExtra("object", drierSetBean);
            getActivity().startService(intent);
            isSet = true;
        }
    }

    public MyTimerTask mTimerTask = null;

    private Timer mSendTimer = null;

    /**
     * Debounces sends: on the main looper it cancels any pending task and its timer, then
     * schedules a fresh task 500 ms ahead on a daemon timer. Three taps 200 ms apart therefore
     * produce one send, 500 ms after the last tap. isSet stays false from here until that task
     * runs.
     */
    public void set() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }
                mTimerTask = new MyTimerTask();
                if (mSendTimer != null) {
                    mSendTimer.cancel();
                }
                mSendTimer = new Timer(true);
                mSendTimer.schedule(mTimerTask, 500);
                isSet = false;
            }
        });

    }

    /**
     * A nonzero wind value in the last device state counts as running; a warning toast is shown
     * and the caller drops the change.
     */
    private boolean isRunning() {
        if (drierSetBean.getWind()!=0){
            new MyToast.Builder(getActivity()).setDuration(Toast.LENGTH_SHORT).setMessage("吹风机运行状态中无法更改参数").setGravity(Gravity.CENTER).setImage(R.drawable.drier_warning).shownAble(true).build().show();
            return true;
        }
        return false;
    }

    /**
     * On each device response the cached state is refreshed, and if the device's length differs
     * from the service head while no send is pending, the preview moves to the device's length.
     * While a send is pending (isSet false) the response is ignored so an older device value
     * cannot undo the user's new choice; lengths other than 0, 1 and 2 are also ignored.
     */
    private class mReceivier extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                MyLog.e("111111", drierSetBean.getLength() + "");
                MyLog.e("111111", DrierGetStatusService.getmHead()+"===");
                if (DrierGetStatusService.getmHead()!=drierSetBean.getLength()) {
                    if (isSet) {
                        if (drierSetBean.getLength() == 0) {
                            setShort();
                        } else if (drierSetBean.getLength() == 2) {
                            setLenght();
                        } else if (drierSetBean.getLength() == 1) {
                            setMid();
                        }
                    }
                }
            }
        }
    }
}
