/*
 * Static helpers that run the app's view animations: a rotating image, a cross-fade between a
 * layout and a hint text, a power button that slides and shrinks or grows back, a control panel
 * and a bottom image that scale in and out, and two PM layouts that swap places. Most methods play
 * several ObjectAnimators together in one AnimatorSet and report the end through
 * AnimatEndCallBack. The PM methods use the older view Animation API instead. Each method returns
 * at once, without animating, when a required view is null. Open and close methods mirror each
 * other's start and end values, so a close is meant to follow its matching open.
 */
package cn.obrivex.caapp.aircleaner.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AnimatUtil {
    private final static String TAG = "AnimatUtil";
    /**
     * Duration in milliseconds for both halves of the power-on PM swap. It is longer than the 800
     * ms the other PM swaps use.
     */
    private static int POWER_ON_ANIM_DURATION = 1500;

    /**
     * 旋转动画
     *
     * @param imageView     设置动画的View
     * @param callBack      回调
     * @param isContinueRun 是否需要连续运转
     */
    public static void startCicleAnimat(final ImageView imageView, final AnimatEndCallBack callBack, boolean isContinueRun) {
        // Both arguments are required, because the listener and the hand-off below call callBack
        // without a further check.
        if (imageView == null || callBack == null) {
            return;
        }
          ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation",
                    0f, 360f);
            objectAnimator.setDuration(800);
            // RESTART jumps back to 0 degrees each cycle, which looks seamless because 360 and 0
            // are the same angle. With a repeat count of 4, the turn plays five times: 5 × 800 ms
            // = 4000 ms before onAnimationEnd fires.
            objectAnimator.setRepeatMode(ValueAnimator.RESTART);
            if (isContinueRun) {
                objectAnimator.setRepeatCount(4);
            } else {
                objectAnimator.setRepeatCount(4);
            }
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Fires once, after the last repetition, not after each turn.
                    callBack.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // On cancel the Animator framework calls onAnimationCancel and then
                    // onAnimationEnd, so a cancelled rotation reaches callBack.onAnimationEnd once.
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            // Hands the animator to the caller before it starts, so the caller can keep it, for
            // example to cancel it.
            callBack.getObjectAnimator(objectAnimator);
            objectAnimator.start();
              }

    /**
     * 点亮在文字显示变化
     */
    public static void startTextAnimat(final RelativeLayout bukaLayout,final TextView openHintTv){
            if (bukaLayout == null || openHintTv == null) {
                return;
            }
              // bukaLayout fades out over the 400 ms while it shrinks to half size.
              ObjectAnimator alpha1a =  ObjectAnimator.ofFloat(bukaLayout,"alpha",1f,0f);
            ObjectAnimator alpha4 =  ObjectAnimator.ofFloat(bukaLayout,"scaleX",1,0.5f);
            ObjectAnimator alpha5 =   ObjectAnimator.ofFloat(bukaLayout,"scaleY",1,0.5f);

            // At the same time, the hint text fades in while shrinking from 1.5x to normal size,
            // so it appears where the layout disappears.
            ObjectAnimator alpha8 =  ObjectAnimator.ofFloat(openHintTv,"alpha",0f,1f);
            ObjectAnimator alpha9 =  ObjectAnimator.ofFloat(openHintTv,"scaleX",1.5f,1f);
            ObjectAnimator alpha10 =  ObjectAnimator.ofFloat(openHintTv,"scaleY",1.5f,1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alpha1a,alpha4,alpha5,alpha8,alpha9,alpha10);
            // Setting the duration on the set overrides each child's own duration, so all six
            // animators run side by side for exactly 400 ms.
            animatorSet.setDuration(400);
            animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // bukaLayout is left at half size and zero alpha. Only the text's scale is pinned
                // back to 1.
                openHintTv.setScaleX(1);
                openHintTv.setScaleY(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
    /**
     * 点亮在文字显示变化
     */
    public static void openSuccTextAnimat(final TextView openHintTv, final RelativeLayout bukaLayout, final AnimatEndCallBack callBack,  boolean isCloseAnimat){
        // A null view returns before the callback check. A null callBack also skips the animation,
        // because onAnimationEnd below calls it without a check.
        if (openHintTv == null || bukaLayout == null){
            return;
        }
        if (callBack == null) {
            return;
        }
        // This reverses startTextAnimat for bukaLayout: it fades in from 0 and grows from half
        // size back to full.
        ObjectAnimator alpha =  ObjectAnimator.ofFloat(bukaLayout,"alpha",0,1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bukaLayout,"scaleX",0.5f,1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bukaLayout,"scaleY",0.5f,1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // Captured before anything moves, so the listener can restore the hint text's alpha after
        // fading it out.
        final float tvAlhpa = openHintTv.getAlpha();

        animatorSet.playTogether(alpha,scaleX,scaleY);
        // A second playTogether adds these three animators to the same set rather than replacing
        // the first three. So when isCloseAnimat is false, six animators run together and the text
        // fades out while growing to 1.5x. When it is true, the text is untouched.
        if (!isCloseAnimat){
            ObjectAnimator alpha6 = ObjectAnimator.ofFloat(openHintTv,"alpha",1,0);
            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(openHintTv,"scaleX",1f,1.5f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(openHintTv,"scaleY",1f,1.5f);
            animatorSet.playTogether(alpha6,scaleUpX,scaleUpY);
        }
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the text is reset. When isCloseAnimat is false, the
                // text is still at alpha 0 and 1.5x scale while the callback runs.
                callBack.onAnimationEnd();
                if (!isCloseAnimat){
                    // Restoring the captured alpha, for example 1 for a fully shown text, makes
                    // the hint visible again after its fade-out.
                    openHintTv.setAlpha(tvAlhpa);
                    openHintTv.setScaleX(1);
                    openHintTv.setScaleY(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }
    /**
     * 开关点击效果
     * @param powerBtn
     */
    public static void powerBtnOpenAnimat(ImageView powerBtn, LinearInterpolator linear, final AnimatEndCallBack endCallBack, float moveY){
        // linear is required because it is set on the translation animator. endCallBack may be
        // null and is checked in the listener.
        if (powerBtn == null || linear == null){
            return;
        }
        // Moves the button down by moveY pixels from its rest position; a negative moveY moves it
        // up.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(powerBtn,"translationY", 0,moveY);
        // Only the translation gets the linear interpolator. The scale animators keep
        // ObjectAnimator's default easing, since the set has no interpolator of its own.
        translationY.setInterpolator(linear);
        // Shrinks to a third of its size, the value powerBtnCloseAnimat scales back from.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(powerBtn,"scaleX",1f,0.33f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(powerBtn,"scaleY",1f,0.33f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY,scaleX,scaleY);

        animatorSet.setDuration(800);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallBack!=null){
                    endCallBack.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * 开关点击效果
     * @param powerBtn
     */
    public static void powerBtnCloseAnimat(ImageView powerBtn, LinearInterpolator linear, final AnimatEndCallBack endCallBack, float moveY){
        if (powerBtn == null || linear == null){
            return;
        }
        // The translation starts at 0 and ends at -moveY, so a positive moveY moves the button up.
        // Its scale grows back from a third to full size, over 700 ms instead of the open's 800
        // ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(powerBtn,"translationY", 0,-moveY);
        translationY.setInterpolator(linear);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(powerBtn,"scaleX",0.33f,1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(powerBtn,"scaleY",0.33f,1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY,scaleX,scaleY);

        animatorSet.setDuration(700);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallBack!=null){
                    endCallBack.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();

    }


    /**
     * controlLy 显示动画
     * @param controlLy
     */
    public static void controlVisibleAnimat(LinearLayout controlLy, float scale ){
        if (controlLy == null){
            return ;
        }

        // The scale argument is used as the starting translationY in pixels. The layout rises from
        // that offset to its rest position while growing from nothing and fading in.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(controlLy,"translationY", scale,0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(controlLy,"scaleX",0,1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(controlLy,"scaleY",0,1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(controlLy,"alpha",0,1f);

        // No listener is attached and visibility is not changed here, so the layout has to be
        // visible already for this to show.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY,scaleX,scaleY,alpha);

        animatorSet.setDuration(800);
        animatorSet.start();
    }
    /**
     * controlLy 向下滑落动画消失
     * @param controlLy
     */
    public static void controlInvisibleAnimat(final LinearLayout controlLy, float scale, final Animator.AnimatorListener listener){
        if (controlLy == null){
            return ;}

        // Mirror of controlVisibleAnimat: the layout slides from rest to the scale offset while
        // shrinking to nothing and fading out, over 1000 ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(controlLy,"translationY", 0,scale);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(controlLy,"scaleX",1f,0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(controlLy,"scaleY",1f,0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(controlLy,"alpha",1,0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY,scaleX,scaleY,alpha);

        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE stops the layout taking space. Its translation, scale and alpha stay at
                // their end values, which are the same values controlVisibleAnimat starts from.
                controlLy.setVisibility(View.GONE);
                // Only the end event is forwarded to listener; its start, cancel and repeat
                // methods are not called from here.
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * bottomIv 显示动画
     * @param bottomIv
     */
    public static void bottomIvOpenAnimat(ImageView bottomIv, float scaleY){
        if (bottomIv == null){
            return;
        }

        // Doubles the width and stretches the height to the given factor. bottomIvCloseAnimat
        // needs the same scaleY to start from exactly this state.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomIv,"scaleX",1f,2f);
        ObjectAnimator scale = ObjectAnimator.ofFloat(bottomIv,"scaleY",1f,scaleY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX,scale);

        animatorSet.setDuration(800);
        animatorSet.start();

    }
    /**
     * bottomIv 隐藏动画
     * @param bottomIv
     */
    public static void bottomIvCloseAnimat(ImageView bottomIv, float scaleY) {
        if (bottomIv == null) {
            return;
        }
        // Starts from the 2x width and scaleY height that bottomIvOpenAnimat ends at, and returns
        // both to 1. With no listener, callers get no end notice.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomIv, "scaleX", 2f, 1f);
        ObjectAnimator scale = ObjectAnimator.ofFloat(bottomIv, "scaleY", scaleY, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scale, scaleX);
        animatorSet.setDuration(800);
        animatorSet.start();
    }
    /**
     * View animations change only how the views are drawn, not their properties, so the lasting
     * result of the swap is carried by the visibility set in the listener.
     */
    public static void pmLayoutRightAnimation(final RelativeLayout pmOpenLayout, final RelativeLayout pmCloseLayout, final AnimatEndCallBack endCallBack){
        if (pmOpenLayout == null || pmCloseLayout == null) {
            return;
        }

        // pivotX 0 relative to self scales the incoming layout about its left edge, and pivotY 0.5
        // scales it about its vertical middle, so it grows rightward from half size.
        final ScaleAnimation animationOpen = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The outgoing layout shrinks toward its right edge (pivotX 1) while fading out.
        final ScaleAnimation animationHide = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aplphaOpen = new AlphaAnimation(0, 1);
        AlphaAnimation alphaHide = new AlphaAnimation(1, 0);

        // true makes both children share the set's interpolator. The set's duration also applies
        // to both, so fade and scale stay in step.
        final AnimationSet animationSetOpen = new AnimationSet(true);
        animationSetOpen.addAnimation(aplphaOpen);
        animationSetOpen.addAnimation(animationOpen);
        animationSetOpen.setDuration(800);

        final AnimationSet animationSetHide = new AnimationSet(true);
        animationSetHide.addAnimation(alphaHide);
        animationSetHide.addAnimation(animationHide);
        animationSetHide.setDuration(800);
        // Only the hide set has a listener. Both sets last 800 ms and start together, so its end
        // also marks the end of the open set.
        animationSetHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the animations end, the views draw at normal size and opacity again, so
                // visibility decides what stays: pmOpenLayout is shown and pmCloseLayout is
                // removed.
                pmOpenLayout.setVisibility(View.VISIBLE);
                pmCloseLayout.setVisibility(View.GONE);
                if (endCallBack!=null){
                    endCallBack.onAnimationEnd();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Made visible before starting, since a GONE view is not drawn and its animation would not
        // be seen.
        pmOpenLayout.setVisibility(View.VISIBLE);
        pmOpenLayout.startAnimation(animationSetOpen);
        pmCloseLayout.startAnimation(animationSetHide);
    }

    /**
     * Same scaling and fading as pmLayoutRightAnimation, but each set runs for
     * POWER_ON_ANIM_DURATION (1500 ms), and visibility is never touched.
     */
    public static void pmLayoutRightAnimationOnPowerOn(final RelativeLayout pmOpenLayout, final RelativeLayout pmCloseLayout, final AnimatEndCallBack endCallBack){
        if (pmOpenLayout == null || pmCloseLayout == null){
            return;
        }

        final ScaleAnimation animationOpen = new ScaleAnimation(0.5f,1f,0.5f,1f,
                Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,0.5f);
        final ScaleAnimation animationHide = new ScaleAnimation(1f,0.5f,1f,0.5f,
                Animation.RELATIVE_TO_SELF,1f,
                Animation.RELATIVE_TO_SELF,0.5f);
        AlphaAnimation aplphaOpen = new AlphaAnimation(0,1f);
        AlphaAnimation alphaHide = new AlphaAnimation(1f,0);

        final AnimationSet animationSetOpen = new AnimationSet(true);
        animationSetOpen.addAnimation(aplphaOpen);
        animationSetOpen.addAnimation(animationOpen);
        animationSetOpen.setDuration(POWER_ON_ANIM_DURATION);

        final AnimationSet animationSetHide = new AnimationSet(true);
        animationSetHide.addAnimation(alphaHide);
        animationSetHide.addAnimation(animationHide);
        animationSetHide.setDuration(POWER_ON_ANIM_DURATION);
        animationSetHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the callback is notified. Both layouts keep whatever visibility they had
                // before the call, so the caller has to choose which stays shown.
                if (endCallBack!=null){
                    endCallBack.onAnimationEnd();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        pmOpenLayout.startAnimation(animationSetOpen);
        pmCloseLayout.startAnimation(animationSetHide);

    }
    /**
     * Reverse of pmLayoutRightAnimation: pmOpenLayout fades and shrinks away while pmCloseLayout
     * grows back in.
     */
    public static void pmLayoutLeftAnimation(final RelativeLayout pmOpenLayout, final RelativeLayout pmCloseLayout,final AnimatEndCallBack endCallBack){
        if (pmOpenLayout == null || pmCloseLayout == null){
            return;
        }

        // pmCloseLayout is shown first so its incoming animation is drawn.
        pmCloseLayout.setVisibility(View.VISIBLE);
        // animationOpen shrinks pmOpenLayout from full to half size about its left edge.
        // animationHide grows pmCloseLayout from half to full size about its right edge.
        final ScaleAnimation animationOpen = new ScaleAnimation(1f,0.5f,1f,0.5f,
                Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,0.5f);
        final ScaleAnimation animationHide = new ScaleAnimation(0.5f,1f,0.5f,1f,
                Animation.RELATIVE_TO_SELF,1f,
                Animation.RELATIVE_TO_SELF,0.5f);
        AlphaAnimation aplphaOpen = new AlphaAnimation(1f,0);
        AlphaAnimation alphaHide = new AlphaAnimation(0,1f);

        final AnimationSet animationSetOpen = new AnimationSet(true);
        animationSetOpen.addAnimation(aplphaOpen);
        animationSetOpen.addAnimation(animationOpen);
        animationSetOpen.setDuration(800);

        final AnimationSet animationSetHide = new AnimationSet(true);
        animationSetHide.addAnimation(alphaHide);
        animationSetHide.addAnimation(animationHide);
        animationSetHide.setDuration(800);
        animationSetHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final state mirrors the right swap: pmOpenLayout is removed and
                // pmCloseLayout is shown.
                pmOpenLayout.setVisibility(View.GONE);
                pmCloseLayout.setVisibility(View.VISIBLE);
                if (endCallBack!=null){
                    endCallBack.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        pmOpenLayout.startAnimation(animationSetOpen);
        pmCloseLayout.startAnimation(animationSetHide);

    }




    /**
     * 动画结束回调
     */
    public interface AnimatEndCallBack {
        /**
         * 动画结束
         */
        void onAnimationEnd();

        /**
         * 获取属性对象动画
         *
         * @param objectAnimator
         */
        void getObjectAnimator(ObjectAnimator objectAnimator);
    }

}
