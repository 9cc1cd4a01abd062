/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** One entry of a custom legend: a form (none when null or of size 0) and a label. */
public class LegendEntry {

    public String label;
    public Legend.LegendForm form = Legend.LegendForm.SQUARE;
    /** Form size in dp. */
    public float formSize = 8f;
    public DashPathEffect formLineDashEffect;
    public int formColor = 0xFF000000;
}
