/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one line chart and their value ranges. */
public class LineData {

    private final List<ILineDataSet> dataSets;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
        notifyDataChanged();
    }

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = new ArrayList<>();
        for (ILineDataSet set : dataSets) {
            this.dataSets.add(set);
        }
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public ILineDataSet getDataSetByLabel(String label, boolean ignorecase) {
        for (ILineDataSet set : dataSets) {
            String l = set.getLabel();
            if (ignorecase ? label.equalsIgnoreCase(l) : label.equals(l)) {
                return set;
            }
        }
        return null;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** Works out the value ranges again after the entries changed. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet s : dataSets) {
            LineDataSet set = (LineDataSet) s;
            if (set.getValues().isEmpty()) {
                continue;
            }
            xMin = Math.min(xMin, set.xMin());
            xMax = Math.max(xMax, set.xMax());
            yMin = Math.min(yMin, set.yMin());
            yMax = Math.max(yMax, set.yMax());
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 0;
            yMin = 0;
            yMax = 0;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
