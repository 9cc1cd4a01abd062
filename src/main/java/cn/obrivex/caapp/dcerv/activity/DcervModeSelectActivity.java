/*
 * Full-screen picker for one of six fan modes, numbered 48 to 53, that returns the choice to its
 * caller. onCreate binds the views, then getData normalises the incoming "mode" extra through
 * initSelectedMode and highlights the matching item with setSelectedMode. A tap, either through
 * onClick or through MyOnGestureListener.onSingleTapUp, updates mSelectedMode and animates that
 * item's icon. A long press shows a popup describing the mode. Back, a tap on mode_main_rl, or the
 * end of the back-view touch animation compares mSelectedMode with mInitMode. The page then
 * returns RESULT_CANCELED or RESULT_OK with the new "mode" and finishes.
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

/**
 * @desc 新风机-模式选择
 */
public class DcervModeSelectActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.auto_item_layout)
    RelativeLayout mAutoItemLayout;
    @Bind(R.id.auto_round_iv)
    ImageView mAutoRoundIv;
    @Bind(R.id.fix_item_layout)
    RelativeLayout mFixItemLayout;
    @Bind(R.id.fix_wind_round_iv)
    ImageView mFixWindRoundIv;
    @Bind(R.id.inner_item_layout)
    RelativeLayout mInnerItemLayout;
    @Bind(R.id.inner_loop_iv)
    ImageView mInnerLoopIv;
    @Bind(R.id.mute_item_layout)
    RelativeLayout mMuteItemLayout;
    @Bind(R.id.mute_moon_iv)
    ImageView mMuteMoonIv;
    @Bind(R.id.mute_star_iv)
    ImageView mMuteStarIv;
    @Bind(R.id.rdinary_item_layout)
    RelativeLayout mRdinaryItemLayout;
    @Bind(R.id.rdinary_ventilation_iv)
    ImageView mRdinaryVentilationIv;
    @Bind(R.id.themal_item_layout)
    RelativeLayout mThermalItemLayout;
    @Bind(R.id.themal_cycle_iv)
    ImageView mThermalCircleIv;
    @Bind(R.id.mode_select_back_view)
    View mModeSelectBackView;

    private RelativeLayout mModeSelectLayout = null;
    private RelativeLayout mModeMainRl = null;
    //最终选择的模式
    private int mSelectedMode = 53;
    //进入页面时的模式
    private int mInitMode = 53;
    /**
     * Holds only the most recently shown detail popup. Each long press replaces it, and onDestroy
     * dismisses only the one referenced here.
     */
    private PopupWindow mDetailPopup = null;

    /**
     * These codes carry the same numbers as the modes used below: 0x30 = 48 for thermal cycle up
     * to 0x35 = 53 for auto, matching the values in setSelectedMode.
     */
    public static final int THERMAL_CYCLE_RESULT_CODE = 0x30;
    public static final int MUTE_RESULT_CODE = 0x31;
    public static final int RDINARY_VENTILATION_RESULT_CODE = 0x32;
    public static final int INNER_LOOP_RESULT_CODE = 0x33;
    public static final int FIX_WIND_RESULT_CODE = 0x34;
    public static final int AUTO_RESULT_CODE = 0x35;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window win = getWindow();
        // requestWindowFeature must run before setContentView, or Android throws; the window flags
        // and status bar setup are likewise applied before any content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.initTitleBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mode_select);
        // Binding has to come before getData, because setSelectedMode calls setSelected on the
        // bound item views and would hit null fields otherwise.
        ButterKnife.bind(this);
        getData();
        initView();
    }

    private void getData() {
        // A missing extra defaults to 53. initSelectedMode rewrites mSelectedMode and mInitMode then
        // takes the mapped value. A raw 21 becomes 53 here, so closing without a tap returns
        // RESULT_CANCELED.
        mInitMode = mSelectedMode = getIntent().getIntExtra("mode", 53);
        initSelectedMode(mInitMode);
        mInitMode = mSelectedMode;
        // Uses the mapped value. A value initSelectedMode does not know, such as 6, is kept as is
        // and leaves all six items unselected.
        setSelectedMode(mSelectedMode);
    }


    private void initView() {
        mAutoItemLayout.setOnClickListener(this);
        mInnerItemLayout.setOnClickListener(this);
        mThermalItemLayout.setOnClickListener(this);
        mRdinaryItemLayout.setOnClickListener(this);
        mFixItemLayout.setOnClickListener(this);
        mMuteItemLayout.setOnClickListener(this);

        mModeSelectLayout = (RelativeLayout) findViewById(R.id.mode_select_layout);
        // onClick has no case for mode_select_layout, so taps on this layout are consumed without
        // changing anything.
        mModeSelectLayout.setOnClickListener(this);
        mModeMainRl = (RelativeLayout) findViewById(R.id.mode_main_rl);
        // A tap on the main container reaches the mode_main_rl case in onClick and closes the page
        // through finishPage.
        mModeMainRl.setOnClickListener(this);

        // The touch listener gets mModeMainRl and this animator listener. When the animation it
        // drives ends, the result is set the same way as in finishPage, but the page closes with
        // no exit transition.
        MyOnTouchListener onTouchListener = new MyOnTouchListener(this, mModeMainRl, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Comparing against the normalised mInitMode means reselecting the mode the page
                // opened with counts as no change and yields RESULT_CANCELED.
                if (mInitMode == mSelectedMode) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("mode", mSelectedMode);
                    setResult(RESULT_OK, intent);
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
        // The listener goes on the back view, so only touches there can trigger this
        // close-on-animation path.
        mModeSelectBackView.setOnTouchListener(onTouchListener);

        //因为view里面实现点击事件是实现的view.setOnClickListener，所以长按监听得自己加在view上
        modeLongClick(mAutoItemLayout, new GestureDetector(this, new MyOnGestureListener(mAutoItemLayout)));
        // Each item gets its own GestureDetector and MyOnGestureListener bound to that same view,
        // so a tap seen by the detector resolves to the right mode.
        modeLongClick(mInnerItemLayout, new GestureDetector(this, new MyOnGestureListener(mInnerItemLayout)));
        modeLongClick(mThermalItemLayout, new GestureDetector(this, new MyOnGestureListener(mThermalItemLayout)));
        modeLongClick(mRdinaryItemLayout, new GestureDetector(this, new MyOnGestureListener(mRdinaryItemLayout)));
        modeLongClick(mFixItemLayout, new GestureDetector(this, new MyOnGestureListener(mFixItemLayout)));
        modeLongClick(mMuteItemLayout, new GestureDetector(this, new MyOnGestureListener(mMuteItemLayout)));

        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        // The panel slides in from the bottom on entry; finishPage plays push_bottom_out as the
        // matching exit.
        mModeMainRl.startAnimation(animationIn);
    }

    @Override
    public void onClick(View v) {
        // Every item case sets the mode before animating, because startRotateAnime chooses its
        // animation by reading mSelectedMode.
        switch (v.getId()) {
            case R.id.auto_item_layout:
                setSelectedMode(53);
                startRotateAnime(mAutoRoundIv);
                break;
            case R.id.inner_item_layout:
                setSelectedMode(51);
                startRotateAnime(mInnerLoopIv);
                break;
            case R.id.themal_item_layout:
                setSelectedMode(48);
                startRotateAnime(mThermalCircleIv);
                break;
            case R.id.rdinary_item_layout:
                setSelectedMode(50);
                startRotateAnime(mRdinaryVentilationIv);
                break;
            case R.id.fix_item_layout:
                setSelectedMode(52);
                startRotateAnime(mFixWindRoundIv);
                break;
            case R.id.mute_item_layout:
                setSelectedMode(49);
                // Mute animates two icons of its own (mMuteMoonIv and mMuteStarIv) inside
                // startRotateAnime, so no single ImageView is passed.
                startRotateAnime(null);
                break;
            case R.id.mode_main_rl:
                finishPage();
                break;
        }

    }

    /**
     * The branch depends on mSelectedMode, not on the argument. Calling this before
     * setSelectedMode would animate the previous mode's style on the new view.
     */
    private void startRotateAnime(ImageView imageView) {
        if (mSelectedMode == 50) {
            //普通换气
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(imageView, "rotation", 0F, -45, 0F);
            // Rotation and both scales run together for 800 ms, so the icon tilts to -45 degrees
            // while shrinking to half size, then returns to 0 degrees and full size.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1F, 0.5F, 1F);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(imageView, "scaleY", 1F, 0.5F, 1F);

            AnimatorSet animatorSet = new AnimatorSet();//组合动画
            animatorSet.setDuration(800);//设置动画时间
            animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);//设置动画
            animatorSet.start();//启动
        } else if (mSelectedMode == 49) {
            //静音
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mMuteMoonIv, "rotation", 0F, 30, 0F);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mMuteStarIv, "scaleX", 1F, 0.5F, 1F);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mMuteStarIv, "scaleY", 1F, 0.5F, 1F);
            AnimatorSet animatorSet = new AnimatorSet();//组合动画
            animatorSet.setDuration(800);//设置动画时间
            animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);//设置动画
            animatorSet.start();//启动
        } else {
            // Auto, inner loop, thermal and fix all spin from 0 to 210 degrees and settle back at
            // 180 over 800 ms. The short overshoot and return give a bounce at the end.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0F, 210F, 180F);
            objectAnimator.setDuration(800);
            objectAnimator.start();
        }
    }

    @Override
    public void onBackPressed() {
        // finishPage() sets the result before finishing
        finishPage();
    }

    @Override
    protected void onDestroy() {
        // Only the popup held in mDetailPopup is dismissed, and only while it is still showing,
        // before the activity is torn down.
        if (mDetailPopup != null && mDetailPopup.isShowing()) {
            mDetailPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Result rule: an unchanged mode returns RESULT_CANCELED with no data; otherwise RESULT_OK
     * carries the chosen number, for example "mode" = 50 for ordinary ventilation.
     */
    private void finishPage() {
        if (mInitMode == mSelectedMode) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("mode", mSelectedMode);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 长按监听
     *
     * @param view 在哪个view上面长按
     * @param gd   触摸监听重新设定为自己的
     */
    public void modeLongClick(final View view, GestureDetector gd) {
        LongClickUtils clickUtils = new LongClickUtils();
        // LongClickUtils receives a Handler, the view, 3000, this listener and the view's own
        // GestureDetector; the listener returning true marks the long press as handled.
        clickUtils.setLongClick(new Handler(), view, 3000, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view1) {
                // An id outside the six cases leaves content empty. Its length of 0 then falls
                // into the smallest popup height.
                String content = "";
                switch (view.getId()) {
                    case R.id.auto_item_layout:
                        content = "根据室内室外的空气\n状况，智能切换舒适\n节能的运转模式";
                        break;
                    case R.id.inner_item_layout:
                        content = "室内空气循环净化";
                        break;
                    case R.id.themal_item_layout:
                        content = "将室外空气和室内空\n气进行热量交换，以\n接近室内空气的温湿\n度，向室内送风";
                        break;
                    case R.id.rdinary_item_layout:
                        content = "室内空气直接排出，\n室外空气净化后引入\n；没有热量交换，适\n合室内外温差较小时";
                        break;
                    case R.id.fix_item_layout:
                        content = "引入室外空气，与室\n内空气在机体内混合\n，进行热量交换，并\n将其净化后送入室内";
                        break;
                    case R.id.mute_item_layout:
                        content = "在静谧的环境中享受\n舒适的新鲜空气";
                        break;
                }
                showDetailPopup(view, content);
                return true;
            }
        }, gd);

    }

    /**
     * 显示详细popupWindow
     */
    private void showDetailPopup(View clickView, String content) {
        // A fresh popup is inflated for every call, with the text box fixed at 110 dp wide and its
        // height picked from the text length.
        View contentView = View.inflate(this, R.layout.dcerv_mode_select_popup, null);
        final TextView textView = (TextView) contentView.findViewById(R.id.content_tv);
        textView.setText(content);

        int height = 0;
        int length = content.length();
        // length counts every char, including the "\n" breaks. The auto text is 9 + 1 + 9 + 1 + 7
        // = 27 chars, so it gets 85 dp; the inner-loop text has 8 chars and gets 60 dp. Text
        // longer than 40 leaves height at 0.
        if (length <= 10) {
            height = 60;
        } else if (length <= 20) {
            height = 70;
        } else if (length <= 30) {
            height = 85;
        } else if (length <= 40) {
            height = 95;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Utils.convertDpToPixel(110), (int) Utils.convertDpToPixel(height));
        textView.setLayoutParams(params);

        PopupWindow detailPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Passing true to the constructor makes the popup focusable, and setFocusable(false) then
        // turns that back off. The transparent ColorDrawable gives the window a background so
        // outside touches can reach it.
        detailPopup.setBackgroundDrawable(new ColorDrawable(0));
        detailPopup.setTouchable(true);
        detailPopup.setOutsideTouchable(true);
        detailPopup.setFocusable(false);
        // Returning false lets every touch continue to the popup's normal handling.
        detailPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        int xOff = -(int) Utils.convertDpToPixel(25);
        int diffH = 8;
        // Offsets are measured from the anchor's bottom-left corner. For the 85 dp auto text, yOff
        // = -(85 + 60 - 8) = -137 dp and xOff = -25 dp, which lifts the popup up over the item and
        // a little to its left.
        int yOff = -(int) Utils.convertDpToPixel(height + 60 - diffH);
        mDetailPopup = detailPopup;
        detailPopup.showAsDropDown(clickView, xOff, yOff);
    }

    //设置选中的模式
    private void setSelectedMode(int mode) {
        // The value is stored even when it matches no case. All six items are cleared first, so at
        // most one is ever left selected.
        mSelectedMode = mode;
        mAutoItemLayout.setSelected(false);
        mInnerItemLayout.setSelected(false);
        mThermalItemLayout.setSelected(false);
        mRdinaryItemLayout.setSelected(false);
        mFixItemLayout.setSelected(false);
        mMuteItemLayout.setSelected(false);
        switch (mode) {
            case 53:
                mAutoItemLayout.setSelected(true);
                break;
            case 51:
                mInnerItemLayout.setSelected(true);
                break;
            case 48:
                mThermalItemLayout.setSelected(true);
                break;
            case 50:
                mRdinaryItemLayout.setSelected(true);
                break;
            case 52:
                mFixItemLayout.setSelected(true);
                break;
            case 49:
                mMuteItemLayout.setSelected(true);
                break;

        }
    }

    // Maps the device-specific mode values onto 48..53; unknown values are left unchanged
    private void initSelectedMode(int mode) {
        // Within each group the values differ only in the upper bits; the low four bits match the
        // target minus 48. For example, 20 (0x14) and 84 (0x54) both become 52 (0x34).
        switch (mode) {
            case 5:
            case 21:
            case 37:
            case 53:
            case 85:
                mSelectedMode = 53;
                break;

            case 4:
            case 20:
            case 36:
            case 52:
            case 84:
                mSelectedMode = 52;
                break;

            case 3:
            case 19:
            case 35:
            case 51:
            case 83:
                mSelectedMode = 51;
                break;

            case 2:
            case 18:
            case 34:
            case 50:
            case 82:
                mSelectedMode = 50;
                break;

            case 0:
            case 16:
            case 32:
            case 48:
            case 80:
                mSelectedMode = 48;
                break;

            case 1:
            case 17:
            case 33:
            case 49:
            case 81:
                mSelectedMode = 49;
                break;

            // Unlisted values fall through here and keep the raw number already stored in
            // mSelectedMode by getData.
            default:
                break;
        }
    }

    /**
     * Gesture callbacks for one item view, fed by that view's GestureDetector; only single tap
     * does any work.
     */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        View view;

        MyOnGestureListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Mirrors onClick, so a tap handled by the detector selects and animates the mode
            // exactly as a click would. The mode_main_rl case never matches here, since this
            // listener is only created for the six item layouts.
            switch (view.getId()) {
                case R.id.auto_item_layout:
                    setSelectedMode(53);
                    startRotateAnime(mAutoRoundIv);
                    break;
                case R.id.inner_item_layout:
                    setSelectedMode(51);
                    startRotateAnime(mInnerLoopIv);
                    break;
                case R.id.themal_item_layout:
                    setSelectedMode(48);
                    startRotateAnime(mThermalCircleIv);
                    break;
                case R.id.rdinary_item_layout:
                    setSelectedMode(50);
                    startRotateAnime(mRdinaryVentilationIv);
                    break;
                case R.id.fix_item_layout:
                    setSelectedMode(52);
                    startRotateAnime(mFixWindRoundIv);
                    break;
                case R.id.mute_item_layout:
                    setSelectedMode(49);
                    startRotateAnime(null);
                    break;
                case R.id.mode_main_rl:
                    finishPage();
                    break;
            }
            // The tap is reported as not consumed, even after the mode has changed.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }
}
