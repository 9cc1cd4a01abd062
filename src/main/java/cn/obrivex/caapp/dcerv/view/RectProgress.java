/*
 * Draws a vertical rounded bar split into mDividerCount + 1 equal bands, filled from the bottom up
 * to mShowPercent. Touches only move mShowPercent until the finger is lifted or the gesture is
 * cancelled. At that point a percent is committed to both mShowPercent and mPercent, snapped to a
 * band top when mNeedResetLevel is set, and the listener hears of it only if the value changed.
 * The fill, background and dividers are clipped to the rounded shape, while the band labels are
 * drawn afterwards without the clip.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直的圆角矩形档位条。分隔线把条分成 dividerCount + 1 档，从下往上填充；
 * 第 n 档（共 N 档）对应的百分比为 n * 100 / N（取整），例如 3 档为 33、66、100。
 * 手指按下或拖动时跟随手指，抬起时（needResetLevel）对齐到手指所在的档位，
 * 档位变化后回调 OnProgressChangedListener(旧百分比, 新百分比)。setProgress 不回调。
 * 档位文字（charArray）从最高档往下排列，写在每一档的中间。
 */
public class RectProgress extends View {

    /**
     * Called only from a touch release, with the previously committed percent and the new one;
     * setProgress never reaches it.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(int oldPercent, int currentPercent);
    }

    private static final int COLOR_BG = 0xFFE5E5E5;
    private static final int COLOR_PROGRESS = 0xFF3CB4E6;
    private static final int COLOR_DIVIDER = 0xFFFFFFFF;
    private static final int COLOR_TEXT = 0xFF333333;

    private OnProgressChangedListener mChangedListener;
    /**
     * Corner radius in pixels; onDraw clamps it to half the shorter side.
     */
    private int mRectRadius;
    /**
     * Zero dividers gives a single band; levelCount is always this plus one.
     */
    private int mDividerCount;
    /**
     * When set, a release never commits below the first band, e.g. with 4 bands the lowest
     * committed value is 25.
     */
    private boolean mShouldHoldLowestLevel;
    /**
     * When set, a release commits the top of the band under the finger instead of the raw percent.
     */
    private boolean mNeedResetLevel;
    /**
     * Only when this is true is mDanwei appended to every label.
     */
    private boolean mHasDanwei;
    private String mDanwei = "";
    /**
     * Index 0 is written in the top band and each next entry one band lower; entries past the band
     * count are ignored.
     */
    private String[] mCharArray;
    /** 显示的百分比（拖动中可以不在档位上） */
    private float mShowPercent;
    /** 最近一次对齐后的百分比 */
    private int mPercent;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mClip = new Path();

    public RectProgress(Context context) {
        this(context, null);
    }

    public RectProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBgPaint.setColor(COLOR_BG);
        mProgressPaint.setColor(COLOR_PROGRESS);
        mDividerPaint.setColor(COLOR_DIVIDER);
        mDividerPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(COLOR_TEXT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setChangedListener(OnProgressChangedListener listener) {
        mChangedListener = listener;
    }

    public void setRectRadius(int rectRadius) {
        mRectRadius = rectRadius;
        invalidate();
    }

    public void setDividerCount(int dividerCount) {
        mDividerCount = dividerCount;
        invalidate();
    }

    public void setShouldHoldLowestLevel(boolean shouldHoldLowestLevel) {
        mShouldHoldLowestLevel = shouldHoldLowestLevel;
    }

    public void setNeedResetLevel(boolean needResetLevel) {
        mNeedResetLevel = needResetLevel;
    }

    public void setHasDanwei(boolean hasDanwei) {
        mHasDanwei = hasDanwei;
        invalidate();
    }

    public void setDanwei(String danwei) {
        mDanwei = danwei;
        invalidate();
    }

    public void setCharArray(String[] charArray) {
        mCharArray = charArray;
        invalidate();
    }

    /**
     * 设置百分比（0..100），不回调监听
     */
    public void setProgress(int percent) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        mPercent = Math.max(0, Math.min(100, percent));
        mShowPercent = mPercent;
        invalidate();
    }

    private int levelCount() {
        return mDividerCount + 1;
    }

    /**
     * 百分比所在的档位（1..N），0 表示空
     */
    private int levelOf(float percent) {
        int n = levelCount();
        // With 3 bands, 40% gives 1.2, which rounds up to band 2. The 0.0001 keeps a value sitting
        // on a band top, such as 50% with 2 bands giving 1.0, in that band even if float error
        // nudges it just above. A value of 0 gives band 0 (empty).
        int level = (int) Math.ceil(percent * n / 100f - 0.0001f);
        if (mShouldHoldLowestLevel && level < 1) {
            level = 1;
        }
        // Keeps the result in 0..N, so 100% with 3 bands stays at 3.
        return Math.max(0, Math.min(n, level));
    }

    private int percentOfLevel(int level) {
        // Integer division, so with 3 bands level 1 gives 33, level 2 gives 66 and level 3 gives
        // 100.
        return level * 100 / levelCount();
    }

    private float percentAt(float y) {
        float h = getHeight();
        if (h <= 0) {
            return 0;
        }
        // Y grows downward, so the bottom edge (y = h) maps to 0 and the top to 100; a finger
        // dragged outside the view is clamped to that range.
        return Math.max(0f, Math.min(100f, (h - y) * 100f / h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from stealing the vertical drag once it has started
                    // here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Down and move only change what is drawn; mPercent keeps the last committed value
                // until release.
                mShowPercent = percentAt(event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mShowPercent = percentAt(event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is committed the same way as a lift, using the last reported
                // Y.
                float touched = percentAt(event.getY());
                int newPercent;
                if (mNeedResetLevel) {
                    newPercent = percentOfLevel(levelOf(touched));
                } else {
                    // Without snapping the percent is truncated, e.g. 57.8 commits as 57.
                    newPercent = (int) touched;
                    if (mShouldHoldLowestLevel) {
                        newPercent = Math.max(newPercent, percentOfLevel(1));
                    }
                }
                int old = mPercent;
                mPercent = newPercent;
                mShowPercent = newPercent;
                invalidate();
                // Releasing at the same value as before, such as tapping the current band,
                // produces no callback.
                if (old != newPercent && mChangedListener != null) {
                    mChangedListener.onProgressChanged(old, newPercent);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // With w = 40, h = 200 and radius 30, the radius is cut to 20 so the path stays a capsule.
        float radius = Math.min(mRectRadius, Math.min(w, h) / 2f);
        mRect.set(0, 0, w, h);
        canvas.save();
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // The clip makes the fill and divider ends follow the rounded corners; restore() below
        // lifts it before the labels are drawn.
        canvas.clipPath(mClip);
        canvas.drawRect(mRect, mBgPaint);
        // With h = 200 and 25%, the fill starts at y = 150 and runs to the bottom.
        float top = h - h * mShowPercent / 100f;
        canvas.drawRect(0, top, w, h, mProgressPaint);
        int n = levelCount();
        float levelHeight = h / (float) n;
        // Draws N - 1 lines at equal spacing; the top and bottom edges get none.
        for (int i = 1; i < n; i++) {
            float y = i * levelHeight;
            canvas.drawLine(0, y, w, y, mDividerPaint);
        }
        canvas.restore();
        if (mCharArray != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Stops at whichever is shorter, the label array or the band count.
            for (int i = 0; i < mCharArray.length && i < n; i++) {
                String text = mCharArray[i];
                if (mHasDanwei && mDanwei != null) {
                    text = text + mDanwei;
                }
                float center = i * levelHeight + levelHeight / 2f;
                // Subtracting half of (ascent + descent) moves the baseline so the glyphs sit
                // vertically centred in band i.
                canvas.drawText(text, w / 2f, center - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
        }
    }
}
