/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A line data set as the chart and the fill formatters see it. */
public interface ILineDataSet {

    String getLabel();

    /** The entries whose x equals xValue, in the set's order (empty if none). */
    List<Entry> getEntriesForXValue(float xValue);
}
