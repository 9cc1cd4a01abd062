/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Highlights by x value: the entries of every data set at the x nearest the touch. */
public class ChartHighlighter implements IHighlighter {

    private final LineChart mChart;

    public ChartHighlighter(LineChart chart) {
        mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        List<Highlight> highlights = getHighlightsAtXValue(Math.round(mChart.valueXAt(x)), x, y);
        return highlights.isEmpty() ? null : highlights.get(0);
    }

    /**
     * The highlights of all entries at xVal, data set by data set (x and y, the touch point, are
     * not needed to find them).
     */
    public List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        List<Highlight> result = new ArrayList<>();
        LineData data = mChart.getData();
        if (data == null) {
            return result;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (Entry e : set.getEntriesForXValue(xVal)) {
                result.add(new Highlight(e.getX(), e.getY(), i));
            }
        }
        return result;
    }
}
