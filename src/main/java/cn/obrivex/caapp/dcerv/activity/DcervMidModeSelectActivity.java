/*
 * Shows a panel that slides in from the bottom for picking one of four operating modes, and
 * returns the choice to the caller as an activity result. onCreate binds the views, reads the
 * starting mode from the "mode" extra and marks it selected, then wires up touch handling. Each
 * mode item gets a GestureDetector: a single tap selects the mode and plays its icon animation,
 * and a long press shows a popup describing the mode. mSelectedMode is the state that all handlers
 * update. finishPage, the back key and the back view's animation end compare it with mInitMode to
 * choose the result. Mode codes are 4 auto, 2 inner loop, 0 thermal exchange and 3 sleep.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.obrivex.caapp.dcerv.util.LongClickUtils;
import cn.obrivex.caapp.dcerv.util.MyOnTouchListener;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

public class DcervMidModeSelectActivity extends Activity implements View.OnClickListener {

    /**
     * These constants equal the mode codes used in setSelectedMode. THERMAL_CYCLE_RESULT_CODE (0)
     * is also passed as the result code when the mode is left unchanged; 0 is the value of
     * RESULT_CANCELED.
     */
    public static final int THERMAL_CYCLE_RESULT_CODE = 0;
    public static final int INNER_LOOP_RESULT_CODE = 2;
    public static final int MUTE_RESULT_CODE = 3;
    public static final int AUTO_RESULT_CODE = 4;
    private LongClickUtils longClickUtils;
    private LongClickUtils longClickUtils2;
    private RelativeLayout mModeSelectLayout = null;
    private RelativeLayout mModeMainRl = null;
    //已选中模式
    private int mSelectedMode = 4;
    //初始模式
    private int mInitMode = 4;
    /**
     * Holds only the most recently shown detail popup, so that onDestroy can dismiss it.
     */
    private PopupWindow mDetailPopup = null;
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, otherwise the platform
        // throws, so the window setup all happens before the layout is set.
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.initTitleBar(this, true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dcerv_mid_mode_select);

        // Binding must follow setContentView because the generated binder requires every view.
        // getData reaches the bound item layouts through setSelectedMode, so it must come after
        // this line.
        ButterKnife.bind(this);

        getData();

        initView();
    }

    private void getData() {
        //获取初始化模式
        Intent intent = getIntent();
        // Without a "mode" extra the screen starts in auto (4). An unknown code such as 7 passes
        // through unchanged: no item is selected, and leaving without a tap returns result code 0.
        mInitMode = intent.getIntExtra("mode", 4);//自动
        mSelectedMode = mInitMode;
        initSelectedMode(mInitMode);
        setSelectedMode(mSelectedMode);
    }


    private void initView() {
        // Every item's long press is registered through longClickUtils.
        longClickUtils = new LongClickUtils();
        longClickUtils2 = new LongClickUtils();
        mModeSelectLayout = (RelativeLayout) findViewById(R.id.mode_select_layout);
        mModeSelectLayout.setOnClickListener(this);

        mModeMainRl = (RelativeLayout) findViewById(R.id.mode_main_rl);
        mModeMainRl.setOnClickListener(this);

        // When the animator reported to this listener ends, the same result rule as finishPage
        // runs. The activity then closes with transitions (0, 0) rather than push_bottom_out.
        MyOnTouchListener touchListener = new MyOnTouchListener(this, mModeMainRl,
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (mInitMode == mSelectedMode) {
                            setResult(THERMAL_CYCLE_RESULT_CODE);
                        } else {
                            Intent intent2 = new Intent();
                            intent2.putExtra("mode", mSelectedMode);
                            setResult(RESULT_OK, intent2);
                        }
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
        mModeSelectBackView.setOnTouchListener(touchListener);

        //在底部弹出动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mModeMainRl.startAnimation(anim);

        // Each item gets its own detector and listener, because the listener maps a tap by the
        // item view it holds and not by the touched view.
        GestureDetector mGestureDetector = new GestureDetector(this, new MyOnGestureListener(mAutoItemLayout));
        modeLongClick(mAutoItemLayout, mGestureDetector);

        GestureDetector mGestureDetector2 = new GestureDetector(this, new MyOnGestureListener(mInnerItemLayout));
        modeLongClick(mInnerItemLayout, mGestureDetector2);

        GestureDetector mGestureDetector3 = new GestureDetector(this, new MyOnGestureListener(mThermalItemLayout));
        modeLongClick(mThermalItemLayout, mGestureDetector3);

        GestureDetector mGestureDetector4 = new GestureDetector(this, new MyOnGestureListener(mSleepItemLayout));
        modeLongClick(mSleepItemLayout, mGestureDetector4);

    }

    @Override
    public void onClick(View v) {
        // Mode items map to the same codes and icons as MyOnGestureListener.onSingleTapUp, and the
        // main panel closes the screen through finishPage.
        switch (v.getId()) {
            case R.id.auto_item_layout:
                // setSelectedMode must run before startRotateAnime, which branches on
                // mSelectedMode rather than on its argument.
                setSelectedMode(4);

                startRotateAnime(mAutoRoundIv);
                break;
            case R.id.inner_item_layout:
                setSelectedMode(2);
                startRotateAnime(mInnerLoopIv);
                break;
            case R.id.themal_item_layout:
                setSelectedMode(0);
                startRotateAnime(mThermalCircleIv);
                break;
            case R.id.sleep_item_layout:
                setSelectedMode(3);
                // Null is passed because mode 3 takes the sleep branch, which never reads the
                // argument.
                startRotateAnime(null);
                break;
            case R.id.mode_main_rl:
                finishPage();
                break;
            default:
                break;

        }
    }

    private void startRotateAnime(ImageView view) {
        // In sleep mode the moon tilts from 0 to 30 degrees and back while the three stars shrink
        // to half size and back. All seven animators play together in one 800 ms set.
        if (mSelectedMode == 3) {
            ObjectAnimator moonAnim = ObjectAnimator.ofFloat(mSleepMoonIv, "rotation", 0f, 30f, 0f);
            ObjectAnimator starScaleXAnim = ObjectAnimator.ofFloat(mSleepStarIv, "scaleX", 1f, 0.5f, 1f);
            ObjectAnimator starScalYAnim = ObjectAnimator.ofFloat(mSleepStarIv, "scaleY", 1f, 0.5f, 1f);

            ObjectAnimator starSmallScaleXAnim = ObjectAnimator.ofFloat(mSleepStarSmallOne, "scaleX", 1f, 0.5f, 1f);
            ObjectAnimator starSmallScalYAnim = ObjectAnimator.ofFloat(mSleepStarSmallOne, "scaleY", 1f, 0.5f, 1f);

            ObjectAnimator starSmallTwoScaleXAnim = ObjectAnimator.ofFloat(mSleepStarSmallTwo, "scaleX", 1f, 0.5f, 1f);
            ObjectAnimator starSmallTwoScalYAnim = ObjectAnimator.ofFloat(mSleepStarSmallTwo, "scaleY", 1f, 0.5f, 1f);

            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(800);
            animSet.playTogether(moonAnim, starScaleXAnim, starScalYAnim, starSmallScaleXAnim, starSmallScalYAnim,
                    starSmallTwoScaleXAnim, starSmallTwoScalYAnim);
            animSet.start();
        } else {
            // In other modes the icon turns to 210 degrees, then settles at 180: a half turn with
            // a 30 degree overshoot over 800 ms. A repeat tap starts again from 0.
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 210f, 180f);
            rotateAnim.setDuration(800L);
            rotateAnim.start();
        }
    }

    @Override
    public void onBackPressed() {
        // finishPage() sets the result before finishing; finishing first would drop it
        finishPage();

    }

    @Override
    protected void onDestroy() {
        // Dismisses the last popup if it is still showing, so it is not left attached to a window
        // that is going away.
        if (mDetailPopup != null && mDetailPopup.isShowing()) {
            mDetailPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Example: the screen started in auto (4) and the user taps inner loop, so the result is
     * RESULT_OK with mode=2. If the user taps auto again before leaving, the mode is back to 4 and
     * the result is code 0 with no data.
     */
    private void finishPage() {
        if (mInitMode == mSelectedMode) {
            setResult(THERMAL_CYCLE_RESULT_CODE);
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra("mode", mSelectedMode);
            setResult(RESULT_OK, intent2);
        }
        finish();
        // Called after finish, so the closing screen slides out with push_bottom_out and the
        // screen it reveals gets no enter animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void modeLongClick(final View view, final GestureDetector mGestureDetector) {

        // A new Handler, the item view, 3000 and the item's detector are handed to LongClickUtils.
        // The listener picks the description by the pressed view's id and anchors the popup to the
        // item.
        longClickUtils.setLongClick(new Handler(), view, 3000, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                // Any other id keeps this empty string, which showDetailPopup still shows at the
                // smallest height.
                String longClickText = "";
                switch (clickedView.getId()) {
                    case R.id.auto_item_layout:
                        longClickText = "根据室内室外的空气\n状况，智能切换舒适\n节能的运转模式";
                        break;
                    case R.id.inner_item_layout:
                        longClickText = "室内空气循环净化";
                        break;
                    case R.id.themal_item_layout:
                        longClickText = "将室外空气和室内空\n气进行热量交换，以\n接近室内空气的温湿\n度，向室内送风";
                        break;
                    case R.id.sleep_item_layout:
                        longClickText = "在静谧的环境中享受\n舒适的新鲜空气";
                        break;
                    default:
                        break;
                }
                showDetailPopup(view, longClickText);
                // Returns false, so the long click is reported as not handled.
                return false;
            }
        }, mGestureDetector);
    }

    private void showDetailPopup(View view, String longClickText) {
        View popView = View.inflate(this, R.layout.dcerv_mode_select_popup, null);
        TextView contentTv = (TextView) popView.findViewById(R.id.content_tv);

        contentTv.setText(longClickText);
        // The length counts the line breaks. Inner loop text has 8 chars and gets 60 dp; sleep has
        // 17 and gets 70; auto has 27 and gets 85; thermal has 37 and gets 95. Above 40 the height
        // stays 0.
        int length = longClickText.length();
        int height = 0;
        if (length <= 10) {
            height = 60;
        } else if (length <= 20) {
            height = 70;
        } else if (length <= 30) {
            height = 85;
        } else if (length <= 40) {
            height = 95;
        }

        // The text box is 110 dp wide and as tall as the chosen bucket, both converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) Utils.convertDpToPixel(110), (int) Utils.convertDpToPixel(height));
        contentTv.setLayoutParams(lp);

        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup is created focusable and then switched off, so it does not take input focus
        // from the activity.
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // showAsDropDown places the popup below the item's bottom-left corner. The negative
        // offsets shift it 25 dp left and (52 + height) dp up, for example 112 dp for a 60 dp box.
        int x = (int) Utils.convertDpToPixel(25);
        int y = (int) Utils.convertDpToPixel(60 + height - 8);
        mDetailPopup = popupWindow;
        popupWindow.showAsDropDown(view, -x, -y);
    }

    /**
     * 设置选中模式
     *
     * @param selectedModel 要设置为选中的模式
     */
    private void setSelectedMode(int selectedModel) {
        // All four items are cleared first, so exactly one is selected for a known code and none
        // for any other code.
        mSelectedMode = selectedModel;
        mAutoItemLayout.setSelected(false);
        mInnerItemLayout.setSelected(false);
        mThermalItemLayout.setSelected(false);
        mSleepItemLayout.setSelected(false);
        switch (selectedModel) {
            case 4: //自动
                mAutoItemLayout.setSelected(true);//设置己选中状态
                break;
            case 2: //内循环换气
                mInnerItemLayout.setSelected(true);//设置己选中状态
                break;
            case 0: //全热换气
                mThermalItemLayout.setSelected(true);//设置已选中状态
                break;
            case 3: //静音
                mSleepItemLayout.setSelected(true);//设置已选中状态
                break;
        }
    }

    /**
     * 初始化已选择的模式
     *
     * @param mode 初始化的模式
     */
    private void initSelectedMode(int mode) {
        // Codes other than 0, 2, 3 and 4 leave mSelectedMode unchanged. For those four it
        // reassigns the value getData already set.
        switch (mode) {
            case 4:
                mSelectedMode = 4;
                break;
            case 0:
                mSelectedMode = 0;
                break;
            case 2:
                mSelectedMode = 2;
                break;
            case 3:
                mSelectedMode = 3;
                break;
        }
    }

    /**
     * Holds the item view it was created for. Only single taps act, mapping that view's id to the
     * same mode codes and animations as onClick; every other callback does nothing and returns
     * false.
     */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        View view;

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
            // Switches on the stored view, not on the event, so each detector must be built with
            // its own item.
            switch (view.getId()) {
                case R.id.auto_item_layout:
                    setSelectedMode(4);

                    startRotateAnime(mAutoRoundIv);
                    break;
                case R.id.inner_item_layout:
                    setSelectedMode(2);
                    startRotateAnime(mInnerLoopIv);
                    break;
                case R.id.themal_item_layout:
                    setSelectedMode(0);
                    startRotateAnime(mThermalCircleIv);
                    break;
                case R.id.sleep_item_layout:
                    setSelectedMode(3);
                    startRotateAnime(null);
                    break;
                default:
                    break;
            }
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
