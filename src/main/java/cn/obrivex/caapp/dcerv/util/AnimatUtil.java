/*
 * Starts one-shot view animations: a spinning icon, fade-and-scale swaps of text layouts,
 * horizontal slides that trade one layout for another, and bursts of generated ImageViews that fly
 * outward and fade. Each public method builds animators from the views and offsets it is given and
 * starts them at once, and only the constant durations are shared between calls. Completion goes
 * to AnimatEndCallBack or to a caller's Animator.AnimatorListener, often after the outgoing view
 * has been hidden or reset. Right and left, open and close methods mirror each other, and the
 * OnPowerOn variants stretch their slides to POWER_ON_ANIM_DURATION. All of them touch views, so
 * they belong on the UI thread.
 */
package cn.obrivex.caapp.dcerv.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import com.github.mikephil.charting.utils.Utils;

/**
 * 第一层界面动画类
 */

public class AnimatUtil {

    private static final int DUST_ANIM_DURATION = 2000;
    /**
     * Base radius in pixels of the ring where dust particles start. startDustAnim adds a random 0
     * to 200 to it, so particles start 300 to 500 pixels from the centre point.
     */
    private static final int RADII_300 = 300;
    private static final int RADII_400 = 400;
    private static final int RADII_500 = 500;

    private static final String TAG = "AnimatUtil";
    /**
     * Length in milliseconds of the slides in the OnPowerOn variants, where the matching plain
     * methods use 800. Some fades in those variants keep shorter fixed lengths of 200 or 400 ms.
     * The field is static and not final, so changing it changes all of those variants at once.
     */
    private static int POWER_ON_ANIM_DURATION = 1500;

    /**
     * 旋转动画
     */
    public static void startCicleAnimat(ImageView view, final AnimatEndCallBack callBack, boolean isOpen) {
        // Both the view and the callback are required. If either is null the method returns
        // without spinning and without calling back.
        if (view != null && callBack != null) {
            // Rotation is animated from an explicit 0, so any rotation the view already had is
            // replaced on the first frame.
            final ObjectAnimator cicleAnim = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
            cicleAnim.setDuration(500);
            // RESTART, together with the repeat count of 4 set below, makes each 500 ms turn begin
            // again at 0 degrees. The icon turns five times, 2500 ms in all, before onAnimationEnd
            // fires.
            cicleAnim.setRepeatMode(ValueAnimator.RESTART);
            if (isOpen) {
                cicleAnim.setRepeatCount(4);
            } else {
                cicleAnim.setRepeatCount(4);
            }
            cicleAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the end event is passed to the caller. Start and repeat events are not
                    // forwarded.
                    callBack.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled spin also reaches onAnimationEnd, which the platform calls after
                    // a cancel, so callers hear about the end either way.
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The animator is handed to the caller before it starts, so the caller can keep a
            // reference to the running spin. Only this method in the class calls
            // getObjectAnimator.
            callBack.getObjectAnimator(cicleAnim);
            cicleAnim.start();
        }
    }

    /**
     * 关闭，打开成功文字动画
     */
    public static void startTextAnimat(RelativeLayout layout, TextView openHintTv) {
        // Both views are required. With either null, nothing animates.
        if (layout != null && openHintTv != null) {
            // The container fades out and shrinks to half size. At the same time the hint text
            // fades in and shrinks from 1.5 times to normal size.
            final ObjectAnimator openInLayoutAlphaAnim = ObjectAnimator.ofFloat(layout, "alpha", 1.0f, 0.0f);
            ObjectAnimator openInLayoutScaleXAnim = ObjectAnimator.ofFloat(layout, "scaleX", 1.0f, 0.5f);
            ObjectAnimator openInLayoutScaleYAnim = ObjectAnimator.ofFloat(layout, "scaleY", 1.0f, 0.5f);
            ObjectAnimator openHintTvAlphaAnim = ObjectAnimator.ofFloat(openHintTv, "alpha", 0.0f, 1.0f);
            ObjectAnimator openHintTvScaleXAnim = ObjectAnimator.ofFloat(openHintTv, "scaleX", 1.5f, 1.0f);
            ObjectAnimator openHintTvScaleYAnim = ObjectAnimator.ofFloat(openHintTv, "scaleY", 1.5f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(openInLayoutAlphaAnim, openInLayoutScaleXAnim, openInLayoutScaleYAnim,
                    openHintTvAlphaAnim, openHintTvScaleXAnim, openHintTvScaleYAnim);
            // This duration is set on the AnimatorSet, so it overrides the children and all six
            // property animations run side by side for 400 ms.
            animatorSet.setDuration(400);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The hint's scale is pinned to 1 after the run. The layout is left at alpha 0
                    // and half scale, which are the values openSuccTextAnimat animates it back
                    // from.
                    openHintTv.setScaleX(1.0f);
                    openHintTv.setScaleY(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }
    }

    public static void openSuccTextAnimat(TextView openHintTv, RelativeLayout layout,
                                          final AnimatEndCallBack callBack, final boolean isClosing) {
        // All three arguments must be non-null. Otherwise nothing animates and the callback never
        // runs.
        if (openHintTv != null && layout != null && callBack != null) {
            // Reverses the container part of startTextAnimat: alpha goes from 0 to 1 and scale
            // from 0.5 to 1, so the layout returns to full size.
            ObjectAnimator openInLayoutAlphaAnim = ObjectAnimator.ofFloat(layout, "alpha", 0.0f, 1.0f);
            ObjectAnimator openInLayoutScaleXAnim = ObjectAnimator.ofFloat(layout, "scaleX", 0.5f, 1.0f);
            ObjectAnimator openInLayoutScaleYAnim = ObjectAnimator.ofFloat(layout, "scaleY", 0.5f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            // Captured before anything runs, because the hint's own fade below drives its alpha to
            // 0. The end listener puts this value back.
            final float hintTvAlpha = openHintTv.getAlpha();
            animatorSet.playTogether(openInLayoutAlphaAnim, openInLayoutScaleXAnim, openInLayoutScaleYAnim);
            if (!isClosing) {
                ObjectAnimator openHintTvAlphaAnim = ObjectAnimator.ofFloat(openHintTv, "alpha", 1.0f, 0.0f);
                ObjectAnimator openHintTvScaleXAnim = ObjectAnimator.ofFloat(openHintTv, "scaleX", 1.0f, 1.5f);
                ObjectAnimator openHintTvScaleYAnim = ObjectAnimator.ofFloat(openHintTv, "scaleY", 1.0f, 1.5f);
                // A second playTogether on the same set adds these three animators to the first
                // three. When the run is not closing, all six start together.
                animatorSet.playTogether(openHintTvAlphaAnim, openHintTvScaleXAnim, openHintTvScaleYAnim);
            }
            // This duration overrides every child duration, so both groups take 400 ms.
            animatorSet.setDuration(400);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The callback fires before the hint is restored. When the run is not closing,
                    // the hint is therefore still at alpha 0 and scale 1.5 inside the callback.
                    callBack.onAnimationEnd();
                    if (!isClosing) {
                        // Restores the alpha captured at the start and resets scale to 1, so the
                        // hint does not keep its faded, enlarged end state. On a closing run the
                        // hint was never animated and is left alone.
                        openHintTv.setAlpha(hintTvAlpha);
                        openHintTv.setScaleX(1.0f);
                        openHintTv.setScaleY(1.0f);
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
    }

    /**
     * 开启按钮动画
     */
    public static void powerBtnOpenAnimat(ImageView imageView, LinearInterpolator interpolator,
                                          final AnimatEndCallBack callBack, float transY) {
        // The image and the interpolator are required. The callback is optional and is checked
        // only at the end.
        if (imageView != null && interpolator != null) {
            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0, transY);
            // The linear interpolator is applied to the translation only. The two scale animators
            // keep the ObjectAnimator default, which eases in and out, so the move and the shrink
            // follow different curves over the same 800 ms.
            translationY.setInterpolator(interpolator);
            // The image shrinks to a third of its size while it moves down by transY. For example,
            // with transY 300 it ends 300 pixels lower at scale 0.33.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.33f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.33f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY, scaleX, scaleY);
            animatorSet.setDuration(800);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (callBack != null) {
                        callBack.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * 关闭按钮动画
     */
    public static void powerBtnCloseAnimat(ImageView imageView, LinearInterpolator interpolator,
                                           final AnimatEndCallBack callBack, float transY) {
        if (imageView != null && interpolator != null) {
            // Mirrors powerBtnOpenAnimat: translation runs from 0 to minus transY and scale grows
            // from 0.33 to 1, over 700 ms instead of 800. The start values are explicit, so the
            // first frame sets translation 0 and scale 0.33 whatever the image showed before.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0, -transY);
            translationY.setInterpolator(interpolator);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.33f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.33f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY, scaleX, scaleY);
            animatorSet.setDuration(700);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The callback is optional here, as in powerBtnOpenAnimat.
                    if (callBack != null) {
                        callBack.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * 首页控件布局逐渐显示动画
     */
    public static void controlVisibleAnimat(LinearLayout controlLy, float transY) {
        if (controlLy == null) {
            return;
        }
        // The layout slides up from transY to its laid-out position while it grows from nothing
        // and fades in, all over 800 ms. There is no listener, so nothing is reported when it
        // ends.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(controlLy, "translationY", transY, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(controlLy, "scaleX", 0, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(controlLy, "scaleY", 0, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(controlLy, "alpha", 0, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, scaleX, scaleY, alpha);
        animatorSet.setDuration(800);
        animatorSet.start();
    }

    /**
     * 首页控件布局逐渐消失动画
     */
    public static void controlInvisibleAnimat(final LinearLayout controlLy, float transY,
                                              final Animator.AnimatorListener listener) {
        // Only controlLy is null-checked. The end handler calls listener unconditionally, so
        // callers must pass one.
        if (controlLy == null) {
            return;
        }
        // Reverses controlVisibleAnimat but takes 1000 ms: the layout moves down from 0 to transY
        // while its scale and alpha fall to 0.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(controlLy, "translationY", 0, transY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(controlLy, "scaleX", 1.0f, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(controlLy, "scaleY", 1.0f, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(controlLy, "alpha", 1.0f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, scaleX, scaleY, alpha);
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout is taken out of layout with GONE before the listener runs, so the
                // listener already sees it hidden. Its translation, scale and alpha stay at their
                // end values, and controlVisibleAnimat animates back from explicit start values.
                controlLy.setVisibility(View.GONE);
                // Only the end event is forwarded. The listener never receives start, cancel or
                // repeat events from this set.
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
     * 首页底部控件布局逐渐显示动画
     */
    public static void bottomIvOpenAnimat(ImageView bottomIv, float imageScaleY) {
        if (bottomIv == null) {
            return;
        }
        // Width doubles while height scales to the caller's factor over 800 ms.
        // bottomIvCloseAnimat starts from these end values, so passing it a different imageScaleY
        // makes the height jump on its first frame.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(bottomIv, "scaleX", 1.0f, 2.0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(bottomIv, "scaleY", 1.0f, imageScaleY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.setDuration(800);
        animatorSet.start();
    }

    /**
     * 首页底部控件布局逐渐消失动画
     */
    public static void bottomIvCloseAnimat(ImageView bottomIv, float imageScaleY) {
        if (bottomIv == null) {
            return;
        }
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(bottomIv, "scaleX", 2.0f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(bottomIv, "scaleY", imageScaleY, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorY, objectAnimatorX);
        animatorSet.setDuration(800);
        animatorSet.start();
    }

    /**
     * 自动转换标题文字动画
     */
    public static void titleAuotChange(RelativeLayout toInLayout, RelativeLayout fromInLayout,
                                       RelativeLayout fromOutLayout, int pixel) {
        // All three layouts are required. If any is null, nothing animates.
        if (toInLayout == null || fromInLayout == null || fromOutLayout == null) {
            return;
        }

        // The three layouts shift left together by different amounts. With pixel 100, the incoming
        // layout moves from 200 to 0 and the middle one from 100 to minus 100 over 800 ms, while
        // the outgoing layout moves from 0 to minus 200 in only 400 ms.
        ObjectAnimator toInLayoutInAnimatX = ObjectAnimator.ofFloat(toInLayout, "translationX", 2 * pixel, 0);
        toInLayoutInAnimatX.setDuration(800);
        ObjectAnimator toInLayoutInAnimatAlpha = ObjectAnimator.ofFloat(toInLayout, "alpha", 0.0f, 1.0f);
        toInLayoutInAnimatAlpha.setDuration(400);

        ObjectAnimator fromInLayoutOutAnimatX = ObjectAnimator.ofFloat(fromInLayout, "translationX", pixel, -pixel);
        fromInLayoutOutAnimatX.setDuration(800);
        ObjectAnimator fromOutLayoutOutAnimatX = ObjectAnimator.ofFloat(fromOutLayout, "translationX", 0, -2 * pixel);
        fromOutLayoutOutAnimatX.setDuration(400);
        ObjectAnimator fromOutLayoutAnimatAlpha = ObjectAnimator.ofFloat(fromOutLayout, "alpha", 1.0f, 0.0f);
        fromOutLayoutAnimatAlpha.setDuration(400);
        // The set has no duration of its own, so each child keeps the duration set on it above.
        // Setting a duration on the set would override all of them.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(toInLayoutInAnimatX, fromInLayoutOutAnimatX, fromOutLayoutOutAnimatX);
        // after(400) delays the incoming fade-in by 400 ms, so the layout becomes opaque during
        // the second half of its 800 ms slide. The outgoing fade also waits 400 ms and starts just
        // as that layout's own slide ends, so both fades finish at 800 ms.
        animatorSet.play(toInLayoutInAnimatAlpha).after(400);
        animatorSet.play(fromOutLayoutAnimatAlpha).after(400);
        animatorSet.start();
    }

    /**
     * 标题右侧显示动画
     */
    public static void titleRightAnimat(ViewGroup titleInLayout, final ViewGroup titleOutLayout, int pixel) {
        if (titleInLayout == null || titleOutLayout == null) {
            return;
        }

        // Made visible first, because the animators change only alpha and translation, not
        // visibility. The alpha animation in the same set starts from 0.
        titleInLayout.setVisibility(View.VISIBLE);
        //控制在右侧进入完成后titleRightLy显示完全
        ObjectAnimator titleInRightLyAnimatX = ObjectAnimator.ofFloat(titleInLayout, "translationX", -pixel, 0);
        // The slides last 800 ms but both fades last 400 ms, and all four start together. The swap
        // of opacity is therefore complete halfway through the move.
        titleInRightLyAnimatX.setDuration(800);
        ObjectAnimator titleInRightLyAnimatAlpha = ObjectAnimator.ofFloat(titleInLayout, "alpha", 0.0f, 1.0f);
        titleInRightLyAnimatAlpha.setDuration(400);

        ObjectAnimator titleOutRightLyAnimatX = ObjectAnimator.ofFloat(titleOutLayout, "translationX", 0, pixel);
        titleOutRightLyAnimatX.setDuration(800);
        ObjectAnimator titleOutRightLyAnimatAlpha = ObjectAnimator.ofFloat(titleOutLayout, "alpha", 1.0f, 0.0f);
        titleOutRightLyAnimatAlpha.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleInRightLyAnimatX, titleOutRightLyAnimatX, titleOutRightLyAnimatAlpha, titleInRightLyAnimatAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The outgoing layout is hidden first, then its alpha and translation are reset to
                // their rest values. Because it is already INVISIBLE, restoring alpha to 1 does
                // not show it, and it is ready for a later call that makes it visible.
                titleOutLayout.setVisibility(View.INVISIBLE);
                titleOutLayout.setAlpha(1.0f);
                titleOutLayout.setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 标题右侧显示从开启到关闭
     */
    public static void titleRightAnimatOnPowerOn(ViewGroup titleInLayout, final ViewGroup titleOutLayout, int pixel) {
        if (titleInLayout == null || titleOutLayout == null) {
            return;
        }

        titleInLayout.setVisibility(View.VISIBLE);
        //控制在右侧进入完成后titleRightLy显示完全
        ObjectAnimator titleInRightLyAnimatX = ObjectAnimator.ofFloat(titleInLayout, "translationX", -pixel, 0);
        // Same moves as titleRightAnimat, but the slides run for POWER_ON_ANIM_DURATION. The
        // incoming fade keeps 400 ms, while the outgoing fade is stretched to the full slide, so
        // the old layout keeps fading until the move ends.
        titleInRightLyAnimatX.setDuration(POWER_ON_ANIM_DURATION);
        ObjectAnimator titleInRightLyAnimatAlpha = ObjectAnimator.ofFloat(titleInLayout, "alpha", 0.0f, 1.0f);
        titleInRightLyAnimatAlpha.setDuration(400);

        ObjectAnimator titleOutRightLyAnimatX = ObjectAnimator.ofFloat(titleOutLayout, "translationX", 0, pixel);
        titleOutRightLyAnimatX.setDuration(POWER_ON_ANIM_DURATION);
        ObjectAnimator titleOutRightLyAnimatAlpha = ObjectAnimator.ofFloat(titleOutLayout, "alpha", 1.0f, 0.0f);
        titleOutRightLyAnimatAlpha.setDuration(POWER_ON_ANIM_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleInRightLyAnimatX, titleOutRightLyAnimatX, titleOutRightLyAnimatAlpha, titleInRightLyAnimatAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Unlike titleRightAnimat, only visibility changes here, and the outgoing layout
                // stays at alpha 0 with translationX equal to pixel. The title and info
                // in-animations in this class start from explicit alpha and translation values, so
                // those values are set again when the layout is next brought in.
                titleOutLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 标题右侧退出动画
     *
     * @param titleOutLayout 标题在左侧进入时退出的layout
     * @param titleInLayout  标题在左侧进入
     * @param pixel          位移
     */
    public static void titleLeftAnimat(ViewGroup titleOutLayout, ViewGroup titleInLayout, int pixel) {
        // Both layouts are required. If either is null, nothing animates.
        if (titleOutLayout == null || titleInLayout == null) {
            return;
        }
        titleInLayout.setVisibility(View.VISIBLE);
        // Mirrors titleRightAnimat: the outgoing layout leaves to the left (0 to minus pixel) and
        // the incoming one arrives from the right (pixel to 0). Each slide takes 800 ms and each
        // fade 400 ms.
        ObjectAnimator titlOutlyAnimatX = ObjectAnimator.ofFloat(titleOutLayout, "translationX", 0, -pixel);
        titlOutlyAnimatX.setDuration(800);
        ObjectAnimator titlOutlyAnimatAlpha = ObjectAnimator.ofFloat(titleOutLayout, "alpha", 1.0f, 0.0f);
        titlOutlyAnimatAlpha.setDuration(400);
        ObjectAnimator titlInAnimatX = ObjectAnimator.ofFloat(titleInLayout, "translationX", pixel, 0);
        titlInAnimatX.setDuration(800);
        ObjectAnimator titleInAnimatAlpha = ObjectAnimator.ofFloat(titleInLayout, "alpha", 0.0f, 1.0f);
        titleInAnimatAlpha.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titlOutlyAnimatX, titlInAnimatX, titlOutlyAnimatAlpha, titleInAnimatAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Same tidy-up as titleRightAnimat: hide the outgoing layout, then restore alpha 1
                // and translation 0 while it is hidden.
                titleOutLayout.setVisibility(View.INVISIBLE);
                titleOutLayout.setAlpha(1.0f);
                titleOutLayout.setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 信息栏右侧显示动画
     */
    public static void infoRightAnimat(ViewGroup infoInLayout, final ViewGroup infoOutLayout, int pixel) {
        if (infoInLayout == null || infoOutLayout == null) {
            return;
        }
        // Made visible before the animators start. The slide begins at minus pixel, so the layout
        // first appears one offset to the left of its resting place.
        infoInLayout.setVisibility(View.VISIBLE);
        ObjectAnimator infoInLayoutAnimatX = ObjectAnimator.ofFloat(infoInLayout, "translationX", -pixel, 0);
        infoInLayoutAnimatX.setDuration(800);
        ObjectAnimator infoInLayoutAnimatAlpha = ObjectAnimator.ofFloat(infoInLayout, "alpha", 0.0f, 1.0f);
        infoInLayoutAnimatAlpha.setDuration(200);

        ObjectAnimator infoOutLayoutAnimatX = ObjectAnimator.ofFloat(infoOutLayout, "translationX", 0, pixel);
        infoOutLayoutAnimatX.setDuration(800);
        ObjectAnimator infoOutLayoutAnimatAlpha = ObjectAnimator.ofFloat(infoOutLayout, "alpha", 1.0f, 0.0f);
        infoOutLayoutAnimatAlpha.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(infoInLayoutAnimatX, infoOutLayoutAnimatX);
        // The fades are short and delayed. After a 200 ms wait, the outgoing layout fades out and
        // the incoming one fades in over 200 ms, so the swap of opacity happens between 200 and
        // 400 ms of the 800 ms slide.
        animatorSet.play(infoOutLayoutAnimatAlpha).after(200);
        animatorSet.play(infoInLayoutAnimatAlpha).after(200);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than INVISIBLE, so the outgoing layout gives up its space in the
                // parent. Its alpha stays at 0 and its translation at pixel.
                infoOutLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 信息栏右侧显示(开启——关闭)动画
     */
    public static void infoRightAnimatOnPowerOn(ViewGroup infoInLayout, final ViewGroup infoOutLayout, int pixel) {
        if (infoInLayout == null || infoOutLayout == null) {
            return;
        }
        infoInLayout.setVisibility(View.VISIBLE);
        ObjectAnimator infoInLayoutAnimatX = ObjectAnimator.ofFloat(infoInLayout, "translationX", -pixel, 0);
        infoInLayoutAnimatX.setDuration(POWER_ON_ANIM_DURATION);
        ObjectAnimator infoInLayoutAnimatAlpha = ObjectAnimator.ofFloat(infoInLayout, "alpha", 0.0f, 1.0f);
        infoInLayoutAnimatAlpha.setDuration(200);

        ObjectAnimator infoOutLayoutAnimatX = ObjectAnimator.ofFloat(infoOutLayout, "translationX", 0, pixel);
        infoOutLayoutAnimatX.setDuration(POWER_ON_ANIM_DURATION);
        ObjectAnimator infoOutLayoutAnimatAlpha = ObjectAnimator.ofFloat(infoOutLayout, "alpha", 1.0f, 0.0f);
        // Shortened by 200 ms to match its 200 ms delay, so this fade ends exactly when the slides
        // do. With 1500, it runs from 200 to 1500 ms.
        infoOutLayoutAnimatAlpha.setDuration(POWER_ON_ANIM_DURATION - 200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(infoInLayoutAnimatX, infoOutLayoutAnimatX);
        // These delays work as in infoRightAnimat. Only the outgoing fade is stretched, and the
        // incoming fade still finishes at 400 ms.
        animatorSet.play(infoOutLayoutAnimatAlpha).after(200);
        animatorSet.play(infoInLayoutAnimatAlpha).after(200);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // As in infoRightAnimat, the outgoing layout ends GONE, at alpha 0 and translation
                // pixel.
                infoOutLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 信息栏左侧隐藏动画
     */
    public static void infoLeftAnimat(ViewGroup infoOutLayout, final ViewGroup infoInLayout, int pixel) {
        if (infoOutLayout == null || infoInLayout == null) {
            return;
        }

        infoInLayout.setVisibility(View.VISIBLE);
        // Mirrors infoRightAnimat: the outgoing layout slides left from 0 to minus pixel and the
        // incoming one slides in from pixel to 0. The 200 ms fades start after the same 200 ms
        // delay.
        ObjectAnimator infoOutLayoutAnimatX = ObjectAnimator.ofFloat(infoOutLayout, "translationX", 0, -pixel);
        infoOutLayoutAnimatX.setDuration(800);
        ObjectAnimator infoOutLayoutAnimatAlpha = ObjectAnimator.ofFloat(infoOutLayout, "alpha", 1.0f, 0.0f);
        infoOutLayoutAnimatAlpha.setDuration(200);
        ObjectAnimator infoInLayoutAnimatX = ObjectAnimator.ofFloat(infoInLayout, "translationX", pixel, 0);
        infoInLayoutAnimatX.setDuration(800);
        ObjectAnimator infoInLayoutAnimatAlpha = ObjectAnimator.ofFloat(infoInLayout, "alpha", 0.0f, 1.0f);
        infoInLayoutAnimatAlpha.setDuration(200);

        /**
         * 信息栏左侧隐藏动画
         */
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(infoOutLayoutAnimatX, infoInLayoutAnimatX);
        animatorSet.play(infoOutLayoutAnimatAlpha).after(200);
        animatorSet.play(infoInLayoutAnimatAlpha).after(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The outgoing layout ends GONE, at alpha 0 and translationX minus pixel.
                infoOutLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * pm25  缩小——》放大  动画(右侧出现)
     */
    public static void pmLayoutRightAnimation(final RelativeLayout showInfoLy,
                                              final RelativeLayout showPm25Ly, final AnimatEndCallBack callBack) {

        if (showInfoLy != null && showPm25Ly != null) {
            // These are view animations, which change only how the views are drawn, not their
            // alpha, scale or visibility properties. Each view therefore looks as before once its
            // animation ends. The info layout grows from half size, anchored at its left edge and
            // vertical centre (pivot 0 and 0.5 of its own size).
            Animation showInfoLyAnimScaleReverse = new ScaleAnimation(
                    0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            // The PM2.5 layout shrinks toward its right edge (pivot 1 and 0.5) while it fades out.
            Animation showPm25LyAnimScaleReverse = new ScaleAnimation(
                    1f, 0.5f, 1f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );

            AlphaAnimation showInfoLyAnimAlphaReverse = new AlphaAnimation(0.0f, 1.0f);
            AlphaAnimation showPm25LyAnimAlphaReverse = new AlphaAnimation(1.0f, 0.0f);

            // Passing true makes the set share its interpolator with its children. The 800 ms
            // duration set on the set is pushed down to both the alpha and the scale animation
            // inside it.
            AnimationSet showInfoLyAnimationSetReverse = new AnimationSet(true);
            showInfoLyAnimationSetReverse.addAnimation(showInfoLyAnimAlphaReverse);
            showInfoLyAnimationSetReverse.addAnimation(showInfoLyAnimScaleReverse);
            showInfoLyAnimationSetReverse.setDuration(800);

            AnimationSet showPm25LyAnimationSetReverse = new AnimationSet(true);
            showPm25LyAnimationSetReverse.addAnimation(showPm25LyAnimAlphaReverse);
            showPm25LyAnimationSetReverse.addAnimation(showPm25LyAnimScaleReverse);
            showPm25LyAnimationSetReverse.setDuration(800);
            // Only the outgoing set has a listener. Both sets start in this call with the same
            // duration, so its end stands for the end of the pair.
            showPm25LyAnimationSetReverse.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (callBack != null) {
                        callBack.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The two sets are started one right after the other, with nothing in between.
            showInfoLy.startAnimation(showInfoLyAnimationSetReverse);
            showPm25Ly.startAnimation(showPm25LyAnimationSetReverse);
        }
    }

    /**
     * pm25  缩小——》放大  动画(右侧出现)
     */
    public static void pmLayoutRightAnimationOnPowerOn(final RelativeLayout showInfoLy,
                                                       final RelativeLayout showPm25Ly, final AnimatEndCallBack callBack) {

        if (showInfoLy != null && showPm25Ly != null) {
            Animation showInfoLyAnimScaleReverse = new ScaleAnimation(
                    0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            Animation showPm25LyAnimScaleReverse = new ScaleAnimation(
                    1f, 0.5f, 1f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );

            AlphaAnimation showInfoLyAnimAlphaReverse = new AlphaAnimation(0.0f, 1.0f);
            AlphaAnimation showPm25LyAnimAlphaReverse = new AlphaAnimation(1.0f, 0.0f);

            AnimationSet showInfoLyAnimationSetReverse = new AnimationSet(true);
            showInfoLyAnimationSetReverse.addAnimation(showInfoLyAnimAlphaReverse);
            showInfoLyAnimationSetReverse.addAnimation(showInfoLyAnimScaleReverse);
            // Same as pmLayoutRightAnimation, except that both sets run for POWER_ON_ANIM_DURATION
            // instead of 800 ms.
            showInfoLyAnimationSetReverse.setDuration(POWER_ON_ANIM_DURATION);

            AnimationSet showPm25LyAnimationSetReverse = new AnimationSet(true);
            showPm25LyAnimationSetReverse.addAnimation(showPm25LyAnimAlphaReverse);
            showPm25LyAnimationSetReverse.addAnimation(showPm25LyAnimScaleReverse);
            showPm25LyAnimationSetReverse.setDuration(POWER_ON_ANIM_DURATION);
            showPm25LyAnimationSetReverse.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (callBack != null) {
                        callBack.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            showInfoLy.startAnimation(showInfoLyAnimationSetReverse);
            showPm25Ly.startAnimation(showPm25LyAnimationSetReverse);
        }
    }

    /**
     * pm25  放大——》缩小   动画(右侧隐藏)
     */
    public static void pmLayoutLeftAnimation(final RelativeLayout showPm25Ly,
                                             final RelativeLayout showInfoLy, final AnimatEndCallBack callBack) {
        // The argument order is reversed from pmLayoutRightAnimation: the PM2.5 layout comes first
        // here.
        if (showInfoLy != null && showPm25Ly != null) {
            // The pivots are swapped relative to the right-hand version. The PM2.5 layout shrinks
            // toward its left edge, and the info layout grows from its right edge.
            Animation showPm25LyAnimationScale = new ScaleAnimation(
                    1f, 0.5f, 1f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            Animation showInfoLyAnimationScale = new ScaleAnimation(
                    0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            AlphaAnimation showPm25LyAnimationAlpha = new AlphaAnimation(1.0f, 0.0f);
            AlphaAnimation showInfoLyAnimationAlpha = new AlphaAnimation(0.0f, 1.0f);

            AnimationSet showPm25AnimationSet = new AnimationSet(true);
            showPm25AnimationSet.addAnimation(showPm25LyAnimationAlpha);
            showPm25AnimationSet.addAnimation(showPm25LyAnimationScale);
            showPm25AnimationSet.setDuration(800);

            AnimationSet showInfoLyAnimationSet = new AnimationSet(true);
            showInfoLyAnimationSet.addAnimation(showInfoLyAnimationAlpha);
            showInfoLyAnimationSet.addAnimation(showInfoLyAnimationScale);
            showInfoLyAnimationSet.setDuration(800);
            // Here the listener sits on the incoming info layout's set. Both sets last 800 ms, so
            // the callback still marks the end of both.
            showInfoLyAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (callBack != null) {
                        callBack.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            showPm25Ly.startAnimation(showPm25AnimationSet);
            showInfoLy.startAnimation(showInfoLyAnimationSet);
        }
    }


    public static void airConJointLayoutRightAnimation(ImageView airConJointBg,
                                                       ImageView showAir, int pixel) {
        if (airConJointBg == null || showAir == null) {
            return;
        }
        // The background is made visible and slides in from the left over 800 ms, while the other
        // image slides right and fades out over the full 800 ms. Nothing here hides showAir
        // afterwards, so it is left at alpha 0 and translation pixel.
        airConJointBg.setVisibility(View.VISIBLE);
        ObjectAnimator rightAnimX = ObjectAnimator.ofFloat(airConJointBg, "translationX", -pixel, 0);
        rightAnimX.setDuration(800);
        ObjectAnimator rightAnimAlpha = ObjectAnimator.ofFloat(airConJointBg, "alpha", 0.0f, 1.0f);
        rightAnimAlpha.setDuration(200);
        ObjectAnimator leftAnimX = ObjectAnimator.ofFloat(showAir, "translationX", 0, pixel);
        leftAnimX.setDuration(800);
        ObjectAnimator leftAnimAlpha = ObjectAnimator.ofFloat(showAir, "alpha", 1.0f, 0.0f);
        leftAnimAlpha.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        // The background fade waits 200 ms and then takes 200 ms, so it is fully opaque at 400 ms,
        // halfway through its slide. The order of play and playTogether calls does not matter,
        // because the set schedules by these relations.
        animatorSet.play(rightAnimAlpha).after(200);
        animatorSet.playTogether(leftAnimX, leftAnimAlpha, rightAnimX);
        animatorSet.start();
    }

    public static void airConJointLayoutRightAnimationOnPowerOn(ImageView airConJointBg, ImageView showAir,
                                                                int pixel) {
        if (airConJointBg == null || showAir == null) {
            return;
        }
        // Power-on variant: both slides and the outgoing fade use POWER_ON_ANIM_DURATION. The
        // incoming fade keeps its 200 ms after a 200 ms wait.
        airConJointBg.setVisibility(View.VISIBLE);
        ObjectAnimator rightAnimX = ObjectAnimator.ofFloat(airConJointBg, "translationX", -pixel, 0);
        rightAnimX.setDuration(POWER_ON_ANIM_DURATION);
        ObjectAnimator rightAnimAlpha = ObjectAnimator.ofFloat(airConJointBg, "alpha", 0.0f, 1.0f);
        rightAnimAlpha.setDuration(200);
        ObjectAnimator leftAnimX = ObjectAnimator.ofFloat(showAir, "translationX", 0, pixel);
        leftAnimX.setDuration(POWER_ON_ANIM_DURATION);
        ObjectAnimator leftAnimAlpha = ObjectAnimator.ofFloat(showAir, "alpha", 1.0f, 0.0f);
        leftAnimAlpha.setDuration(POWER_ON_ANIM_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rightAnimAlpha).after(200);
        animatorSet.playTogether(leftAnimX, leftAnimAlpha, rightAnimX);
        animatorSet.start();
    }

    public static void airConJointLayoutLeftAnimation(final ImageView airConJointBg, ImageView showAir, int pixel) {
        if (airConJointBg == null || showAir == null) {
            return;
        }
        // Reverses airConJointLayoutRightAnimation: showAir is shown and slides in from the right
        // while the background slides left. Both fades take 400 ms and start at once, and the
        // background is faded to 0 but not hidden.
        showAir.setVisibility(View.VISIBLE);
        ObjectAnimator leftAnimX = ObjectAnimator.ofFloat(airConJointBg, "translationX", 0, -pixel);
        leftAnimX.setDuration(800);
        ObjectAnimator leftAnimAlpha = ObjectAnimator.ofFloat(airConJointBg, "alpha", 1.0f, 0.0f);
        leftAnimAlpha.setDuration(400);
        ObjectAnimator rightAnimX = ObjectAnimator.ofFloat(showAir, "translationX", pixel, 0);
        rightAnimX.setDuration(800);
        ObjectAnimator rightAnimAlpha = ObjectAnimator.ofFloat(showAir, "alpha", 0.0f, 1.0f);
        rightAnimAlpha.setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimX, rightAnimX, leftAnimAlpha, rightAnimAlpha);
        animatorSet.start();
    }

    /**
     * 绿植飘散动画
     *
     * @param operationIcon 开关控制图标
     */
    public static void startGreeneryAnim(final Context context, final ImageView operationIcon,
                                         final RelativeLayout dcervLayout, final Animator.AnimatorListener listener) {

        // There are no null checks: operationIcon and dcervLayout are used straight away, and
        // dcervLayout's layout params must be RelativeLayout.LayoutParams or the cast fails.
        // Measured sizes drive the flight paths, so both views should already have been measured.
        float operationIconHeight = operationIcon.getMeasuredHeight();
        float dcervLayoutMarginTop = ((RelativeLayout.LayoutParams) dcervLayout.getLayoutParams()).topMargin;
        float dcervLayoutHeight = dcervLayout.getMeasuredHeight();
        // Between 1 and 4 particles: a random value in [0,1) times 4, plus 1, truncates to 1, 2, 3
        // or 4.
        int leftGreeneryCount = (int) (Math.random() * 4 + 1);
        // Every particle is 25 by 62.5 dp, converted to pixels with the chart library's Utils and
        // truncated to int.
        int greeneryWidth = (int) Utils.convertDpToPixel(25);
        int greeneryHeight = (int) Utils.convertDpToPixel(62.5f);

        for (int i = 0; i < leftGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            // Every particle is centred in dcervLayout, so the translations below are offsets from
            // its centre.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Sets a random whole-degree tilt. The rotation animator below starts from 0, so it
            // replaces this tilt once it runs.
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);

            // Although it is named targetX, this is the end of the vertical move: a random share
            // of minus half the top margin, less the icon height minus the particle's measured
            // height. It is negative when the icon is taller than the particle, which moves the
            // particle upward.
            float targetX = (float) (Math.random() * -dcervLayoutMarginTop / 2 - (operationIconHeight - greenery.getMeasuredHeight()));
            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY",
                    0 - operationIconHeight / 2, targetX);
            // The horizontal end is targetX scaled by a random factor below i. The first particle
            // (i 0) therefore ends at 0 and moves only vertically, and later particles drift
            // further sideways as i grows.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX",
                    0, targetX * (float) (Math.random() * i));

            // A random 600 to 1800 ms, plus 800 ms per index. For example, i 2 with random 0.25
            // gives 0.75 × 1200 + 1600 = 2500 ms. Position and rotation share this length, so
            // later particles travel longer.
            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            // Each animator is started on its own rather than through a set, so nothing in this
            // group reports when it ends.
            translationY.start();
            translationX.start();

            // The fade in this group lasts 1500 ms from half opacity, so particles with longer
            // flights are already invisible while still moving.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(1500);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
        // 1 to 3 particles. They start half an icon height below centre and end at a positive
        // vertical offset of half the layout height plus up to half the icon height, so they move
        // downward.
        int topGreeneryCount = (int) (Math.random() * 3 + 1);
        for (int i = 0; i < topGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);


            float targetX = (float) (Math.random() * operationIconHeight / 2 + dcervLayoutHeight / 2);

            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY", 0 + operationIconHeight / 2, targetX);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX", 0, targetX * (float) (Math.random() * i));

            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            translationY.start();
            translationX.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(1500);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
        int rightGreeneryCount = (int) (Math.random() * 3 + 1);
        for (int i = 0; i < rightGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);

            // In this group the axes swap. The horizontal move runs from minus half the icon
            // height to a negative targetX at least half the layout height to the left. The
            // vertical drift is minus targetX times the random factor, which is downward.
            float targetX = (float) (Math.random() * -operationIconHeight / 2 - dcervLayoutHeight / 2);

            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX", 0 - operationIconHeight / 2, targetX);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY", 0, -targetX * (float) (Math.random() * i));

            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            translationY.start();
            translationX.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(1500);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
        // 1 to 3 particles that move right from half an icon height past centre. This group's fade
        // lasts 2500 ms and carries the caller's listener.
        int leftTopGreeneryCount = (int) (Math.random() * 3 + 1);
        for (int i = 0; i < leftTopGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);

            float targetX = (float) (Math.random() * operationIconHeight / 2 + dcervLayoutHeight / 2 + greenery.getWidth());

            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX", 0 + operationIconHeight / 2, targetX);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY", 0, -targetX * (float) (Math.random() * i));

            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            translationY.start();
            translationX.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(2500);
            // The listener is added to each particle of this group only. It gets one start and one
            // end per particle here, one to three of each, and nothing from the other groups. Its
            // 2500 ms outlasts the 1500 ms fades but not necessarily the longer flights.
            alphaAnim.addListener(listener);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
        // 0 to 3 particles, so this group and each of the three after it may add none at all.
        int rightBottomGreeneryCount = (int) (Math.random() * 4);
        for (int i = 0; i < rightBottomGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);
            // Uses the same vertical target formula as the first group, but both moves start a
            // quarter icon height off centre, up and to the right.
            float targetX = (float) (Math.random() * -dcervLayoutMarginTop / 2 - (operationIconHeight - greenery.getMeasuredHeight()));
            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY",
                    0 - operationIconHeight / 4, targetX);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX",
                    0 + operationIconHeight / 4, targetX * (float) (Math.random() * i));

            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            translationY.start();
            translationX.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(1500);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
        int leftBottomGreeneryCount = (int) (Math.random() * 4);
        for (int i = 0; i < leftBottomGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);
            // Same as the previous group, except that the start is a quarter icon height up and to
            // the left of centre.
            float targetX = (float) (Math.random() * -dcervLayoutMarginTop / 2 - (operationIconHeight - greenery.getMeasuredHeight()));
            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY",
                    0 - operationIconHeight / 4, targetX);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX",
                    0 - operationIconHeight / 4, targetX * (float) (Math.random() * i));

            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            translationY.start();
            translationX.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(1500);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
        int topLeftGreeneryCount = (int) (Math.random() * 4);
        for (int i = 0; i < topLeftGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);
            // Same downward target as the second group, starting a quarter icon height below and
            // to the right of centre.
            float targetX = (float) (Math.random() * operationIconHeight / 2 + dcervLayoutHeight / 2);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY",
                    0 + operationIconHeight / 4, targetX);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX",
                    operationIconHeight / 4, targetX * (float) (Math.random() * i));

            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            translationY.start();
            translationX.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(1500);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
        int topRightGreeneryCount = (int) (Math.random() * 4);
        for (int i = 0; i < topRightGreeneryCount; i++) {
            ImageView greenery = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(greeneryWidth, greeneryHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            greenery.setLayoutParams(params);
            greenery.setImageResource(R.drawable.dcerv_greenery);
            greenery.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            greenery.setRotation((int) (Math.random() * 360));
            dcervLayout.addView(greenery);
            float targetX = (float) (Math.random() * operationIconHeight / 2 + dcervLayoutHeight / 2);
            // Here each end is offset from its start. The particle moves down by targetX from a
            // quarter icon height below centre, and moves left by targetX times the random factor
            // from a quarter icon height left of centre.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(greenery, "translationY", 0 + operationIconHeight / 4, operationIconHeight / 4 + targetX);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(greenery, "translationX", 0 - operationIconHeight / 4, (0 - operationIconHeight / 4) - targetX * (float) (Math.random() * i));

            long duration = (long) ((Math.random() + 0.5) * 1200) + i * 800;
            translationY.setDuration(duration);
            translationX.setDuration(duration);
            translationY.start();
            translationX.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(greenery, "alpha", 0.5f, 0);
            alphaAnim.setDuration(1500);
            alphaAnim.start();

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(greenery, "rotation", 0, (float) Math.random() * 360);
            rotationAnim.setDuration(duration);
            rotationAnim.start();
        }
    }

    /**
     * Each dust particle gets a fresh wrap-content image of the circle drawable. With no layout
     * rules it sits at dcervLayout's top-left, so the translations in startDustAnim act as
     * coordinates from that corner.
     */
    private static ImageView getImageView(Context context) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.dcerv_pm25_circle);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * 空气颗粒动画
     */
    public static void startDustAnim(final Context context, final RelativeLayout dcervLayout, int dustSize,
                                     int dcervLayoutHeight, final Animator.AnimatorListener listener) {
        AnimatorSet dustAnimatorSet = new AnimatorSet();
        // The point the dust spreads from: x is half the passed dcervLayoutHeight, and y is a
        // fixed 175 dp converted to pixels.
        int operationIconCenterX = dcervLayoutHeight / 2;
        int operationIconCenterY = (int) Utils.convertDpToPixel(175);
        // A dustSize of 0 adds nothing. Every particle's animators go into the one shared set.
        for (int index = 0; index < dustSize; index++) {

            // A random whole angle from 0 to 359 and a random extra radius from 0 to 200. Together
            // they set the start distance (300 + r) and the outward travel (4 r).
            int angle = (int) (Math.random() * 360);
            double r = Math.random() * 200;
            double sinA = Math.sin(angle * Math.PI / 180);
            double cosA = Math.cos(angle * Math.PI / 180);
            final Dust dust;
            // Worked example for angle 30 and r 100: cos 0.866 and sin 0.5 give dx 346.4 and dy
            // 200. The particle starts 346.4 right of and 200 above the centre, and its end lies
            // another 346.4 right and 200 up. Screen y grows downward, hence the minus on dy.
            if (angle < 90) {
                double dx = (RADII_300 + r) * cosA;
                double dy = (RADII_300 + r) * sinA;
                dust = new Dust(operationIconCenterX + dx, operationIconCenterY - dy, getImageView(context));
                dust.transX = dust.x + cosA * r * 4;
                dust.transY = dust.y - sinA * r * 4;

            } else if (angle < 180) {
                double dx = (RADII_300 + r) * cosA;
                double dy = (RADII_300 + r) * sinA;
                // In this branch and the last one the signs flip, which reflects the point through
                // the centre. Angle 120 starts where the first branch's formula would put angle
                // 300, because the cosine and sine of an angle 180 degrees larger are the
                // negatives.
                dust = new Dust(operationIconCenterX - dx, operationIconCenterY + dy, getImageView(context));
                dust.transX = dust.x - cosA * r * 4;
                dust.transY = dust.y + sinA * r * 4;

            } else if (angle < 270) {
                double dx = (RADII_300 + r) * cosA;
                double dy = (RADII_300 + r) * sinA;
                // Same formula as the first branch.
                dust = new Dust(operationIconCenterX + dx, operationIconCenterY - dy, getImageView(context));
                dust.transX = dust.x + cosA * r * 4;
                dust.transY = dust.y - sinA * r * 4;
            } else {
                double dx = (RADII_300 + r) * cosA;
                double dy = (RADII_300 + r) * sinA;
                dust = new Dust(operationIconCenterX - dx, operationIconCenterY + dy, getImageView(context));
                dust.transX = dust.x - cosA * r * 4;
                dust.transY = dust.y + sinA * r * 4;
            }
            // Particles with even angles, about half of them, also grow from 0.2 to full scale.
            if (angle % 2 == 0) {
                dust.hasScaleAnim = true;
            }
            View dustView = dust.view;
            dcervLayout.addView(dustView);
            // The translation starts at the computed start point, so the particle's position comes
            // from its animator rather than from layout.
            ObjectAnimator translationXAnim1 = ObjectAnimator.ofFloat(dustView,
                    "translationX", (float) dust.x, (float) dust.transX);
            // A second leg runs only when transX2 is non-zero. The constructor leaves it at 0.0,
            // and in that case the single leg gets the full 2000 ms.
            if (dust.transX2 != 0.0) {
                translationXAnim1.setDuration(1000);
                ObjectAnimator translationXAnim2 = ObjectAnimator.ofFloat(dustView,
                        "translationX", (float) dust.transX, (float) dust.transX2);
                translationXAnim2.setDuration(1000);
                // playSequentially chains the two legs inside the shared set: the first leg's 1000
                // ms, then the second's 1000 ms.
                dustAnimatorSet.playSequentially(translationXAnim1, translationXAnim2);
            } else {
                translationXAnim1.setDuration(2000);
            }
            ObjectAnimator translationYAnim1 = ObjectAnimator.ofFloat(dustView,
                    "translationY", (float) dust.y, (float) dust.transY);
            if (dust.transY2 != 0.0) {
                // The vertical split is uneven, 800 then 1200 ms, so the two axes would change
                // legs at different times.
                translationYAnim1.setDuration(800);
                ObjectAnimator translationYAnim2 = ObjectAnimator.ofFloat(dustView,
                        "translationY", (float) dust.transY, (float) dust.transY2);
                translationYAnim2.setDuration(1200);
                dustAnimatorSet.playSequentially(translationYAnim1, translationYAnim2);
            } else {
                translationYAnim1.setDuration(2000);
            }
            // Each of these per-particle animators lasts 2000 ms, matching the single-leg paths.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dustView, "alpha", 1.0f, 0.0f);
            alphaAnim.setDuration(2000);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(dustView,
                    "rotation", 0, angle);
            rotateAnimator.setDuration(2000);
            if (dust.hasScaleAnim) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(dustView, "scaleX", 0.2f, 1f);
                scaleX.setDuration(2000);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(dustView, "scaleY", 0.2f, 1f);
                scaleY.setDuration(2000);
                // Repeated playTogether calls on one set only add animators. They all start when
                // the set starts, so every particle moves at once.
                dustAnimatorSet.playTogether(translationXAnim1, translationYAnim1, alphaAnim,
                        rotateAnimator, scaleX, scaleY);
            } else {
                dustAnimatorSet.playTogether(translationXAnim1, translationYAnim1,
                        alphaAnim, rotateAnimator);
            }
        }

        // The caller's listener is on the whole set. It hears one start and one end for the entire
        // burst, with the end coming after the longest child finishes.
        dustAnimatorSet.addListener(listener);
        dustAnimatorSet.start();
    }

    /**
     * Holds the per-particle values for startDustAnim: the start point, the end of the first
     * movement leg, an optional second leg, whether to scale, and the view that is drawn.
     */
    private static class Dust {
        double x;
        double y;
        double transX;
        double transY;
        /**
         * Second-leg targets. Zero means startDustAnim runs no second leg on that axis.
         */
        double transX2;
        double transY2;
        boolean hasScaleAnim = false;
        View view;

        /**
         * Only the start point and the view are set here. startDustAnim fills transX and transY
         * right after construction.
         */
        Dust(double x, double y, View view) {
            this.x = x;
            this.y = y;
            this.view = view;
        }
    }

    /**
     * Callback taken by the spin, text, power-button and PM2.5 methods. onAnimationEnd is their
     * completion hook.
     */
    public interface AnimatEndCallBack {
        void onAnimationEnd();

        /**
         * Receives the animator before it starts. Only startCicleAnimat calls it in this class.
         */
        void getObjectAnimator(ObjectAnimator objectAnimator);
    }
}
