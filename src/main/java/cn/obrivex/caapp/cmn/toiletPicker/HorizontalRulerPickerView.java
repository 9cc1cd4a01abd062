/*
 * Draws a horizontally scrolling ruler with one tick per integer from a minimum to a maximum
 * value, and marks the value under the view's middle with a highlighted line and a rounded label
 * showing that value. Each value owns one cell of fixed width in content coordinates, starting at
 * x=0, and the scroll range is offset so that the first and last cells can each sit centred in the
 * view. A drag scrolls the content directly. On release the content either flings through an
 * OverScroller or snaps, and a tap scrolls to the tapped cell. computeScroll advances any
 * animation and snaps to the nearest cell once it ends, while every scroll change reports the
 * centred position and value to a listener. A value set before the first layout is stored and
 * applied in onLayout, because cell positions depend on the view width.
 */
package cn.obrivex.caapp.cmn.toiletPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class HorizontalRulerPickerView extends View {
	private static final int COLOR_SCALE = Color.rgb(0x83, 0x85, 0x92);
	private static final int COLOR_SCALE_CENTER = Color.rgb(0xff, 0xa0, 0x00);
	private static final int COLOR_TEXT = Color.rgb(0x8b, 0x8e, 0x9a);
	private static final int COLOR_TEXT_CENTER = Color.rgb(0x00, 0x00, 0x00);

	private String mUnitText;
	private int mMinValue;
	private int mMaxValue;
	/**
	 * Static, so every instance shares it. It is overwritten with width / itemWidth on each
	 * getItemWidth call and decides how many ticks drawScale visits and where edge fading applies.
	 */
	private static int ITEM_COUNT_PER_PAGE = 18;


	private Rect mRectScaleShort;
	private Rect mRectScaleNormal;
	private Rect mRectScaleLong;
	private Rect mRectScaleCenter;
	private Rect mRectCenterTopText;
	private Rect mRectCompute;
	private int mTextMarginTop;
	private int mScaleGap;

	private Paint mPaintTextCenter;
	private Paint mPaintText;
	private Paint mPaintScale;
	private Paint mPaintScaleCenter;

	private Paint mPaintLineRed;
	private Paint mPaintLineBlue;

	private OverScroller mOverScroller;

	private int mTouchSlop;
	private int mMaximumVelocity;
	private int mMinimumVelocity;
	private VelocityTracker mVelocityTracker;
	private int mLastTouchX;
	private boolean mIsDragging;
	private int mActivePointerId;

	public final static float MIN_HEIGHT_PX = 462;

	public HorizontalRulerPickerView(Context context) {
		// Defaults to the range 0..100, a gap of 10, an initial value of 30, no unit and density
		// 1.
		this(context, 0, 100, 10, 30, "", 1);
	}

	public HorizontalRulerPickerView(Context context, int minValue,
			int maxValue, int scaleGap, int initValue, String unit, float density) {
		super(context);
		mMinValue = minValue;
		mMaxValue = maxValue;
		mUnitText = unit;
		mRectCompute = new Rect();
		// Pixel sizes are design values scaled by density; all ticks are 8 units wide and differ
		// only in height.
		mRectScaleShort = new Rect(0, 0, (int) (8 * density),
				(int) (78 * density));
		mRectScaleNormal = new Rect(0, 0, (int) (8 * density),
				(int) (105 * density));
		mRectScaleLong = new Rect(0, 0, (int) (8 * density),
				(int) (130 * density));
		// The top is negative, so after drawCenter translates to the vertical centre, the centre
		// tick reaches 142 units above it and 130 below.
		mRectScaleCenter = new Rect(0, (int) (-142 * density),
				(int) (8 * density), (int) (130 * density));
		mRectCenterTopText = new Rect(0, 0, (int) (200 * density),
				(int) (90 * density));

		mTextMarginTop = (int) (40 * density);

		// The gap is raised to at least one tick width, so neighbouring ticks cannot overlap.
		if (scaleGap < mRectScaleShort.width()) {
			scaleGap = mRectScaleShort.width();
		}

		mScaleGap = scaleGap;

		// Before the first layout this only stores the position, because isOnLayout is still
		// false.
		setValue(initValue);
		{
			mPaintText = new Paint();
			mPaintText.setAntiAlias(true);
			mPaintText.setTextAlign(Paint.Align.CENTER);
			mPaintText.setStyle(Paint.Style.STROKE);
			mPaintText.setColor(COLOR_TEXT);
			mPaintText.setTextSize((int) (48 * density));
		}

		{
			mPaintTextCenter = new Paint();
			mPaintTextCenter.setAntiAlias(true);
			mPaintTextCenter.setTextAlign(Paint.Align.CENTER);
			mPaintTextCenter.setStyle(Paint.Style.STROKE);
			mPaintTextCenter.setColor(COLOR_TEXT_CENTER);
			mPaintTextCenter.setTextSize((int) (48 * density));
		}

		mPaintScale = new Paint();
		mPaintScale.setColor(COLOR_SCALE);

		mPaintScaleCenter = new Paint();
		mPaintScaleCenter.setColor(COLOR_SCALE_CENTER);

		mPaintLineRed = new Paint();
		mPaintLineRed.setColor(Color.RED);
		mPaintLineRed.setStyle(Paint.Style.STROKE);
		mPaintLineBlue = new Paint();
		mPaintLineBlue.setColor(Color.BLUE);
		mPaintLineBlue.setStyle(Paint.Style.STROKE);

		mOverScroller = new OverScroller(context, new DecelerateInterpolator());
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		mTouchSlop = viewConfiguration.getScaledTouchSlop();

		mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
		mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
	}

	private boolean isOnLayout = false;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout applies the stored initial position; later layouts keep the user's
		// scroll offset.
		if (!isOnLayout) {
			scrollTo(getLocationByPosition(mInitValuePosition).left, 0);
		}
		isOnLayout = true;
	}

	private int mInitValuePosition = 0;

	private void drawScale(Canvas canvas, int centerY, int itemWidth,
			int firstItem) {

		// Cells are drawn in content coordinates, and the canvas is already shifted by the scroll
		// offset, so startX centres each tick inside its cell.
		for (int i = 0; i < ITEM_COUNT_PER_PAGE; i++) {
			int position = firstItem + i;
			int startX = position * itemWidth + itemWidth / 2 - mRectScaleLong.width()
					/ 2;
			int value = position + mMinValue;
			String valueText = String.valueOf(value) + mUnitText;
			canvas.save();
			canvas.translate(startX, centerY);
			if (value < mMinValue || value > mMaxValue) {
				canvas.restore();// 如果该位置不在数值范围内，则不绘制
				continue;
			}

			// Fades the four ticks at each end of the page: alpha 51, 102, 153 and 191 for i = 0,
			// 1, 2 and 3 (mirrored from the right), and 255 elsewhere.
			if (i == 0 || i == ITEM_COUNT_PER_PAGE - 1) {
				mPaintScale.setAlpha(0xff / 5);
			} else if (i == 1 || i == ITEM_COUNT_PER_PAGE - 2) {
				mPaintScale.setAlpha(0xff * 2 / 5);
			} else if (i == 2 || i == ITEM_COUNT_PER_PAGE - 3) {
				mPaintScale.setAlpha(0xff * 3 / 5);
			} else if (i == 3 || i == ITEM_COUNT_PER_PAGE - 4) {
				mPaintScale.setAlpha(0xff * 3 / 4);
			} else {
				mPaintScale.setAlpha(0xff);
			}

			// Multiples of 10 get a long tick with its label below, multiples of 5 a medium tick,
			// and all other values a short tick.
			if (value % 10 == 0) {
				canvas.drawRect(mRectScaleLong, mPaintScale);
				mPaintText.getTextBounds(valueText, 0, valueText.length(), mRectCompute);
				// The label baseline is the tick bottom plus the margin plus the text height, so
				// the text's top sits roughly one margin below the tick.
				canvas.drawText(valueText, mRectScaleLong.left
								+ mRectScaleLong.width() / 2, mRectScaleLong.bottom
								+ mTextMarginTop + mRectCompute.height(),
						mPaintText);
			} else if (value % 5 == 0) {
				canvas.drawRect(mRectScaleNormal, mPaintScale);
			} else {
				canvas.drawRect(mRectScaleShort, mPaintScale);
			}

			canvas.restore();
		}
	}

	private void drawCenter(Canvas canvas, int startX, int centerY, String value) {
		canvas.save();
		canvas.translate(startX, centerY);
		canvas.drawRect(mRectScaleCenter, mPaintScaleCenter);

		// 绘制顶部按钮
		int left = mRectScaleCenter.left - (mRectCenterTopText.width() - mRectScaleCenter.width()) / 2;
		int top = mRectScaleCenter.top - mRectCenterTopText.height();
		int right = mRectScaleCenter.left + mRectCenterTopText.width() / 2 + mRectScaleCenter.width() / 2;
		int bottom = mRectScaleCenter.top;

		// A radius of half the height makes both ends full semicircles.
		int radius = mRectCenterTopText.height() / 2;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			canvas.drawRoundRect(left, top, right, bottom, radius, radius, mPaintScaleCenter);
		} else {
			// drawRoundRect with float bounds needs API 21, so older devices build the pill from
			// two end circles and a middle rectangle.
			canvas.drawCircle(left + radius, top + radius, radius, mPaintScaleCenter);
			canvas.drawCircle(right - radius, top + radius, radius, mPaintScaleCenter);
			canvas.drawRect(left + radius, top, right - radius, bottom, mPaintScaleCenter);
		}

		// 绘制按钮值
		mPaintTextCenter.getTextBounds(value, 0, value.length(), mRectCompute);
		// The baseline is the pill's vertical middle plus half the text height, which centres the
		// glyph bounds vertically in the pill.
		canvas.drawText(value, mRectScaleCenter.left + mRectScaleCenter.width() / 2,
				mRectScaleCenter.top - mRectCenterTopText.height() / 2 - mRectCompute.height() / 2 + mRectCompute.height(),
				mPaintTextCenter);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// An inverted range draws nothing.
		if (mMaxValue - mMinValue < 0) {
			return;
		}

		final int width = getWidth();
		int height = getHeight();
		int itemWidth = getItemWidth();

		// Centring the window on firstPosition by starting half a page earlier keeps the visible
		// ticks symmetric around the centre line.
		int firstPosition = computePosition();

		int centerY = height / 2;
		drawScale(canvas, centerY, itemWidth, firstPosition
				- (ITEM_COUNT_PER_PAGE / 2));

		// getScrollX is added so the centre marker stays at the view's middle while the content
		// scrolls underneath it.
		int centerX = getScrollX() + width / 2 - mRectScaleCenter.width() / 2;
		drawCenter(canvas, centerX, centerY, String.valueOf(mMinValue
				+ firstPosition));
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Padding is added after sizing, so the measured size is the content size plus padding.
		int width = calculateSize(getSuggestedMinimumWidth(), params.width, wMeasureSpec);
		int height = calculateSize(getSuggestedMinimumHeight(), params.height, hMeasureSpec);
		setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
				height + getPaddingTop() + getPaddingBottom());
	}

	private int calculateSize(int defaultSize, int expandSize, int spec) {
		int result;

		int specSize = MeasureSpec.getSize(spec);
		int specMode = MeasureSpec.getMode(MeasureSpec.getMode(spec));
		switch (specMode) {
		// With AT_MOST, WRAP_CONTENT takes the suggested minimum capped by the spec, a fixed size
		// is capped the same way, and MATCH_PARENT fills the spec.
		case MeasureSpec.AT_MOST:
			if (expandSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
				result = Math.min(defaultSize, specSize);
				break;
			}
			if (expandSize != ViewGroup.LayoutParams.MATCH_PARENT) {
				result = Math.min(expandSize, specSize);
				break;
			}
			result = specSize;
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		// With UNSPECIFIED there is no bound, so WRAP_CONTENT and MATCH_PARENT both fall back to
		// the suggested minimum.
		case MeasureSpec.UNSPECIFIED:
			if (expandSize == ViewGroup.LayoutParams.WRAP_CONTENT
					|| expandSize == ViewGroup.LayoutParams.MATCH_PARENT) {
				result = defaultSize;
			} else {
				result = expandSize;
			}
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		int defaultHeight = super.getSuggestedMinimumHeight();
		if (mMaxValue - mMinValue + 1 > 0) {
			Paint.FontMetricsInt metricsInt = mPaintText.getFontMetricsInt();
			// One font line height per tick on a page, using the current shared page count.
			defaultHeight = Math.max(defaultHeight, (metricsInt.descent - metricsInt.ascent) * ITEM_COUNT_PER_PAGE);
		}
		return defaultHeight;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		int defaultWidth = super.getSuggestedMinimumWidth();

		if (mMaxValue - mMinValue + 1 > 0) {
			int textWidth = computeMaximumWidth();
			defaultWidth = Math.max(defaultWidth, textWidth);
		}
		return defaultWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			super.onTouchEvent(event);

			// Adds every event to an existing tracker; ACTION_DOWN clears it and adds the down
			// event again.
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
			}

			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					if (!mOverScroller.isFinished()) {
						mOverScroller.abortAnimation();
					}
					if (mVelocityTracker == null) {
						mVelocityTracker = VelocityTracker.obtain();
					} else {
						mVelocityTracker.clear();
					}
					mVelocityTracker.addMovement(event);
					// Later ACTION_MOVE and ACTION_UP events read x through this id.
					mActivePointerId = event.getPointerId(0);
					mLastTouchX = (int) event.getX();


					break;
				case MotionEvent.ACTION_UP:
					if (mIsDragging) {

						mIsDragging = false;

						ViewParent parent = getParent();
						if (parent != null) {
							parent.requestDisallowInterceptTouchEvent(false);
						}
						// Velocity is in pixels per second, capped at the system maximum. It is
						// negated for the fling because a finger moving right scrolls the content
						// left.
						mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
						int vX = (int) mVelocityTracker.getXVelocity(mActivePointerId);
						// Slow releases skip the fling and snap straight to the nearest cell.
						if (Math.abs(vX) > mMinimumVelocity) {
							mOverScroller.fling(getScrollX(), getScrollY(), -vX, 0, getMinimumScrollX(), getMaximumScrollX(), 0, 0, 0, 0);
							postInvalidateOnAnimation();
						} else {
							adjustItem();
						}
						recycleVelocityTracker();
					} else {
						// A release that never crossed the touch slop counts as a tap.
						handlerClick((int) event.getX(mActivePointerId));
					}

					break;
				case MotionEvent.ACTION_MOVE:
					// A positive delta means the finger moved left, which scrolls the content
					// right.
					int deltaX = (int) (mLastTouchX - event.getX(mActivePointerId));
					if (!mIsDragging && Math.abs(deltaX) > mTouchSlop) {
						ViewParent parent = getParent();
						if (parent != null) {
							parent.requestDisallowInterceptTouchEvent(true);
						}

						if (deltaX > 0) {
							// Removes the slop from the first drag step, so the content does not
							// jump by the slop distance when dragging starts.
							deltaX -= mTouchSlop;
						} else {
							deltaX += mTouchSlop;
						}
						mIsDragging = true;
					}

					if (mIsDragging) {
						if (canScroll(deltaX)) {
							scrollBy(deltaX, 0);
						}
						// mLastTouchX only changes once dragging starts, so before that the delta
						// keeps growing from the down point until it crosses the slop.
						mLastTouchX = (int) event.getX();
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					if (mIsDragging) {
						adjustItem();
						mIsDragging = false;
					}

					recycleVelocityTracker();
					break;
				default:
					break;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Always consumes the event, so this view receives the whole gesture.
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
		}
		mVelocityTracker = null;
	}

	private void handlerClick(int x) {
		// Cell p spans content x from p*itemWidth to (p+1)*itemWidth. For example, with itemWidth
		// 18 and scrollX -126, a tap at x=150 gives tmpX 24 and position 1.
		int tmpX = x + getScrollX();// 计算在内容中的绝对位置

		// 判断点击的位置是否在 有效范围内
		int position = tmpX / getItemWidth();
		if (tmpX < 0 || position >= mMaxValue - mMinValue + 1) {
			return;
		}

		// 移动到目标位置
		int distance = getLocationByPosition(position).left - getScrollX();
		mOverScroller.startScroll(getScrollX(), getScrollY(), distance, 0);
		postInvalidateOnAnimation();
	}

	private Rect getLocationByPosition(int position) {
		// The left edge of position p's scroll target. Because getMinimumScrollX is negative, this
		// centres cell p in the view.
		int x = position * getItemWidth() + getMinimumScrollX();
		return new Rect(x, 0, x + getItemWidth(), getHeight());
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mOverScroller.computeScrollOffset()) {
			scrollTo(mOverScroller.getCurrX(), mOverScroller.getCurrY());
			invalidate();
		} else if (!mIsDragging) {
			adjustItem();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null && mListener.get() != null) {
			int position = computePosition();
			// Reports the centred cell index and its value; the listener is held softly, so the
			// garbage collector may clear it unless the caller keeps its own reference.
			mListener.get().onValueChanged(position, mMinValue + position);
		}
	}

	private void smoothScrollTo(int position) {
		// Accepts 0 through mMaxValue - mMinValue + 1.
		if (position < 0 || position > mMaxValue - mMinValue + 1) {
			return;
		}

		Rect rect = getLocationByPosition(position);
		int d = rect.left - getScrollX();
		mOverScroller.startScroll(getScrollX(), getScrollY(), d, 0);
		postInvalidateOnAnimation();
	}

	// 调整需要显示的项目
	private void adjustItem() {
		// 计算当前居中的项目
		int scrollX = computePosition();

		int targetX = getLocationByPosition(scrollX).left;
		int curScrollX = getScrollX();

		// Zero means the scroll already sits on a cell boundary, so no animation is started.
		int d = targetX - curScrollX;

		if (d != 0) {
			mOverScroller.startScroll(getScrollX(), getScrollY(), d, 0);
			postInvalidateOnAnimation();
		}
	}

	// 计算当前位于中间的项目
	private int computePosition() {

		int width = getWidth();
		// View 中线在内容中的位置
		int x = width / 2;
		int scrollX = getScrollX() + x;

		// For example, with width 300, itemWidth 18 and scrollX -141 (position 0 centred), 9 / 18
		// gives 0.
		return scrollX / getItemWidth();
	}

	private boolean canScroll(int scrollX) {
		int tartgetScrollX = scrollX + getScrollX();
		int minScrollX = getMinimumScrollX();
		int maxScrollX = getMaximumScrollX();

		// A drag step that would cross either bound is dropped whole rather than clamped, so the
		// edge is approached in steps no bigger than the finger's movement.
		return tartgetScrollX >= minScrollX && tartgetScrollX <= maxScrollX;
	}

	private int getMaximumScrollX() {
		if (mMaxValue - mMinValue <= 0) {
			return getMinimumScrollX();
		}
		// This is the scroll offset that centres the last value. An empty or single-value range
		// allows no scrolling.
		return (mMaxValue - mMinValue) * getItemWidth() + getMinimumScrollX();
	}

	private int getMinimumScrollX() {
		// With width 300 and itemWidth 18 this is -141, so cell 0 (content x 0..18) is centred.
		return -((getWidth() - getItemWidth()) / 2);
	}

	private int getItemWidth() {
		// Calling this also recomputes the shared page count, so every caller changes
		// ITEM_COUNT_PER_PAGE.
		int itemWidth = mRectScaleShort.width() + mScaleGap;
		ITEM_COUNT_PER_PAGE = getWidth() / itemWidth;
		return itemWidth;
	}

	private int computeMaximumWidth() {
		// Starts from the width of a three-digit sample with the unit, then widens it for any
		// value text (without unit) that measures wider.
		int textWidth = (int) mPaintText.measureText("999" + mUnitText);
		for (int i = 0; i < mMaxValue - mMinValue + 1; i++) {
			int width = (int) mPaintText.measureText(String.valueOf(mMinValue
					+ i));
			if (width > textWidth) {
				textWidth = width;
			}
		}

		return textWidth;
	}

	private Reference<OnValueChangedListener> mListener;

	public void setListener(OnValueChangedListener listener) {
		mListener = new SoftReference<OnValueChangedListener>(listener);
	}

	public interface OnValueChangedListener {
		void onValueChanged(int offset, Object value);
	}

	public int getValue() {
		// Derived from the scroll offset, so during a drag or animation it returns the value
		// currently under the centre.
		return computePosition() + mMinValue;
	}

	public void setValue(int value) {
		// Out-of-range values are ignored. After layout the view jumps without animation; before
		// layout the value waits for onLayout.
		if (value >= mMinValue && value <= mMaxValue) {
			if (isOnLayout) {
				scrollTo(getLocationByPosition(value - mMinValue).left,
						getScrollY());
				postInvalidate();
			} else {
				mInitValuePosition = value - mMinValue;
			}
		}
	}

	public String getText() {
		// An empty or single-value range has no label.
		if (mMaxValue - mMinValue < 1) {
			return "";
		}

		int result = computePosition() + mMinValue;
		// Text is returned only when the centred value is a multiple of 10, matching the labelled
		// long ticks; any other value gives an empty string.
		if (result % 10 == 0) {
			return String.valueOf(result / 10 * 10) + mUnitText;
		}
		return "";
	}
}
