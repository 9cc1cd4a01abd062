/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Touch handling of a line chart: a touch or a drag selects the x under the finger (the chart
 * neither pans nor zooms). The last touch is kept for the app in two statics: sSelectXValue, the
 * touch x in pixels, and sSelectXPosition, the x value (index) under it, held within the x axis.
 */
public class BarLineChartTouchListener extends ChartTouchListener {

    public static float sSelectXValue = -1f;
    public static float sSelectXPosition = 0f;

    private final LineChart mChart;
    private final GestureDetector mGestureDetector;

    public BarLineChartTouchListener(LineChart chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        OnChartGestureListener gestureListener = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, mLastGesture);
                }
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                selectAt(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mLastGesture = ChartGesture.DRAG;
                selectAt(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, mLastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void selectAt(float x) {
        sSelectXValue = x;
        float xValue = Math.round(mChart.valueXAt(x));
        xValue = Math.max(mChart.getXChartMin(), Math.min(mChart.getXChartMax(), xValue));
        sSelectXPosition = xValue;
        mChart.selectXValue(xValue);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener gestureListener = mChart.getOnChartGestureListener();
        if (gestureListener != null) {
            gestureListener.onChartSingleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener gestureListener = mChart.getOnChartGestureListener();
        if (gestureListener != null) {
            gestureListener.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener gestureListener = mChart.getOnChartGestureListener();
        if (gestureListener != null) {
            gestureListener.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
