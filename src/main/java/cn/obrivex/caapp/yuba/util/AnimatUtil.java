/*
 * Drives three property animations on caller-supplied views: a repeating full-turn spin of an
 * image, and two mirrored 400 ms cross-fades between a command layout and a hint text. Each method
 * builds its ObjectAnimator or AnimatorSet, attaches a listener and starts it at once, so every
 * call begins a fresh animation. The spin reports back through AnimatEndCallBack: the caller first
 * receives the animator and later hears when it ends. The two cross-fades take no callback and
 * reset the hint text's scale in their own end listener.
 */
package cn.obrivex.caapp.yuba.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AnimatUtil {

    private static final String TAG = "AnimatUtil";

    /**
     * Spins the image one full turn per 500 ms run, repeated 4 more times, so 5 turns take about
     * 2500 ms in all; a null view or callback starts nothing and calls nothing back.
     */
    public static void startCicleAnimat(ImageView openCircleIv, final AnimatEndCallBack callBack) {
        if (openCircleIv == null || callBack == null) {
            return;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(openCircleIv, "rotation", 0f, 360f);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(4);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callBack.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled spin also reaches onAnimationEnd, which the platform calls after a
                // cancel, so the caller hears about the end once either way.
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The animator is passed out before start(), so the caller holds it while it runs and can
        // cancel it; that cancel then ends in callBack.onAnimationEnd().
        callBack.getObjectAnimator(objectAnimator);
        objectAnimator.start();

    }

    /**
     * Fades the command layout out while shrinking it to half size, and fades the hint text in
     * while shrinking it from 1.5x to normal size. All six animators run at once and share the
     * set's 400 ms duration.
     */
    public static void startTextAnimat(RelativeLayout commandLayout, TextView openHintTv) {
        if (commandLayout == null || openHintTv == null) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(commandLayout, "alpha", 1f, 0f);
        ObjectAnimator caxScaleX = ObjectAnimator.ofFloat(commandLayout, "scaleX", 1f, 0.5f);
        ObjectAnimator caxScaleY = ObjectAnimator.ofFloat(commandLayout, "scaleY", 1f, 0.5f);
        ObjectAnimator hintTvObjectAnimator = ObjectAnimator.ofFloat(openHintTv, "alpha", 0f, 1f);
        ObjectAnimator hintTvScaleX = ObjectAnimator.ofFloat(openHintTv, "scaleX", 1.5f, 1f);
        ObjectAnimator hintTvScaleY = ObjectAnimator.ofFloat(openHintTv, "scaleY", 1.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, caxScaleX, caxScaleY, hintTvObjectAnimator, hintTvScaleX, hintTvScaleY);
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the hint back to scale 1 on end; since the platform calls this after a
                // cancel too, a run stopped midway still leaves the hint at normal size.
                openHintTv.setScaleX(1f);
                openHintTv.setScaleY(1f);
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
     * Reverses startTextAnimat: the command layout fades in and grows from 0.5 to 1 while the hint
     * fades out and grows to 1.5x, all over 400 ms.
     */
    public static void openSuccTextAnimat(final TextView openHintTv, RelativeLayout commandLayout) {
        if (openHintTv == null || commandLayout == null) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(commandLayout, "alpha", 0f, 1f);
        ObjectAnimator caxScaleX = ObjectAnimator.ofFloat(commandLayout, "scaleX", 0.5f, 1f);
        ObjectAnimator caxScaleY = ObjectAnimator.ofFloat(commandLayout, "scaleY", 0.5f, 1f);


        AnimatorSet animatorSet = new AnimatorSet();
        // Read before any animator runs, so it holds the hint's alpha from before this animation,
        // which the end listener puts back.
        final float openHintTvAlpha = openHintTv.getAlpha();
        animatorSet.playTogether(objectAnimator, caxScaleX, caxScaleY);
        // A second playTogether on the same set adds these animators without ordering them after
        // the first group, so all six start together.
        animatorSet.playTogether(ObjectAnimator.ofFloat(openHintTv, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(openHintTv, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(openHintTv, "scaleY", 1f, 1.5f));
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts back the saved alpha and scale 1, so after the fade the hint's properties
                // hold their pre-animation values, not the animated end values.
                openHintTv.setAlpha(openHintTvAlpha);
                openHintTv.setScaleX(1f);
                openHintTv.setScaleY(1f);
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
     * Callback for startCicleAnimat: getObjectAnimator is called once before the spin starts,
     * onAnimationEnd once when it finishes or is cancelled.
     */
    public interface AnimatEndCallBack {
        void onAnimationEnd();

        void getObjectAnimator(ObjectAnimator objectAnimator);

    }
}
