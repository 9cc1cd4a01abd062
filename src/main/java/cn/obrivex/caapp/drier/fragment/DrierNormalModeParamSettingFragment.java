/*
 * Lets the user pick hair length (short, mid, long) and volume (down, up), shows the choice on an
 * animated head of stacked ImageViews, and sends it to the device through CommonBluetoothService.
 * On resume, if Bluetooth is connected, the current device state is read, the head is drawn, and a
 * receiver redraws it on later responses unless a local write is pending. Length and volume clicks
 * redraw at once and queue a 500 ms debounced write via set and MyTimerTask, which reads the
 * selection from DrierGetStatusService's static mHead/mMode. The next button sends a full command,
 * then notifies the host activity or opens a follow-on screen.
 */
package cn.obrivex.caapp.drier.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;
import cn.obrivex.caapp.drier.interfaces.OnNextListener;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.DrierUIHelper;
import cn.obrivex.caapp.drier.utils.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 吹发机常规模式,参数设置的fragment
 */
public class DrierNormalModeParamSettingFragment extends Fragment {

    /**
     * The fields below are filled by the ViewBinder when ButterKnife.bind runs in onCreateView and
     * are set back to null in onDestroyView.
     */
    @Bind(R.id.next_btn)
    TextView nextBtn;
    @Bind(R.id.im_down)
    ImageView imDown;
    @Bind(R.id.im_up)
    ImageView imUp;
    @Bind(R.id.im_short)
    ImageView imShort;
    @Bind(R.id.im_mid)
    ImageView imMid;
    @Bind(R.id.im_long)
    ImageView imLong;
    /**
     * headShort, headMid and headLong are alternative hair layers that the setters switch between
     * by visibility; headLiuhai and headMidLongSrc are overlays whose image, scale and visibility
     * follow the current length and volume.
     */
    @Bind(R.id.head_short)
    ImageView headShort;
    @Bind(R.id.head_liuhai)
    ImageView headLiuhai;
    @Bind(R.id.head_mid)
    ImageView headMid;
    @Bind(R.id.head_long)
    ImageView headLong;
    @Bind(R.id.head_mid_long_src)
    ImageView headMidLongSrc;
    @Bind(R.id.im_head)
    ImageView imHead;
    @Bind(R.id.tv_head)
    TextView tvHead;
    @Bind(R.id.im2_head)
    ImageView im2Head;
    @Bind(R.id.tv2_head)
    TextView tv2Head;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.image2)
    ImageView image2;
    /**
     * The two selector panels; init hides both when the screen is opened from a DIY entry and
     * shows the summary views instead.
     */
    @Bind(R.id.volume_setting_layout)
    LinearLayout volumeSettingLayout;
    @Bind(R.id.length_setting_layout)
    LinearLayout lengthSettingLayout;
    @Bind(R.id.im_short2)
    ImageView imShort2;
    @Bind(R.id.im_mid2)
    ImageView imMid2;
    @Bind(R.id.im_long2)
    ImageView imLong2;
    @Bind(R.id.im_down2)
    ImageView imDown2;
    @Bind(R.id.im_up2)
    ImageView imUp2;

    private View mView;//根view

    /**
     * These codes are compared directly with the length and volume bytes read from DrierSetBean
     * and are cast back to bytes when written, so the same numbers are used in both directions.
     */
    private static final int VOLUME_DOWN = 0;   //服帖
    private static final int VOLUME_UP = 1;     //蓬松

    private static final int LENGTH_SHORT = 0;
    private static final int LENGTH_MID = 1;
    private static final int LENGTH_LONG = 2;

    /**
     * Current selection as drawn on screen; the setters read the old value to choose a transition
     * and assign the new value last.
     */
    private int mVolume = 0;  //发型(服帖/蓬松)
    private int mLength = 0; //发长

    private Animation animation;
    private ObjectAnimator objectAnimator;

    private OnNextListener onNextListener;
    /**
     * Last device state read from CommonBluetoothService; it stays null until onResume or the
     * receiver fills it, and while it is null isRunning lets edits through.
     */
    private DrierSetBean drierSetBean;
    private BLGetDIYListBean.ResultsBean.InfoListBean infoListBean;
    /**
     * Steps copied from the DIY entry; passed on to the follow-on activities, and in pattern 2 the
     * first step's wind is compared with the device's wind.
     */
    private  List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private mReceivier receivier = null;

    /**
     * False from the moment set schedules a write until MyTimerTask has sent it; while false, the
     * receiver does not overwrite the user's pending choice with device values. volatile because
     * the timer thread writes it and the main thread reads it.
     */
    private volatile boolean isSet = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_drier_normal_mode_param_setting, container, false);
        ButterKnife.bind(this, mView);
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The caller passes the initial button label under "str"; init replaces it unless it is
        // "修改完成", and onViewClicked uses the final label to decide where to go.
        nextBtn.setText((String) getArguments().get("str"));

        // Present only when opened from a DIY entry; its length and style seed the service statics
        // before init reads them.
        infoListBean = (BLGetDIYListBean.ResultsBean.InfoListBean) getArguments().getSerializable("infoListBean");
        if (infoListBean != null) {
            mList.addAll(infoListBean.getStepList());
            DrierGetStatusService.setmHead(infoListBean.getHairLength());
            DrierGetStatusService.setmMode(infoListBean.getHairStyle());
        }
        // init runs after binding because it writes to bound views.
        init();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement OnNextListener or this cast throws; the next button
        // uses the listener to advance or go back.
        onNextListener = (OnNextListener) activity;
    }

    private void init() {
        //在DIY中进入的默认显示界面
        if (infoListBean != null) {
            // DIY entry: show the summary views (ll, image2, the head icons and their labels) in
            // place of the two selectors.
            ll.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            volumeSettingLayout.setVisibility(View.GONE);
            lengthSettingLayout.setVisibility(View.GONE);
            mVolume = infoListBean.getHairStyle();
            mLength = infoListBean.getHairLength();
            // updateHeadImage depends on mVolume and mLength, which the two previous lines have
            // just set.
            updateHeadImage();
            // A length or style outside the known codes leaves the matching label and icon as they
            // are in the layout.
            if (infoListBean.getHairLength() == LENGTH_SHORT) {
                tvHead.setText("短发");
                imHead.setImageResource(R.drawable.drier_length_short_uncheck);
            } else if (infoListBean.getHairLength() == LENGTH_MID) {
                tvHead.setText("中发");
                imHead.setImageResource(R.drawable.drier_length_mid_uncheck);
            } else if (infoListBean.getHairLength() == LENGTH_LONG) {
                tvHead.setText("长发");
                imHead.setImageResource(R.drawable.drier_length_long_uncheck);
            }
            if (infoListBean.getHairStyle() == VOLUME_DOWN) {
                tv2Head.setText("服帖");
                im2Head.setImageResource(R.drawable.drier_volume_down_check);
            } else if (infoListBean.getHairStyle() == VOLUME_UP) {
                tv2Head.setText("蓬松");
                im2Head.setImageResource(R.drawable.drier_volume_up_check);
            }
        }
        // Pattern 1 labels the button "开始吹发" and pattern 2 "下一步"; any other pattern keeps the
        // label from the arguments. Example: pattern 2 with the label "修改完成" keeps it, so the
        // button later calls onBack.
        if (!nextBtn.getText().toString().equals("修改完成")) {
            if (DrierGetStatusService.getDrierPattern() == 1) {
                nextBtn.setText("开始吹发");
            } else if (DrierGetStatusService.getDrierPattern() == 2) {
                nextBtn.setText("下一步");
            }
        }
    }

    /**
     * 更新头像图片
     */
    private void updateHeadImage() {
        // Picks one of six static head pictures from the volume/length pair; any other pair leaves
        // image2 unchanged.
        if (mVolume == VOLUME_DOWN && mLength == LENGTH_SHORT) {
            image2.setImageResource(R.drawable.drier_head_short_down);
        } else if (mVolume == VOLUME_DOWN && mLength == LENGTH_MID) {
            image2.setImageResource(R.drawable.drier_head_mid_down);
        } else if (mVolume == VOLUME_DOWN && mLength == LENGTH_LONG) {
            image2.setImageResource(R.drawable.drier_head_long_down);
        } else if (mVolume == VOLUME_UP && mLength == LENGTH_SHORT) {
            image2.setImageResource(R.drawable.drier_head_short_up);
        } else if (mVolume == VOLUME_UP && mLength == LENGTH_MID) {
            image2.setImageResource(R.drawable.drier_head_mid_up);
        } else if (mVolume == VOLUME_UP && mLength == LENGTH_LONG) {
            image2.setImageResource(R.drawable.drier_head_long_up);
        }

    }

    /**
     * 发型(服帖/蓬松)图标更新
     */
    private void updateImage() {
        // Resets both volume icons to the unselected look so the caller can then highlight one;
        // setDown and setUp call it first.
        imDown.setImageResource(R.drawable.drier_head_src_false);
        imUp.setImageResource(R.drawable.drier_head_src_false);
        imDown2.setImageResource(R.drawable.drier_volume_down_check2);
        imUp2.setImageResource(R.drawable.drier_volume_up_check2);
    }

    /**
     * 发长图标更新
     */
    private void updateImage2() {
        // Resets all three length icons; it must run before a length setter highlights its own
        // pair, otherwise the previously chosen icon would stay highlighted.
        imShort.setImageResource(R.drawable.drier_head_src_false);
        imMid.setImageResource(R.drawable.drier_head_src_false);
        imLong.setImageResource(R.drawable.drier_head_src_false);

        imShort2.setImageResource(R.drawable.drier_length_short_uncheck);
        imMid2.setImageResource(R.drawable.drier_length_mid_uncheck);
        imLong2.setImageResource(R.drawable.drier_length_long_uncheck);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are null after this; onPause has already run by this point in the
        // lifecycle, so the receiver and timer are already stopped.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_down, R.id.rl_up, R.id.rl_short, R.id.rl_mid, R.id.rl_chang, R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // Sends the full parameter set immediately, without the 500 ms debounce the
                // selectors use.
                Intent intent = new Intent(getActivity(), CommonBluetoothService.class);
                intent.putExtra("action", "action_set_params");
                DrierSetBean bean = new DrierSetBean();
                bean.setCmd((byte) 0xA1);
                // Pattern 1 sends the selection from the service statics with temp 0 and
                // modeManual 1; pattern 2 sends the DIY entry's length, style and first step's
                // wind as temp with modeManual 0; any other pattern sends a bean with only cmd
                // set.
                if (DrierGetStatusService.getDrierPattern() == 1) {
                    bean.setMode((byte) DrierGetStatusService.getDrierPattern());
                    bean.setTemp((byte) 0);
                    bean.setLength((byte) DrierGetStatusService.getmHead());
                    bean.setVolume((byte) DrierGetStatusService.getmMode());
                    bean.setModeManual((byte) 1);
                } else if (DrierGetStatusService.getDrierPattern() == 2) {
                    bean.setMode((byte) DrierGetStatusService.getDrierPattern());
                    // Pattern 2 requires infoListBean from the arguments with at least one step.
                    bean.setTemp((byte) infoListBean.getStepList().get(0).getWind());
                    bean.setLength((byte) infoListBean.getHairLength());
                    bean.setVolume((byte) infoListBean.getHairStyle());
                    bean.setModeManual((byte) 0);
                }
                intent.putExtra("object", bean);
                MyLog.e("sw",bean.getLength()+"length====");
                MyLog.e("sw",bean.getVolume()+"volume====");
                getActivity().startService(intent);
                // The label chosen in init picks the follow-up: "下一步" advances the host, "修改完成"
                // returns to it, and anything else, such as "开始吹发", opens a screen based on the
                // device state.
                if (nextBtn.getText().toString().equals("下一步")) {
                    onNextListener.onNext();
                } else if (nextBtn.getText().toString().equals("修改完成")) {
                    onNextListener.onBack();
                } else {
                    // Reads the cached device state; the command just handed to startService is
                    // processed by the service later, so this state may not reflect it yet.
                    DrierSetBean bean1 = (DrierSetBean) CommonBluetoothService.getBean();
                    if (DrierGetStatusService.getDrierPattern() == 2) {
                        // In pattern 2 these checks can open the public display before the wind
                        // check below opens another screen; e.g. first step wind 2 with device
                        // wind 3 opens it with "2","1","1", then, since wind is not 0, also starts
                        // the blow-hair activity.
                        if (mList.get(0).getWind() == 2 && (bean1.getWind() == 2 || bean1.getWind() == 3)) {
                            DrierUIHelper.startDrierPublicDisplayActivity(getActivity(), mList, "2", "1", "1");
                        }
                        if ((mList.get(0).getWind() == 1 || mList.get(0).getWind() == 6) && bean1.getWind() == 1) {
                            DrierUIHelper.startDrierPublicDisplayActivity(getActivity(), mList, "2", "2", "1");
                        }
                    }
                    // Device wind 0 opens the public display with "1"; otherwise pattern 1 opens
                    // the mode switch screen and any other pattern opens the blow-hair screen.
                    if (bean1.getWind() == 0) {
                        DrierUIHelper.startDrierPublicDisplayActivity(getActivity(), mList, "1");
                    } else {
                        if (DrierGetStatusService.getDrierPattern() == 1) {
                            DrierUIHelper.startDrierModeSwitchActivity(getActivity());
                        } else {
                            DrierUIHelper.startDrierModeBlowHairActivity(getActivity(), mList);
                        }
                    }
                }


                break;
            case R.id.rl_short:
                // All five selector cases share one shape: refuse while the fan runs, hide the
                // static picture so the animated layers show, ignore a tap on the current value,
                // otherwise redraw and queue a debounced write.
                if(isRunning())return;
                image2.setVisibility(View.GONE);
                if (mLength == LENGTH_SHORT){
                    return;
                }
                setShort();
                set();

                break;
            case R.id.rl_mid:
                if(isRunning())return;
                image2.setVisibility(View.GONE);
                if (mLength == LENGTH_MID){
                    return;
                }
                setMid();
                set();
                break;
            case R.id.rl_chang:
                if(isRunning())return;
                image2.setVisibility(View.GONE);
                if (mLength == LENGTH_LONG){
                    return;
                }
                setLenght();
                set();

                break;

            case R.id.rl_up:
                if(isRunning())return;
                image2.setVisibility(View.GONE);
                if (mVolume == VOLUME_UP){
                    return;
                }
                setUp();
                set();
                break;
            case R.id.rl_down:
                if(isRunning())return;
                image2.setVisibility(View.GONE);
                if (mVolume == VOLUME_DOWN){
                    return;
                }
                setDown();
                set();
                break;
        }
    }


    /**
     * 广播接收者(蓝牙返回之后的处理)
     */
    private class mReceivier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the response action is handled, matching the filter registered in onResume.
            if ("ACTION_RESPONSE_RECEIVED".equals(intent.getAction())) {
                drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
                MyLog.e("sw", drierSetBean.getLength() + "===Length");
                MyLog.e("sw", DrierGetStatusService.getmHead() + "===");
                // Redraws only when the device's length differs from mHead and no local write is
                // pending; e.g. the user taps long, isSet goes false, a response still reporting
                // short arrives and is ignored, so the head does not jump back.
                if (DrierGetStatusService.getmHead() != drierSetBean.getLength()&&isSet) {
                    // Unlike onResume, mLength is not updated first here, so setMid and setLenght
                    // see the old length and play the matching transition.
                    if (drierSetBean.getLength() == LENGTH_SHORT) {
                        setShort();
                    } else if (drierSetBean.getLength() == LENGTH_LONG) {
                        setLenght();
                    } else if (drierSetBean.getLength() == LENGTH_MID){
                        setMid();
                    }
                }

                // Same rule for volume against mMode; the length block runs first so setDown and
                // setUp lay out the head for the new length.
                if (DrierGetStatusService.getmMode() != drierSetBean.getVolume()&&isSet) {
                    if (drierSetBean.getVolume() == VOLUME_DOWN) {
                        setDown();
                    } else if (drierSetBean.getVolume() == VOLUME_UP) {
                        setUp();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a Bluetooth connection the receiver is not registered and the head is not drawn
        // from device state.
        if (!DrierUIHelper.isBlueConnect(getActivity())) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RESPONSE_RECEIVED");
        broadcastManager.registerReceiver(receivier, filter);
        // The cached device state seeds both the service statics and the local fields before
        // anything is drawn.
        drierSetBean = (DrierSetBean) CommonBluetoothService.getBean();
        DrierGetStatusService.setmHead(drierSetBean.getLength());
        DrierGetStatusService.setmMode( drierSetBean.getVolume());
        // mLength is set to the device value before the setter runs, so a mid value goes through
        // setMid's same-length branch instead of a transition from a stale length.
        mLength = drierSetBean.getLength();
        mVolume = drierSetBean.getVolume();
        if (drierSetBean.getLength() == LENGTH_SHORT) {
            setShort();
        } else if (drierSetBean.getLength() == LENGTH_LONG) {
            setLenght();
        } else if (drierSetBean.getLength() == LENGTH_MID){
            setMid();
        }

        // Volume is applied after length because setDown and setUp choose which layers to show
        // from mLength.
        if (drierSetBean.getVolume() == VOLUME_DOWN) {
            setDown();
        } else if (drierSetBean.getVolume() == VOLUME_UP) {
            setUp();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receivier);
        }
        // Cancelling the queued write here means a selection made less than 500 ms before pausing
        // is never sent.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * 发长调整为短发
     */
    private void setShort() {
        // Highlights short, shows the short layer, hides mid and long, and plays the two shrink
        // animations; headMidLongSrc is hidden after its animation has been started on it.
        updateImage2();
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
        // For short hair, scale reflects volume: 1.0 for down, and for up 1.05 x 1.02 on the
        // fringe and 1.08 x 1.05 on the hair, the same end values setUp and setDown animate to.
        if (mVolume == VOLUME_DOWN) {
            headShort.setScaleX(1.0f);
            headShort.setScaleY(1.0f);
            headLiuhai.setScaleX(1.0f);
            headLiuhai.setScaleY(1.0f);
        } else {
            headLiuhai.setScaleX(1.05f);
            headLiuhai.setScaleY(1.02f);
            headShort.setScaleX(1.08f);
            headShort.setScaleY(1.05f);
        }

        // The service copy updated here is what MyTimerTask sends and what the receiver compares
        // against.
        mLength = LENGTH_SHORT;
        DrierGetStatusService.setmHead(LENGTH_SHORT);
    }

    /**
     * 发长调整为中发
     */
    private void setMid() {
        updateImage2();
        imMid.setImageResource(R.drawable.drier_head_src_true);
        imMid2.setImageResource(R.drawable.drier_length_mid_check);
        headMidLongSrc.setVisibility(View.VISIBLE);
        // The previous length picks the transition: from short, headMid and headMidLongSrc both
        // animate in; from long, only headMid animates and headLong is hidden; the mid branch
        // replays the short-to-mid animations and is reached from onResume after mLength was set
        // to mid.
        if (mLength == LENGTH_SHORT) {
            headShort.setVisibility(View.GONE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            headMid.setVisibility(View.VISIBLE);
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
        } else if (mLength == LENGTH_MID){
            headShort.setVisibility(View.GONE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            headMid.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid);
            headMid.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid2);
            headMidLongSrc.startAnimation(animation);
        }
        // The mid hair image follows the current volume.
        if (mVolume == VOLUME_DOWN) {
            headMid.setImageResource(R.drawable.drier_mid_down);
        } else {
            headMid.setImageResource(R.drawable.drier_mid_up);
        }

        mLength = LENGTH_MID;
        DrierGetStatusService.setmHead(LENGTH_MID);
    }

    /**
     * 发长调整为长发
     */
    private void setLenght() {
        updateImage2();
        imLong.setImageResource(R.drawable.drier_head_src_true);
        imLong2.setImageResource(R.drawable.drier_length_long_check);
        headMidLongSrc.setVisibility(View.VISIBLE);
        headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
        headShort.setVisibility(View.GONE);
        headMid.setVisibility(View.GONE);
        headLong.setVisibility(View.VISIBLE);
        // headLong animates in on every call; headMidLongSrc animates too only when coming from
        // short, because at mid it is already shown.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid);
        headLong.startAnimation(animation);

        if (mLength == LENGTH_SHORT) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.drier_short_mid2);
            headMidLongSrc.startAnimation(animation);

        }
        // For volume up the fringe is squashed to 0.9 vertically, the same end value setUp's long
        // branch animates to.
        if (mVolume == VOLUME_DOWN) {
            headLong.setImageResource(R.drawable.drier_long_down);
        } else {
            headLong.setImageResource(R.drawable.drier_long_up);
            headLiuhai.setScaleY(0.9f);
        }
        mLength = LENGTH_LONG;
        DrierGetStatusService.setmHead(LENGTH_LONG);
    }

    /**
     * 发型调整为服帖
     */
    private void setDown() {
        // Draws the down style for the current mLength, so length must already be set; each branch
        // fixes which layers are visible before it animates.
        updateImage();
        imDown.setImageResource(R.drawable.drier_head_src_true);
        imDown2.setImageResource(R.drawable.drier_volume_down_uncheck);
        if (mLength == LENGTH_SHORT) {
            headMid.setVisibility(View.GONE);
            headLong.setVisibility(View.GONE);
            headMidLongSrc.setVisibility(View.GONE);
            headShort.setVisibility(View.VISIBLE);
            headShort.setScaleX(1.08f);
            headShort.setScaleY(1.05f);
            // Short hair shrinks from the up scale 1.08 x 1.05 back to 1.0 over 200 ms, with one
            // animator per axis running at the same time.
            objectAnimator = ObjectAnimator.ofFloat(headShort, "scaleX", 1.08f, 1.0f);
            objectAnimator.setDuration(200);
            objectAnimator.start();
            objectAnimator = ObjectAnimator.ofFloat(headShort, "scaleY", 1.05f, 1.0f);
            objectAnimator.setDuration(200);
            objectAnimator.start();
            headLiuhai.setImageResource(R.drawable.drier_short_up2);
            headLiuhai.setScaleX(1.0f);
            headLiuhai.setScaleY(1.0f);
        } else if (mLength == LENGTH_MID) {
            headLong.setVisibility(View.GONE);
            headShort.setVisibility(View.GONE);
            headMidLongSrc.setVisibility(View.VISIBLE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            // For mid, the fringe is set to 0.9 and headMid's width animates from 1.1 to 1.0.
            headLiuhai.setScaleX(0.9f);
            headLiuhai.setScaleY(0.9f);
            headMid.setVisibility(View.VISIBLE);
            headMid.setImageResource(R.drawable.drier_mid_down);
            objectAnimator = ObjectAnimator.ofFloat(headMid, "scaleX", 1.1f, 1.0f);
            objectAnimator.setDuration(200);
            objectAnimator.start();

        } else if (mLength == LENGTH_LONG) {
            headShort.setVisibility(View.GONE);
            headMid.setVisibility(View.GONE);
            headLong.setVisibility(View.VISIBLE);
            headMidLongSrc.setVisibility(View.VISIBLE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            // For long, the fringe height grows from 0.9 back to 1.0, the reverse of setUp's long
            // branch.
            objectAnimator = ObjectAnimator.ofFloat(headLiuhai, "scaleY", 0.9f, 1.0f);
            objectAnimator.setDuration(200);
            objectAnimator.start();

            headLong.setImageResource(R.drawable.drier_long_down);
        }

        // Volume is stored last in both places, as in the length setters.
        mVolume = VOLUME_DOWN;
        DrierGetStatusService.setmMode(VOLUME_DOWN);
    }

    /**
     * 发型调整为蓬松
     */
    private void setUp() {
        updateImage();
        imUp.setImageResource(R.drawable.drier_head_src_true);
        imUp2.setImageResource(R.drawable.drier_volume_up_uncheck);
        // Mirror of setDown: short grows to 1.08 x 1.05, mid widens headMid from 0.9 to 1.0 with
        // the fringe at 1.0, long squashes the fringe height to 0.9.
        if (mLength == LENGTH_SHORT) {
            headMid.setVisibility(View.GONE);
            headLong.setVisibility(View.GONE);
            headShort.setVisibility(View.VISIBLE);
            headMidLongSrc.setVisibility(View.GONE);
            objectAnimator = ObjectAnimator.ofFloat(headShort, "scaleX", 1.0f, 1.08f);
            objectAnimator.setDuration(200);
            objectAnimator.start();
            objectAnimator = ObjectAnimator.ofFloat(headShort, "scaleY", 1.0f, 1.05f);
            objectAnimator.setDuration(200);
            objectAnimator.start();
            headLiuhai.setImageResource(R.drawable.drier_short_up2);
            headLiuhai.setScaleX(1.05f);
            headLiuhai.setScaleY(1.02f);
        } else if (mLength == LENGTH_MID) {
            headShort.setVisibility(View.GONE);
            headLong.setVisibility(View.GONE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            headLiuhai.setScaleX(1.0f);
            headLiuhai.setScaleY(1.0f);
            headMid.setVisibility(View.VISIBLE);
            headMid.setImageResource(R.drawable.drier_mid_up);
            objectAnimator = ObjectAnimator.ofFloat(headMid, "scaleX", 0.9f, 1.0f);
            objectAnimator.setDuration(200);
            objectAnimator.start();

            headMidLongSrc.setVisibility(View.VISIBLE);

        } else if (mLength == LENGTH_LONG) {
            headShort.setVisibility(View.GONE);
            headMid.setVisibility(View.GONE);
            headLong.setVisibility(View.VISIBLE);
            headMidLongSrc.setVisibility(View.VISIBLE);
            headLiuhai.setImageResource(R.drawable.drier_mid_long_up);
            objectAnimator = ObjectAnimator.ofFloat(headLiuhai, "scaleY", 1.0f, 0.9f);
            objectAnimator.setDuration(200);
            objectAnimator.start();

            headLong.setImageResource(R.drawable.drier_long_up);
        }

        mVolume = VOLUME_UP;
        DrierGetStatusService.setmMode(VOLUME_UP);
    }

    /**
     * The pending write and the timer that runs it; both are replaced on every set call and
     * cancelled in onPause.
     */
    public MyTimerTask mTimerTask = null;
    private Timer mTimer = null;

    public void set() {
        // Posting to the main looper keeps every swap of task and timer on one thread. Each call
        // pushes the write 500 ms past the latest tap: taps at 0, 300 and 600 ms produce one write
        // at about 1100 ms carrying the last selection.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }
                mTimerTask = new MyTimerTask();
                // Each call replaces the previous daemon Timer thread. Cancelling the previous task is
                // what stops the earlier write from firing.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer(true);
                mTimer.schedule(mTimerTask, 500);
                // isSet stays false until MyTimerTask has run, so device responses cannot undo the
                // choice during the delay.
                isSet = false;
            }
        });
    }

    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread and reads length and volume from the service statics when
            // it fires, not when the user tapped; it sends mode 1, temp -1 and modeManual -1,
            // values that differ from the next button's command.
            Intent intent = new Intent(getActivity(), CommonBluetoothService.class);
            intent.putExtra("action", "action_set_params");
            DrierSetBean bean = new DrierSetBean();
            bean.setCmd((byte) 0xA1);
            bean.setTemp((byte) -1);
            bean.setMode((byte) 1);
            bean.setModeManual((byte) -1);
            bean.setLength((byte) DrierGetStatusService.getmHead());
            bean.setVolume((byte) DrierGetStatusService.getmMode());
            intent.putExtra("object", bean);
            getActivity().startService(intent);
            // Re-enables receiver redraws once the write has been handed to the service; a later
            // response that matches mHead and mMode then causes no redraw.
            isSet = true;
        }
    }

    /**
     * 风机转动时，不能调节
     */
    private boolean isRunning(){
        // Blocks edits while the last known device wind is non-zero and shows a centred warning
        // toast; if no device state has been read yet, edits are allowed.
        if (drierSetBean != null && drierSetBean.getWind() != 0){
            new MyToast.Builder(getActivity()).setDuration(Toast.LENGTH_SHORT)
                    .setMessage("吹风机运行状态中无法更改参数")
                    .setGravity(Gravity.CENTER).setImage(R.drawable.drier_warning).shownAble(true).build().show();
            return true;
        }
        return false;
    }

}
