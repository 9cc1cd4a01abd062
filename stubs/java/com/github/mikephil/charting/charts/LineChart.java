/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain line chart: x axis at the bottom, a left (and right) value axis, the data sets as
 * lines (straight, stepped or curved, optionally filled), one highlighted x, and a legend under
 * it. It neither pans nor zooms; a touch selects the x under the finger.
 */
public class LineChart extends View implements LineDataProvider {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    /**
     * Never drawn here, unlike MPAndroidChart, whose charts draw an enabled description's text
     * near a corner of the chart.
     */
    private final Description mDescription = new Description();
    private final ChartHighlighter mHighlighter = new ChartHighlighter(this);
    private final BarLineChartTouchListener mTouchListener;
    private Highlight mHighlight;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;

    private boolean mTouchEnabled = true;
    /** Kept as set: this plain chart neither drags, scales nor zooms. */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mPinchZoom;
    /**
     * Starts true here, unlike MPAndroidChart, where the grid background stays off until
     * setDrawGridBackground(true) is called.
     */
    private boolean mDrawGridBackground = true;
    private boolean mClipValuesToContent;
    private float mMinOffset;
    private float mExtraTopOffset;
    /** The app's number for the kind of graph shown (it picks the sets and axes itself). */
    private int mGraphType;

    private final RectF mContentRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
        mMinOffset = Utils.convertDpToPixel(15f);
        mXAxis.setDrawGridLines(true);
        mTouchListener = new BarLineChartTouchListener(this);
    }

    // ---------------------------------------------------------------- data

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /** Removes the data and the highlight. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** Works out the ranges and the content area again after the data changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        calculateOffsets();
        invalidate();
    }

    public void setGraphType(int graphType) {
        mGraphType = graphType;
    }

    // ---------------------------------------------------------------- parts

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public IHighlighter getHighlighter() {
        return mHighlighter;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    // ---------------------------------------------------------------- settings

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setClipValuesToContent(boolean enabled) {
        mClipValuesToContent = enabled;
    }

    /** Least space (dp) around the content area. */
    public void setMinOffset(float minOffset) {
        mMinOffset = Utils.convertDpToPixel(minOffset);
        calculateOffsets();
    }

    /** Extra space (dp) above the content area. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
        calculateOffsets();
    }

    // ---------------------------------------------------------------- ranges

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getXChartMin() {
        return mXAxis.getAxisMinimum();
    }

    public float getXChartMax() {
        return mXAxis.getAxisMaximum();
    }

    public float getYChartMin() {
        return mAxisLeft.getAxisMinimum();
    }

    public float getYChartMax() {
        return mAxisLeft.getAxisMaximum();
    }

    /** The whole x range is always in view. */
    public float getLowestVisibleX() {
        return getXChartMin();
    }

    public float getHighestVisibleX() {
        return getXChartMax();
    }

    // ---------------------------------------------------------------- highlight

    /** Highlights the value (null removes the highlight); the listener is not told. */
    public void highlightValue(Highlight highlight) {
        mHighlight = highlight;
        invalidate();
    }

    /**
     * Selects the entries at xValue as a touch does: highlights the first one and tells the
     * listener, or removes the highlight and tells it that nothing is selected.
     */
    public void selectXValue(float xValue) {
        List<Highlight> highlights = mHighlighter.getHighlightsAtXValue(xValue, 0f, 0f);
        if (highlights.isEmpty()) {
            mHighlight = null;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        Highlight h = highlights.get(0);
        mHighlight = h;
        invalidate();
        if (mSelectionListener != null) {
            Entry entry = null;
            for (Entry e : mData.getDataSetByIndex(h.getDataSetIndex()).getEntriesForXValue(h.getX())) {
                if (e.getY() == h.getY()) {
                    entry = e;
                    break;
                }
            }
            mSelectionListener.onValueSelected(entry, h);
        }
    }

    // ---------------------------------------------------------------- geometry

    /** The x value at a pixel x of the content area. */
    public float valueXAt(float px) {
        float width = mContentRect.width();
        if (width <= 0) {
            return getXChartMin();
        }
        return getXChartMin() + (px - mContentRect.left) / width * (getXChartMax() - getXChartMin());
    }

    private float pixelX(float x) {
        float range = getXChartMax() - getXChartMin();
        return mContentRect.left + (range == 0 ? 0 : (x - getXChartMin()) / range * mContentRect.width());
    }

    private float pixelY(float y) {
        float range = getYChartMax() - getYChartMin();
        return mContentRect.bottom - (range == 0 ? 0 : (y - getYChartMin()) / range * mContentRect.height());
    }

    private float textHeight(float textSize) {
        mTextPaint.setTextSize(textSize);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float maxLabelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        float max = 0;
        for (float v : axis.computeLabelValues()) {
            max = Math.max(max, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }

    private void calculateRanges() {
        if (mData != null && mData.getDataSetCount() > 0) {
            mXAxis.calculate(mData.getXMin(), mData.getXMax());
            mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
            // Both value axes take the range of all data sets and add no headroom, unlike
            // MPAndroidChart, which gives each axis only the sets that depend on it and adds its
            // top and bottom space percentages (10% each by default).
            mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        } else {
            mXAxis.calculate(0f, 0f);
            mAxisLeft.calculate(0f, 0f);
            mAxisRight.calculate(0f, 0f);
        }
    }

    private void calculateOffsets() {
        calculateRanges();
        float left = mMinOffset;
        float right = getWidth() - mMinOffset;
        float top = mMinOffset + mExtraTopOffset;
        float bottom = getHeight() - mMinOffset;
        if (mData != null) {
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()
                    && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                left += maxLabelWidth(mAxisLeft) + mAxisLeft.getXOffset();
            }
            if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()
                    && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                right -= maxLabelWidth(mAxisRight) + mAxisRight.getXOffset();
            }
        }
        if (mXAxis.isEnabled()) {
            float h = textHeight(mXAxis.getTextSize()) + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= h;
            } else {
                top += h;
            }
        }
        if (mLegend.isEnabled()) {
            bottom -= textHeight(mLegend.getTextSize()) + mLegend.getYOffset();
        }
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        return mTouchListener.onTouch(this, event);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        calculateOffsets();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(mContentRect, mPaint);
        }
        if (mData == null) {
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mTextPaint.setColor(0xFF888888);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawGrid(canvas);
        canvas.save();
        if (mClipValuesToContent) {
            canvas.clipRect(mContentRect);
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, (LineDataSet) mData.getDataSetByIndex(i));
        }
        canvas.restore();
        drawHighlight(canvas);
        drawYLabels(canvas, mAxisLeft, true);
        drawYLabels(canvas, mAxisRight, false);
        drawXLabels(canvas);
        drawLegend(canvas);
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mPaint.setPathEffect(null);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            for (float v : mAxisLeft.computeLabelValues()) {
                float y = pixelY(v);
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled()
                && getYChartMin() <= 0 && getYChartMax() >= 0) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContentRect.left, pixelY(0), mContentRect.right, pixelY(0), mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float v : mXAxis.computeLabelValues()) {
                float x = pixelX(v);
                canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mPaint);
            }
        }
        // Every axis line is drawn in this one fixed grey at the grid's width, whereas
        // MPAndroidChart draws each axis line with that axis's own colour and width.
        mPaint.setColor(0xFF808080);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mContentRect.bottom : mContentRect.top;
            canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContentRect.left, mContentRect.top, mContentRect.left, mContentRect.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContentRect.right, mContentRect.top, mContentRect.right, mContentRect.bottom, mPaint);
        }
    }

    private void buildLinePath(LineDataSet set, List<Entry> values) {
        mPath.reset();
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            if (i == 0) {
                mPath.moveTo(x, y);
                continue;
            }
            Entry prev = values.get(i - 1);
            float px = pixelX(prev.getX());
            float py = pixelY(prev.getY());
            switch (set.getMode()) {
                case STEPPED:
                    mPath.lineTo(x, py);
                    mPath.lineTo(x, y);
                    break;
                case HORIZONTAL_BEZIER: {
                    float cx = px + (x - px) / 2f;
                    mPath.cubicTo(cx, py, cx, y, x, y);
                    break;
                }
                case CUBIC_BEZIER: {
                    Entry before = values.get(Math.max(0, i - 2));
                    Entry next = values.get(Math.min(values.size() - 1, i + 1));
                    float k = set.getCubicIntensity();
                    float c1x = px + k * (x - pixelX(before.getX()));
                    float c1y = py + k * (y - pixelY(before.getY()));
                    float c2x = x - k * (pixelX(next.getX()) - px);
                    float c2y = y - k * (pixelY(next.getY()) - py);
                    mPath.cubicTo(c1x, c1y, c2x, c2y, x, y);
                    break;
                }
                default:
                    mPath.lineTo(x, y);
                    break;
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        buildLinePath(set, values);
        if (set.isDrawFilledEnabled() && values.size() > 1) {
            float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : getYChartMin();
            float fillY = pixelY(fillValue);
            Path fill = new Path(mPath);
            fill.lineTo(pixelX(values.get(values.size() - 1).getX()), fillY);
            fill.lineTo(pixelX(values.get(0).getX()), fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContentRect.left, (int) mContentRect.top,
                        (int) mContentRect.right, (int) Math.max(mContentRect.bottom, fillY));
                drawable.draw(canvas);
                canvas.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor((set.getColor() & 0x00FFFFFF) | 0x55000000);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(mPath, mPaint);
        if (set.isDrawCirclesEnabled()) {
            // The radius is fixed at 4dp and the hole at half that, whereas MPAndroidChart takes
            // both from the data set's circle radius and circle hole radius settings.
            float radius = Utils.convertDpToPixel(4f);
            for (Entry e : values) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(pixelX(e.getX()), pixelY(e.getY()), radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(pixelX(e.getX()), pixelY(e.getY()), radius / 2f, mPaint);
                }
            }
        }
        if (set.isDrawValuesEnabled()) {
            // Values are written with String.valueOf in a fixed 9dp size and colour, not through
            // the data set's value formatter, text size and text colour as in MPAndroidChart.
            mTextPaint.setTextSize(Utils.convertDpToPixel(9f));
            mTextPaint.setColor(0xFF333333);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : values) {
                canvas.drawText(String.valueOf(e.getY()), pixelX(e.getX()),
                        pixelY(e.getY()) - Utils.convertDpToPixel(5f), mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mData == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (!(set instanceof LineDataSet)) {
            return;
        }
        LineDataSet lineSet = (LineDataSet) set;
        float x = pixelX(mHighlight.getX());
        float y = pixelY(mHighlight.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        // One fixed colour serves every set, where MPAndroidChart uses each data set's own
        // highlight colour.
        mPaint.setColor(0xFFBB8866);
        if (lineSet.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mPaint);
        }
        if (lineSet.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mPaint);
        }
        // The filled dot at the highlighted point is this stub's own, since MPAndroidChart's line
        // renderer draws only the highlight indicator lines.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(lineSet.getColor());
        canvas.drawCircle(x, y, Utils.convertDpToPixel(4f), mPaint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (left) {
            mTextPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? mContentRect.left + axis.getXOffset() : mContentRect.left - axis.getXOffset();
        } else {
            mTextPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? mContentRect.right - axis.getXOffset() : mContentRect.right + axis.getXOffset();
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : axis.computeLabelValues()) {
            float y = pixelY(v) - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(axis.getFormattedLabel(v), x, y, mTextPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mContentRect.bottom + mXAxis.getYOffset() - fm.ascent
                : mContentRect.top - mXAxis.getYOffset() - fm.descent;
        for (float v : mXAxis.computeLabelValues()) {
            canvas.drawText(mXAxis.getFormattedLabel(v), pixelX(v), y, mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<LegendEntry> entries = new ArrayList<>();
        if (mLegend.getCustom() != null) {
            for (LegendEntry e : mLegend.getCustom()) {
                entries.add(e);
            }
        } else {
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
                LegendEntry e = new LegendEntry();
                e.label = set.getLabel();
                e.formSize = set.getFormSize();
                e.formColor = set.getColor();
                entries.add(e);
            }
        }
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float gap = Utils.convertDpToPixel(6f);
        float total = 0;
        for (LegendEntry e : entries) {
            total += legendFormWidth(e) + mTextPaint.measureText(e.label == null ? "" : e.label) + gap;
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total + gap) / 2f;
                break;
            case RIGHT:
                x = getWidth() - mMinOffset - total + gap;
                break;
            default:
                x = mMinOffset;
                break;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = getHeight() - mMinOffset - fm.descent;
        float center = baseline + (fm.ascent + fm.descent) / 2f;
        for (LegendEntry e : entries) {
            float formWidth = legendFormWidth(e);
            if (formWidth > 0) {
                float size = Utils.convertDpToPixel(e.formSize);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(e.formColor);
                mPaint.setPathEffect(e.formLineDashEffect);
                canvas.drawRect(x, center - size / 2f, x + size, center + size / 2f, mPaint);
                mPaint.setPathEffect(null);
            }
            x += formWidth;
            String label = e.label == null ? "" : e.label;
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + gap;
        }
    }

    private float legendFormWidth(LegendEntry e) {
        if (e.form == null || e.formSize <= 0) {
            return 0;
        }
        return Utils.convertDpToPixel(e.formSize) + Utils.convertDpToPixel(4f);
    }
}
