/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Text of an axis label for a value on that axis. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
