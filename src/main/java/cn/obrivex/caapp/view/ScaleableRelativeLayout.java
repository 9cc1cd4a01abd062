/*
 * Shrinks the layout so content needing a given height fits into a smaller available height.
 * Callers set the required height (dp or px) and the available height, then call redraw. redraw
 * computes a scale factor and an upward shift and applies both as view transforms.
 */
package cn.obrivex.caapp.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

public class ScaleableRelativeLayout extends RelativeLayout {

    private static final String TAG = "ScaleableRelativeLayout";

    private Context mContext = null;
    private int mRequireHeight = 0;
    private int mRestHeight = 0;
    private float mScale = 1.0f;
    private float mOffset = 0.0f;

    private DisplayMetrics mMetrics;


    public ScaleableRelativeLayout(Context context) {
        super(context);
        this.init(context);
    }

    public ScaleableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ScaleableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScaleableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Display density is read once here for dp conversion.
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public void setRequireHeightDp(int height) {
        mRequireHeight = (int) this.convertDpToPixel(height);
    }

    public void setRequireHeightPx(int height) {
        mRequireHeight = height;
    }

    public void setRestHeightPx(int height) {
        mRestHeight = height;
    }

    private void computeScale() {
        // This only ever shrinks. When the required height fits, mScale keeps its previous value,
        // which is 1.0 until a shrink has happened. Required 1000 px and rest 800 px give 0.8.
        if (mRequireHeight > mRestHeight) {
            mScale = ((float) mRestHeight) / mRequireHeight;
        }
    }

    private void setScale() {
        this.setScaleX(mScale);
        this.setScaleY(mScale);
    }

    private void computeOffset() {
        if (mRequireHeight > mRestHeight) {
            // The subtraction and halving are integer arithmetic before the float store. Required
            // 1000 and rest 800 give -100, which moves the view up by half the height removed. An
            // odd difference such as 201 truncates to -100.
            mOffset = -(mRequireHeight - mRestHeight)/2;
        }
    }

    private void setTransaction() {
        this.setTranslationY(mOffset);
    }

    public void redraw() {

        this.computeScale();
        this.setScale();

        this.computeOffset();
        this.setTransaction();

        Log.d(TAG, "### mScale = " + mScale + "  mOffset = " + mOffset + "");

        this.invalidate();
    }

    private float convertDpToPixel(float dp) {
        if (mMetrics == null) {
            // Without metrics the dp value is returned unchanged, as if density were 1.
            return dp;
        }
        return (dp * mMetrics.density);
    }
}
