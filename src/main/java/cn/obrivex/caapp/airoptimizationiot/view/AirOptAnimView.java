/*
 * Plays an endless two-image animation inside a FrameLayout: initView inflates view_air_opt_anim,
 * builds one AnimatorSet per image and starts both. Each set's end listener marks its own flag,
 * and only when both flags are true does playAnim restart both sets, so the images stay in step
 * even if one finishes later. clearAnim is the stop path: it detaches the listeners, cancels,
 * resets both images and drops the sets. After that, playAnim has nothing to start, because the
 * sets are built only in initView.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.util.DensityUtil;

public class AirOptAnimView extends FrameLayout {
    private Context mContext;
    private ImageView image1, image2;
    /**
     * clearAnim and playAnim act only when both sets exist.
     */
    private volatile AnimatorSet mAnimatorSet1;
    private volatile AnimatorSet mAnimatorSet2;
    /**
     * Each flag is false from its set's start to its end; the loop restarts once both are true.
     */
    private volatile boolean mIsAnimEnd1;
    private volatile boolean mIsAnimEnd2;
    public static final String TAG = "AirOptAnimView";
    public AirOptAnimView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AirOptAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_air_opt_anim, this, true);
        image1 = view.findViewById(R.id.iv_anim_1);
        image2 = view.findViewById(R.id.iv_anim_2);
        // At construction the sets are still null, so this call does nothing.
        clearAnim();
        setImageAnimSet1(image1);
        setImageAnimSet2(image2);
        playAnim();
    }

    public void clearAnim() {
        // Listeners are removed before cancel because AnimatorSet.cancel also calls
        // onAnimationEnd, which would otherwise find both flags true and start the loop again.
        if (mAnimatorSet1 != null && mAnimatorSet2 != null) {
            mAnimatorSet1.removeAllListeners();
            mAnimatorSet2.removeAllListeners();
            mAnimatorSet1.cancel();
            mAnimatorSet2.cancel();
            // Cancel leaves each image where the animation stopped, so translation, alpha and
            // scale are put back to neutral values by hand.
            image1.setTranslationX(0);
            image1.setTranslationY(0);
            image1.setAlpha(1);
            image1.setScaleX(1);
            image1.setScaleY(1);
            image2.setTranslationX(0);
            image2.setTranslationY(0);
            image2.setAlpha(1);
            image2.setScaleX(1);
            image2.setScaleY(1);
            mAnimatorSet1 = null;
            mAnimatorSet2 = null;
        }
    }

    /**
     * 播放动画
     */
    public void playAnim() {
        // Starting both sets together keeps the images in step; each set runs 3000 ms in total, as
        // traced below.
        if (mAnimatorSet1 != null && mAnimatorSet2 != null) {
            MyLog.i(TAG," playAnim ");
            mAnimatorSet1.start();
            mAnimatorSet2.start();
        }
    }

    /**
     * 设置动画集合1
     *
     * @param image1
     */
    private void setImageAnimSet1(ImageView image1) {

        // Phase 1, 0 to 1000 ms: image1 grows from nothing to 1.2 times its size.
        ObjectAnimator scaleXAnim1 = ObjectAnimator.ofFloat(image1, "scaleX", 0f, 1.2f);
        ObjectAnimator scaleYAnim1 = ObjectAnimator.ofFloat(image1, "scaleY", 0f, 1.2f);
        scaleXAnim1.setDuration(1000);
        scaleYAnim1.setDuration(1000);

        // Phase 2, 1000 to 1500 ms: it settles back to normal size.
        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(image1, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(image1, "scaleY", 1.2f, 1f);
        scaleXAnim2.setDuration(500);
        scaleYAnim2.setDuration(500);

        // Phase 3, 1500 to 2250 ms: it drifts 15 dp right and 12 dp up through evenly spaced
        // keyframes while shrinking to 0.7.
        ObjectAnimator translationXAnim0 = ObjectAnimator.ofFloat(image1, "translationX", 0f, DensityUtil.dp2px(mContext, 5), DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 15));
        ObjectAnimator translationYAnim0 = ObjectAnimator.ofFloat(image1, "translationY", 0f, -DensityUtil.dp2px(mContext, 4), -DensityUtil.dp2px(mContext, 8), -DensityUtil.dp2px(mContext, 12));
        translationXAnim0.setDuration(750);
        translationYAnim0.setDuration(750);

        ObjectAnimator scaleXAnim3 = ObjectAnimator.ofFloat(image1, "scaleX", 1f, 0.7f);
        ObjectAnimator scaleYAnim3 = ObjectAnimator.ofFloat(image1, "scaleY", 1f, 0.7f);
        scaleXAnim3.setDuration(750);
        scaleYAnim3.setDuration(750);

        // Phase 4, 2250 to 3000 ms: it retraces the same points to the origin and grows back to 1.
        ObjectAnimator translationXAnim1 = ObjectAnimator.ofFloat(image1, "translationX", DensityUtil.dp2px(mContext, 15), DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 5), 0f);
        ObjectAnimator translationYAnim1 = ObjectAnimator.ofFloat(image1, "translationY", -DensityUtil.dp2px(mContext, 12), -DensityUtil.dp2px(mContext, 8), -DensityUtil.dp2px(mContext, 4), 0f);
        translationXAnim1.setDuration(750);
        translationYAnim1.setDuration(750);

        ObjectAnimator scaleXAnim4 = ObjectAnimator.ofFloat(image1, "scaleX", 0.7f, 1f);
        ObjectAnimator scaleYAnim4 = ObjectAnimator.ofFloat(image1, "scaleY", 0.7f, 1f);
        scaleXAnim4.setDuration(750);
        scaleYAnim4.setDuration(750);


        // before() and after() chain the phases, and with() joins animators into the same phase,
        // so each phase starts only when the animator it follows has ended.
        mAnimatorSet1 = new AnimatorSet();
        mAnimatorSet1.play(scaleXAnim1).before(scaleXAnim2);
        mAnimatorSet1.play(scaleXAnim1).with(scaleYAnim1);
        mAnimatorSet1.play(scaleXAnim2).with(scaleYAnim2);
        mAnimatorSet1.play(translationXAnim0).after(scaleXAnim2);
        mAnimatorSet1.play(translationXAnim0).with(translationYAnim0);
        mAnimatorSet1.play(translationXAnim0).with(scaleXAnim3);
        mAnimatorSet1.play(translationXAnim0).with(scaleYAnim3);
        mAnimatorSet1.play(translationXAnim1).after(translationXAnim0);
        mAnimatorSet1.play(translationXAnim1).with(translationYAnim1);
        mAnimatorSet1.play(translationXAnim1).with(scaleXAnim4);
        mAnimatorSet1.play(translationXAnim1).with(scaleYAnim4);


        // Restarts the loop only when the other set has ended too, so whichever set finishes last
        // triggers it.
        mAnimatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimEnd1 = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimEnd1 = true;
                if (mIsAnimEnd1 && mIsAnimEnd2) {
                    playAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private void setImageAnimSet2(ImageView image2) {
        // Alpha is held at 0 for 500 ms, which keeps image2 hidden and delays its scale-up so that
        // it starts moving at 1500 ms, together with image1.
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(image2, "alpha", 0f, 0);
        alphaAnim2.setDuration(500);

        // Alpha held at 1 through the 1000 ms scale-up makes image2 visible from 500 ms onward.
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(image2, "alpha", 1f, 1.0f);
        alphaAnim1.setDuration(1000);


        ObjectAnimator scaleXAnim1 = ObjectAnimator.ofFloat(image2, "scaleX", 0f, 1);
        ObjectAnimator scaleYAnim1 = ObjectAnimator.ofFloat(image2, "scaleY", 0f, 1);
        scaleXAnim1.setDuration(1000);
        scaleYAnim1.setDuration(1000);


        // Phase 3 mirrors image1: image2 moves 15 dp left and 12 dp down while enlarging to 1.42.
        ObjectAnimator translationXAnim0 = ObjectAnimator.ofFloat(image2, "translationX", 0f, -DensityUtil.dp2px(mContext, 5), -DensityUtil.dp2px(mContext, 10), -DensityUtil.dp2px(mContext, 15));
        ObjectAnimator translationYAnim0 = ObjectAnimator.ofFloat(image2, "translationY", 0f, DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 12));
        translationXAnim0.setDuration(750);
        translationYAnim0.setDuration(750);


        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(image2, "scaleX", 1, 1.42f);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(image2, "scaleY", 1, 1.42f);
        scaleXAnim2.setDuration(750);
        scaleYAnim2.setDuration(750);

        // Phase 4 brings it back to the origin at scale 1, ending at 3000 ms like the first set.
        ObjectAnimator translationXAnim1 = ObjectAnimator.ofFloat(image2, "translationX", -DensityUtil.dp2px(mContext, 15), -DensityUtil.dp2px(mContext, 10), -DensityUtil.dp2px(mContext, 5), 0f);
        ObjectAnimator translationYAnim1 = ObjectAnimator.ofFloat(image2, "translationY", DensityUtil.dp2px(mContext, 12), DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4), 0f);
        translationXAnim1.setDuration(750);
        translationYAnim1.setDuration(750);


        ObjectAnimator scaleXAnima1 = ObjectAnimator.ofFloat(image2, "scaleX", 1.42f, 1f);
        ObjectAnimator scaleYAnima1 = ObjectAnimator.ofFloat(image2, "scaleY", 1.42f, 1f);
        scaleXAnima1.setDuration(750);
        scaleYAnima1.setDuration(750);


        mAnimatorSet2 = new AnimatorSet();
        mAnimatorSet2.play(alphaAnim2).before(scaleXAnim1);
        mAnimatorSet2.play(scaleXAnim1).with(alphaAnim1);
        mAnimatorSet2.play(scaleXAnim1).with(scaleYAnim1);
        mAnimatorSet2.play(translationXAnim0).after(scaleXAnim1);
        mAnimatorSet2.play(translationXAnim0).with(translationYAnim0);
        mAnimatorSet2.play(translationXAnim0).with(scaleXAnim2);
        mAnimatorSet2.play(translationXAnim0).with(scaleYAnim2);
        mAnimatorSet2.play(translationXAnim1).after(translationXAnim0);
        mAnimatorSet2.play(translationXAnim1).with(translationYAnim1);
        mAnimatorSet2.play(translationXAnim1).with(scaleXAnima1);
        mAnimatorSet2.play(translationXAnim1).with(scaleYAnima1);

        // Mirrors the first set's listener, so the restart happens in whichever callback sees both
        // flags set.
        mAnimatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimEnd2 = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimEnd2 = true;
                if (mIsAnimEnd1 && mIsAnimEnd2) {
                    playAnim();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


}
