package cn.obrivex.caapp.commonui.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

/**
 * Shows an activity's root view as a circle growing from a point (the tapped view's centre that
 * the caller passed in the intent) until it covers the whole view.
 */
public class RevealAnimation {

    private static final long DURATION = 400;

    private final View mView;
    private final Activity mActivity;
    private final Intent mIntent;

    public RevealAnimation(View view, Intent intent, Activity activity) {
        this.mView = view;
        this.mIntent = intent;
        this.mActivity = activity;
    }

    public void revealActivity(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float finalRadius = (float) (Math.max(mView.getWidth(), mView.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(mView, x, y, 0, finalRadius);
            circularReveal.setDuration(DURATION);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            mView.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
