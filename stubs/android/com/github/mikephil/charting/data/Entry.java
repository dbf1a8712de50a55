package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): one data point (x, y) with an optional icon drawn at it. Own code written from the app's callers. */
public class Entry {
    /**
     * Unlike the library's Entry, no data object can be attached.
     */
    private float x;
    private float y;
    private Drawable mIcon;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        mIcon = icon;
    }

    public float getX() { return x; }

    public void setX(float x) { this.x = x; }

    public float getY() { return y; }

    public void setY(float y) { this.y = y; }

    public Drawable getIcon() { return mIcon; }

    public void setIcon(Drawable icon) { mIcon = icon; }

    @Override
    public String toString() { return "Entry, x: " + x + " y: " + y; }
}
