/*
 * Shows a picker for four modes that slides in from the bottom and reports the chosen mode back to
 * the caller. The starting mode comes in the "mode" intent extra. A tap on an item layout updates
 * mSelectedMode, marks that layout selected and plays an icon animation. A single tap through the
 * gesture listener also schedules a delayed start of NewDcervIntentService with the mode. A long
 * press shows a popup with that mode's text. Leaving returns RESULT_OK with the new mode, or code
 * 0 with no data if the mode never changed.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.service.NewDcervIntentService;
import cn.obrivex.caapp.dcerv.util.LongClickUtils;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

/**
 * 描述     新全热交换机模式选择页
 */

public class NewDcervModeActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.auto_item_layout)
    RelativeLayout mAutoItemLayout;
    @Bind(R.id.auto_round_iv)
    ImageView mAutoRoundIv;
    @Bind(R.id.inner_item_layout)
    RelativeLayout mInnerItemLayout;
    @Bind(R.id.inner_loop_iv)
    ImageView mInnerLoopIv;
    @Bind(R.id.themal_item_layout)
    RelativeLayout mThermalItemLayout;
    @Bind(R.id.themal_cycle_iv)
    ImageView mThermalCircleIv;
    @Bind(R.id.sleep_item_layout)
    RelativeLayout mSleepItemLayout;
    @Bind(R.id.sleep_moon_iv)
    ImageView mSleepMoonIv;
    @Bind(R.id.sleep_star_iv)
    ImageView mSleepStarIv;
    @Bind(R.id.sleep_star_small_one)
    ImageView mSleepStarSmallOne;
    @Bind(R.id.sleep_star_small_two)
    ImageView mSleepStarSmallTwo;
    @Bind(R.id.mode_select_back_view)
    View mModeSelectBackView;

    /**
     * Mode values double as the "mode" extra in both directions. THERMAL_CYCLE_RESULT_CODE is 0,
     * the same value as Activity.RESULT_CANCELED, and it is also the code set when the mode is
     * unchanged. Callers therefore tell a changed mode apart by RESULT_OK, not by the code alone.
     */
    public static final int INNER_LOOP_RESULT_CODE = 2;
    public static final int MUTE_RESULT_CODE = 3;
    public static final int THERMAL_CYCLE_RESULT_CODE = 0;
    public static final int AUTO_RESULT_CODE = 4;

    ///////////////////////////////////////////////////////////////////////////
    // 模式选择的布局、背景半透明布局
    ///////////////////////////////////////////////////////////////////////////
    private RelativeLayout mModeSelectLayout = null;
    private RelativeLayout mModeMainRl = null;

    ///////////////////////////////////////////////////////////////////////////
    // 当前选中的模式、初始模式（两者相同时关闭页面不返回模式）
    ///////////////////////////////////////////////////////////////////////////
    private int mSelectedMode = AUTO_RESULT_CODE;
    /**
     * Compared with mSelectedMode on every exit path; equal values mean no intent is returned.
     */
    private int mInitMode = AUTO_RESULT_CODE;

    ///////////////////////////////////////////////////////////////////////////
    // 长按处理、Handler
    ///////////////////////////////////////////////////////////////////////////
    private LongClickUtils longClickUtils;
    /**
     * Created in initView; only MyOnGestureListener posts to it, always with what 0.
     */
    private MyHandler myHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content. ButterKnife.bind
        // also needs the layout set before it can find the views.
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.initTitleBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_mode);
        ButterKnife.bind(this);

        // getData must follow ButterKnife.bind, because setSelectedMode calls setSelected on the
        // bound item layouts.
        getData();
        initView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取传递过来的模式信息，根据模式值设置view的选中状态
    ///////////////////////////////////////////////////////////////////////////
    private void getData() {
        Intent intent = getIntent();
        // Both fields start from the extra, defaulting to AUTO_RESULT_CODE (4) when it is absent.
        // An unknown value such as 7 is kept as is: initSelectedMode changes nothing and
        // setSelectedMode leaves no item selected.
        mInitMode = mSelectedMode = intent.getIntExtra("mode", AUTO_RESULT_CODE);

        initSelectedMode(mInitMode);
        setSelectedMode(mSelectedMode);
    }

    private void initView() {
        longClickUtils = new LongClickUtils();
        mModeSelectLayout = (RelativeLayout) findViewById(R.id.mode_select_layout);
        // Clicks on mode_select_layout reach onClick but match no case there, so they do nothing.
        // Clicks on mode_main_rl close the page.
        mModeSelectLayout.setOnClickListener(this);

        mModeMainRl = (RelativeLayout) findViewById(R.id.mode_main_rl);
        mModeMainRl.setOnClickListener(this);

        myHandler = new MyHandler();

        // When the back view's touch listener reports the end of its animation, this builds the
        // same result as finishPage. It then finishes with transition (0, 0), whereas finishPage
        // uses push_bottom_out.
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this,
                mModeMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mInitMode == mSelectedMode) {
                    setResult(THERMAL_CYCLE_RESULT_CODE);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("mode", mSelectedMode);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mModeSelectBackView.setOnTouchListener(myOnTouchListener);


        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mModeMainRl.startAnimation(animation);

        // Each item layout gets its own GestureDetector, whose listener remembers that layout so
        // onSingleTapUp knows which mode was tapped. LongClickUtils receives the detector together
        // with the long-press listener.
        modeLongClick(mAutoItemLayout, new GestureDetector(this
                , new MyOnGestureListener(mAutoItemLayout)));
        modeLongClick(mInnerItemLayout, new GestureDetector(this
                , new MyOnGestureListener(mInnerItemLayout)));
        modeLongClick(mThermalItemLayout, new GestureDetector(this
                , new MyOnGestureListener(mThermalItemLayout)));
        modeLongClick(mSleepItemLayout, new GestureDetector(this
                , new MyOnGestureListener(mSleepItemLayout)));
    }

    ///////////////////////////////////////////////////////////////////////////
    // OnClickListener 点击对应的模式界面、进行动画图标修改
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Selects a mode and animates its icon but, unlike MyOnGestureListener.onSingleTapUp,
        // posts no service message. A selection made through this path is reported only by the
        // activity result on exit.
        switch (v.getId()) {
            case R.id.inner_item_layout:
                setSelectedMode(INNER_LOOP_RESULT_CODE);
                startRotateAnime(mInnerLoopIv);
                break;
            case R.id.themal_item_layout:
                setSelectedMode(THERMAL_CYCLE_RESULT_CODE);
                startRotateAnime(mThermalCircleIv);
                break;
            case R.id.sleep_item_layout:
                setSelectedMode(MUTE_RESULT_CODE);
                // The sleep icons are animated from the fields inside startRotateAnime, so no view
                // is passed.
                startRotateAnime(null);
                break;
            case R.id.auto_item_layout:
                setSelectedMode(AUTO_RESULT_CODE);
                startRotateAnime(mAutoRoundIv);
                break;

            case R.id.mode_main_rl:
                finishPage();
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 启动旋转的动画，（只处理旋转的这四个）
    ///////////////////////////////////////////////////////////////////////////
    private void startRotateAnime(ImageView imageView) {
        // The branch is chosen by mSelectedMode, not by the argument, so setSelectedMode must run
        // first, as every caller here does.
        if (mSelectedMode == MUTE_RESULT_CODE) {
            // Sleep mode: the moon tilts to 30 degrees and back while the three stars shrink to
            // half size and back, all together over 800 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSleepMoonIv, "rotation", 0F, 30f, 0F);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mSleepStarIv, "scaleX", 1.0f, 0.5f, 1.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mSleepStarIv, "scaleY", 1.0f, 0.5f, 1.0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(mSleepStarSmallOne, "scaleX", 1.0f, 0.5f, 1.0f);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(mSleepStarSmallOne, "scaleY", 1.0f, 0.5f, 1.0f);
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(mSleepStarSmallTwo, "scaleX", 1.0f, 0.5f, 1.0f);
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(mSleepStarSmallTwo, "scaleY", 1.0f, 0.5f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(800);
            set.playTogether(animator, animator1, animator2, animator3, animator4, animator5, animator6);
            set.start();
        } else {
            // Other modes: the icon turns to 210 degrees and settles at 180 in 800 ms. Each run
            // starts from 0, so a repeat tap restarts from the same angle.
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 210f, 180f);
            mAnimator.setDuration(800);
            mAnimator.start();
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // 点击区域外或者后退键后，关闭Activity, 带渐出的动画
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Shared by the back key and taps on mode_main_rl. For example, opened with mode 4 and closed
     * after choosing 2, it returns RESULT_OK with extra mode=2, while closing still on 4 returns
     * code 0 with no data.
     */
    private void finishPage() {
        if (mInitMode == mSelectedMode) {
            setResult(THERMAL_CYCLE_RESULT_CODE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("mode", mSelectedMode);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 四种模式的长按事件，根据view某种长按时区分不同的详细文字
    ///////////////////////////////////////////////////////////////////////////
    public void modeLongClick(final View view, GestureDetector gestureDetector) {
        // Builds a new Handler for each item. The listener picks the text by the pressed view's
        // id, leaving the text empty for any other id, and anchors the popup on the layout passed
        // in. It returns false.
        longClickUtils.setLongClick(new Handler(), view, 3000L, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String content = "";
                switch (v.getId()) {
                    case R.id.auto_item_layout:
                        content = "\u6839\u636e\u5ba4\u5185\u5ba4\u5916\u7684\u7a7a\u6c14\n\u72b6\u51b5\uff0c\u667a\u80fd\u5207\u6362\u8212\u9002\n\u8282\u80fd\u7684\u8fd0\u8f6c\u6a21\u5f0f";
                        break;
                    case R.id.inner_item_layout:
                        content = "\u5ba4\u5185\u7a7a\u6c14\u5faa\u73af\u51c0\u5316";
                        break;
                    case R.id.themal_item_layout:
                        content = "\u5c06\u5ba4\u5916\u7a7a\u6c14\u548c\u5ba4\u5185\u7a7a\n\u6c14\u8fdb\u884c\u70ed\u91cf\u4ea4\u6362\uff0c\u4ee5\n\u63a5\u8fd1\u5ba4\u5185\u7a7a\u6c14\u7684\u6e29\u6e7f\n\u5ea6\uff0c\u5411\u5ba4\u5185\u9001\u98ce";
                        break;
                    case R.id.sleep_item_layout:
                        content = "\u5728\u9759\u8c27\u7684\u73af\u5883\u4e2d\u4eab\u53d7\n\u8212\u9002\u7684\u65b0\u9c9c\u7a7a\u6c14";
                        break;
                    default:
                        break;
                }
                showDetailPopup(view, content);
                return false;
            }
        }, gestureDetector);
    }

    private void showDetailPopup(View view, String content) {
        // The popup view is inflated fresh on each long press, so every press creates a new
        // PopupWindow.
        View inflate = View.inflate(this, R.layout.dcerv_mode_select_popup, null);
        TextView textView = (TextView) inflate.findViewById(R.id.content_tv);
        textView.setText(content);

        //根据文字长度确定文字区域的高度(dp)
        int length = content.length();

        int height;
        // The height in dp steps with text length: 10 chars or fewer give 60, 11–20 give 70, 21–30
        // give 85 and 31–40 give 95. Longer text gets 0, which makes the text view zero pixels
        // tall. Empty text falls in the first step.
        if (length <= 10) {
            height = 60;
        } else if (length <= 20) {
            height = 70;
        } else if (length <= 30) {
            height = 85;
        } else if (length <= 40) {
            height = 95;
        } else {
            height = 0;
        }
        // The width is fixed at 110 dp. Both sizes go through Utils.convertDpToPixel from the
        // charting library to become pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Utils.convertDpToPixel(110), (int) Utils.convertDpToPixel(height));
        textView.setLayoutParams(params);

        // Passing true makes the window focusable here, but setFocusable(false) below overrides
        // that before the popup is shown.
        PopupWindow popup = new PopupWindow(inflate, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 如果不设置背景，点击外面不消失
        popup.setTouchable(true);// 设置POPUP可触摸
        popup.setOutsideTouchable(true);//设置点击外面可消失
        popup.setFocusable(false);
        // Returning false lets every touch go on to the popup's normal handling.
        popup.setTouchInterceptor(new View.OnTouchListener() {// 设置touch监听
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //让popupWindow向上偏移显示在view的上方
        int addHeight = (int) Utils.convertDpToPixel(height + 60 - 8);
        int addWidth = (int) Utils.convertDpToPixel(-25);
        popup.showAsDropDown(view, addWidth, -addHeight);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 选中指定view的处理
    ///////////////////////////////////////////////////////////////////////////
    private void setSelectedMode(int mode) {
        // All four items are cleared first, so exactly one is selected after the call, or none for
        // an unknown mode.
        mSelectedMode = mode;
        mAutoItemLayout.setSelected(false);
        mInnerItemLayout.setSelected(false);
        mThermalItemLayout.setSelected(false);
        mSleepItemLayout.setSelected(false);
        switch (mode) {
            case AUTO_RESULT_CODE:
                mAutoItemLayout.setSelected(true);
                break;
            case INNER_LOOP_RESULT_CODE:
                mInnerItemLayout.setSelected(true);
                break;
            case MUTE_RESULT_CODE:
                mSleepItemLayout.setSelected(true);
                break;
            case THERMAL_CYCLE_RESULT_CODE:
                mThermalItemLayout.setSelected(true);
                break;
        }
    }

    /**
     * Sets mSelectedMode only for the four known modes; any other value leaves the field
     * untouched.
     */
    private void initSelectedMode(int mode) {
        switch (mode) {
            case AUTO_RESULT_CODE:
                mSelectedMode = AUTO_RESULT_CODE;
                break;
            case INNER_LOOP_RESULT_CODE:
                mSelectedMode = INNER_LOOP_RESULT_CODE;
                break;
            case MUTE_RESULT_CODE:
                mSelectedMode = MUTE_RESULT_CODE;
                break;
            case THERMAL_CYCLE_RESULT_CODE:
                mSelectedMode = THERMAL_CYCLE_RESULT_CODE;
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 延时发送模式设置的Handler + MyOnGestureListener类
    ///////////////////////////////////////////////////////////////////////////
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs one second after the last tap. The mode is read when the message is handled, so
            // it is the selection at that moment. The service receives type 0 and that mode in its
            // extras.
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(getApplicationContext(), NewDcervIntentService.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putInt("mode", mSelectedMode);
                    intent.putExtras(bundle);
                    startService(intent);
                    break;
            }
        }
    }

    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        View view;

        /**
         * Keeps the item layout this detector belongs to, since the MotionEvent alone does not say
         * which item was tapped.
         */
        MyOnGestureListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            switch (view.getId()) {
                case R.id.inner_item_layout:
                    setSelectedMode(INNER_LOOP_RESULT_CODE);
                    startRotateAnime(mInnerLoopIv);
                    break;
                case R.id.themal_item_layout:
                    setSelectedMode(THERMAL_CYCLE_RESULT_CODE);
                    startRotateAnime(mThermalCircleIv);
                    break;
                case R.id.sleep_item_layout:
                    setSelectedMode(MUTE_RESULT_CODE);
                    startRotateAnime(null);
                    break;
                case R.id.auto_item_layout:
                    setSelectedMode(AUTO_RESULT_CODE);
                    startRotateAnime(mAutoRoundIv);
                    break;
            }
            // Removing any pending message first means a quick run of taps sends one service
            // request, for the last mode, 1000 ms after the final tap.
            myHandler.removeMessages(0);
            myHandler.sendEmptyMessageDelayed(0, 1000);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
