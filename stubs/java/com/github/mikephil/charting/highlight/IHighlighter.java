/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.highlight;

/** Finds the value to highlight for a touch point (pixels). */
public interface IHighlighter {

    Highlight getHighlight(float x, float y);
}
