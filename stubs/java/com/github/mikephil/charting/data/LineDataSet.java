/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** A named list of entries and how its line is drawn. */
public class LineDataSet implements ILineDataSet {

    /** How the points are joined. */
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private List<Entry> values;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 1f;
    /**
     * Starts at 1 here, while the library's line width starts at 2.5 dp.
     */
    private float cubicIntensity = 0.2f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private int circleColor = 0xFF8CEAFF;
    private int circleColorHole = 0xFFFFFFFF;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private boolean drawFilled;
    private Drawable fillDrawable;
    /**
     * Null until set, while the library starts with its default fill formatter.
     */
    private IFillFormatter fillFormatter;
    private boolean drawHorizontalHighlightIndicator = true;
    private boolean drawVerticalHighlightIndicator = true;
    /**
     * 8 here, while the library leaves the form size and form line width at NaN so that the
     * legend's own sizes apply.
     */
    private float formSize = 8f;
    private float formLineWidth = 3f;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values != null ? values : new ArrayList<Entry>();
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values != null ? values : new ArrayList<Entry>();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<Entry> getEntriesForXValue(float xValue) {
        // A plain scan over every entry, so the entries need not be in any order; the library
        // finds them by binary search and needs them sorted by x.
        List<Entry> found = new ArrayList<>();
        for (Entry e : values) {
            if (e.getX() == xValue) {
                found.add(e);
            }
        }
        return found;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        // Kept as given, while the library clamps the width to 0 to 10 and converts it from dp to
        // pixels.
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCubicIntensity(float cubicIntensity) {
        this.cubicIntensity = Math.max(0.05f, Math.min(1f, cubicIntensity));
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColorHole(int circleColorHole) {
        this.circleColorHole = circleColorHole;
    }

    public int getCircleColorHole() {
        return circleColorHole;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Entries here carry no icons, so this only records the wish. */
    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillFormatter(IFillFormatter fillFormatter) {
        this.fillFormatter = fillFormatter;
    }

    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        this.drawHorizontalHighlightIndicator = enabled;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlightIndicator;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        this.drawVerticalHighlightIndicator = enabled;
    }

    public boolean isVerticalHighlightIndicatorEnabled() {
        return drawVerticalHighlightIndicator;
    }

    /** Size (dp) of this set's square in the legend. */
    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormSize() {
        return formSize;
    }

    /** Line width (dp) of this set's form in the legend. */
    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    float xMin() {
        float m = Float.MAX_VALUE;
        for (Entry e : values) m = Math.min(m, e.getX());
        return m;
    }

    float xMax() {
        float m = -Float.MAX_VALUE;
        for (Entry e : values) m = Math.max(m, e.getX());
        return m;
    }

    float yMin() {
        float m = Float.MAX_VALUE;
        for (Entry e : values) m = Math.min(m, e.getY());
        return m;
    }

    float yMax() {
        float m = -Float.MAX_VALUE;
        for (Entry e : values) m = Math.max(m, e.getY());
        return m;
    }
}
