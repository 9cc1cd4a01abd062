/*
 * A wheel drawn entirely in onDraw: selectIndex is the centred item and offset the drag shift in
 * pixels. Moves feed scrollBy, which moves selectIndex a whole row each time offset passes half a
 * row, keeping offset within ±itemHeight/2. On release offset snaps to 0, and the listener is told
 * the index only if it changed since the touch began. count() limits the choice to the first
 * itemsMax items when that is positive. itemHeight starts at twice the text size until setHeight
 * or setShowItemCount resizes it.
 */
package cn.obrivex.caapp.cmn.toiletPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向排列的文字项，拖动后停在最近的一项并通知选中下标。
 * 默认首尾相接循环滚动，setNotLoop 后停在两端。
 * 文字颜色为 0 时使用默认配色，否则全部文字使用该颜色（透明色用于只占位的列）。
 */
public class LoopView extends View {
	private static final int COLOR_CENTER = Color.rgb(0x33, 0x33, 0x33);
	private static final int COLOR_OUTER = Color.rgb(0x99, 0x99, 0x99);
	private static final int COLOR_LINE = Color.rgb(0xdd, 0xdd, 0xdd);
	private static final int COLOR_TRIANGLE = Color.rgb(0xff, 0xa0, 0x00);
	/** 样式 0/1/2 对应的文字大小(sp)：普通、紧凑、加宽 */
	private static final int[] TEXT_SIZE_SP = {18, 16, 22};

	/**
	 * paintCenter draws the middle row; paintOuter draws the rest at 85% of its size.
	 */
	protected final TextPaint paintCenter = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	protected final TextPaint paintOuter = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintTriangle = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Never null: setItems swaps null for an empty list.
	 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Zero or less means no limit on the selectable range.
	 */
	private int itemsMax;
	private int selectIndex;
	private int showItemCount = 5;
	private boolean loop = true;
	private boolean drawTriangle;
	private boolean visibleLine = true;
	private boolean textGra = true;
	private int itemHeight;
	/**
	 * Zero until setHeight; afterwards an exact multiple of itemHeight.
	 */
	private int viewHeight;
	private int textWidth;
	private OnItemSelectedListener listener;

	/**
	 * Positive when the content is dragged down, which brings earlier items toward the centre.
	 */
	private float offset;
	private float lastY;
	private float downY;
	private int downIndex;
	private boolean dragging;
	/**
	 * Moving further than this from downY starts a drag; a smaller movement counts as a tap.
	 */
	private final int touchSlop;

	public LoopView(Context context, int textColor) {
		this(context, textColor, 0);
	}

	public LoopView(Context context, int textColor, int style) {
		super(context);
		// An out-of-range style falls back to style 0, 18 sp.
		int size = TEXT_SIZE_SP[style >= 0 && style < TEXT_SIZE_SP.length ? style : 0];
		setTextSizeSp(size);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintOuter.setTextAlign(Paint.Align.CENTER);
		paintCenter.setFakeBoldText(true);
		if (textColor != 0) {
			paintCenter.setColor(textColor);
			paintOuter.setColor(textColor);
		} else {
			paintCenter.setColor(COLOR_CENTER);
			paintOuter.setColor(COLOR_OUTER);
		}
		paintLine.setColor(COLOR_LINE);
		paintLine.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		paintTriangle.setColor(COLOR_TRIANGLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// For example, 18 sp at density 3 gives 54 px text and 108 px rows.
		itemHeight = (int) (paintCenter.getTextSize() * 2);
	}

	protected void setTextSizeSp(int sp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
		paintCenter.setTextSize(px);
		paintOuter.setTextSize(px * 0.85f);
	}

	public void setItems(List<String> items) {
		this.items = items != null ? items : new ArrayList<String>();
		// The selection is pulled back into the new range; offset is left as it is.
		if (selectIndex >= count()) {
			selectIndex = Math.max(0, count() - 1);
		}
		invalidate();
	}

	/**
	 * 可选项的个数：列表中只有前 itemsMax 项可以选中（例如日期选择中一个月的天数）。
	 */
	public void setItemsMax(int itemsMax) {
		this.itemsMax = itemsMax;
		if (selectIndex >= count()) {
			selectIndex = Math.max(0, count() - 1);
		}
		invalidate();
	}

	public int getItemsMax() {
		return itemsMax;
	}

	/**
	 * Clamps to the selectable range and does not notify the listener; setSelectIndex behaves the
	 * same way.
	 */
	public void setPreCurrentIndex(int index) {
		selectIndex = clamp(index);
		offset = 0;
		invalidate();
	}

	public void setSelectIndex(int index) {
		setPreCurrentIndex(index);
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setNotLoop() {
		loop = false;
		invalidate();
	}

	public void setDrawTriangle(boolean drawTriangle) {
		this.drawTriangle = drawTriangle;
		invalidate();
	}

	public void setVisibleLine(boolean visibleLine) {
		this.visibleLine = visibleLine;
		invalidate();
	}

	/** 为 true 时离中心越远的文字越淡 */
	public void setTextGra(boolean textGra) {
		this.textGra = textGra;
		invalidate();
	}

	public void setShowItemCount(int count) {
		if (count > 0) {
			showItemCount = count;
			if (viewHeight > 0) {
				// Recomputed only after a height is known; before that, onMeasure uses itemHeight
				// × count.
				itemHeight = viewHeight / showItemCount;
			}
			requestLayout();
		}
	}

	/**
	 * 按给定高度排列可见的几项，返回排不下的余量（调用方把它平分到上下边距）。
	 */
	public int setHeight(int height) {
		if (height <= 0) {
			return 0;
		}
		// Height 503 with 5 rows gives itemHeight 100 and viewHeight 500, and returns 3.
		itemHeight = height / showItemCount;
		viewHeight = itemHeight * showItemCount;
		requestLayout();
		invalidate();
		return height - viewHeight;
	}

	public int computePadding(int height) {
		// Same as setHeight, including resizing the rows.
		return setHeight(height);
	}

	public void setTextWidth(int width) {
		textWidth = width;
		requestLayout();
		invalidate();
	}

	public void setInvalidate() {
		invalidate();
	}

	public void destroyLoopView() {
		// Dropping the listener stops callbacks from a gesture still in progress; items and
		// selection are kept.
		listener = null;
		dragging = false;
		offset = 0;
	}

	/** 当前选中的下标 */
	public int getSelectedIndex() {
		return selectIndex;
	}

	/**
	 * 31 items with itemsMax 28 gives 28; with itemsMax 0 or 40 it gives 31.
	 */
	private int count() {
		int size = items.size();
		return itemsMax > 0 ? Math.min(itemsMax, size) : size;
	}

	private int clamp(int index) {
		int n = count();
		// An empty list accepts any non-negative index, so a selection can survive until items
		// arrive.
		if (n == 0) {
			return Math.max(0, index);
		}
		return Math.max(0, Math.min(index, n - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored; the height always comes from the row layout.
		int w = textWidth > 0 ? textWidth : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = viewHeight > 0 ? viewHeight : itemHeight * showItemCount;
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		int w = getWidth();
		float centerY = getHeight() / 2f;
		if (visibleLine) {
			canvas.drawLine(0, centerY - itemHeight / 2f, w, centerY - itemHeight / 2f, paintLine);
			canvas.drawLine(0, centerY + itemHeight / 2f, w, centerY + itemHeight / 2f, paintLine);
		}
		if (drawTriangle) {
			float s = itemHeight / 5f;
			Path p = new Path();
			p.moveTo(0, centerY - s);
			p.lineTo(s * 1.2f, centerY);
			p.lineTo(0, centerY + s);
			p.close();
			canvas.drawPath(p, paintTriangle);
		}
		if (n == 0) {
			return;
		}
		// One extra row on each side is drawn so rows sliding in during a drag appear: 5 rows
		// gives i from -3 to 3.
		int half = showItemCount / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int idx = selectIndex + i;
			if (loop) {
				// Wraps in both directions: with 31 items, index -1 becomes 30.
				idx = ((idx % n) + n) % n;
			} else if (idx < 0 || idx >= n) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			// The bold centre paint is used only while the drag is under half a row, so the
			// highlight moves as rows cross the midpoint.
			TextPaint paint = (i == 0 && Math.abs(offset) < itemHeight / 2f) ? paintCenter : paintOuter;
			// The paints are shared by all rows, so each row's fade is undone after drawing.
			int alpha = paint.getAlpha();
			if (textGra && paint == paintOuter) {
				// With itemHeight 100 and half 3, a row 200 px from centre gets 1 − 200/350 ≈ 0.43
				// of its alpha, never below 0.2.
				float dist = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
				paint.setAlpha((int) (alpha * Math.max(0.2f, 1f - dist)));
			}
			String text = displayText(items.get(idx), paint, w);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Shifting by half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(text, w / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
			paint.setAlpha(alpha);
		}
	}

	/** 画出的文字；默认原样输出，子类可截短 */
	protected String displayText(String text, TextPaint paint, int width) {
		return text == null ? "" : text;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = count();
		// Returning false lets touches pass on when there is nothing to pick or the view is
		// disabled.
		if (n == 0 || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = downY = event.getY();
				downIndex = selectIndex;
				dragging = false;
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - lastY;
				lastY = event.getY();
				if (Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					scrollBy(dy);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					// 点击中心以外的一项时，直接选中它
					int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
					moveIndex(rows);
				}
				offset = 0;
				invalidate();
				if (selectIndex != downIndex && listener != null) {
					listener.onItemSelected(selectIndex);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				invalidate();
				// A cancelled gesture keeps the index reached so far and still reports it.
				if (selectIndex != downIndex && listener != null) {
					listener.onItemSelected(selectIndex);
				}
				return true;
			default:
				return true;
		}
	}

	/**
	 * With itemHeight 100, offset 40 plus dy 30 becomes 70, which is over 50, so the previous item
	 * is selected and offset becomes -30. The while loops handle moves of several rows at once.
	 * Without looping, offset is capped at half a row at either end.
	 */
	private void scrollBy(float dy) {
		offset += dy;
		while (offset > itemHeight / 2f) {
			if (!loop && selectIndex == 0) {
				offset = Math.min(offset, itemHeight / 2f);
				break;
			}
			moveIndex(-1);
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f) {
			if (!loop && selectIndex == count() - 1) {
				offset = Math.max(offset, -itemHeight / 2f);
				break;
			}
			moveIndex(1);
			offset += itemHeight;
		}
		invalidate();
	}

	private void moveIndex(int rows) {
		int n = count();
		if (n == 0) {
			return;
		}
		int idx = selectIndex + rows;
		// Looping wraps past either end; otherwise the index stops at the first or last selectable
		// item.
		if (loop) {
			selectIndex = ((idx % n) + n) % n;
		} else {
			selectIndex = clamp(idx);
		}
	}
}
