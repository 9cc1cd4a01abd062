/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.data;

/** One point of a data set. */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
