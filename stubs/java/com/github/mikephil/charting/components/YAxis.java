/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.components;

/** A vertical axis (left or right of the chart). */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawZeroLine;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        mDrawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}
