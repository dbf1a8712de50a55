package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): an axis: its label values (mEntries, filled by the chart before drawing), label count, label formatter and text color. Own code written from the app's callers. */
public abstract class AxisBase {
    /** The values at which labels are drawn; the chart fills this before each draw. */
    public float[] mEntries = new float[]{};
    public int mEntryCount;
    protected ValueFormatter mAxisValueFormatter;
    private int mLabelCount = 6;
    private boolean mEnabled = true;
    /**
     * The library's default text color is black.
     */
    private int mTextColor = 0xFF666666;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }

    /** The formatter set, or a plain one printing the value. */
    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) mAxisValueFormatter = new ValueFormatter() { };
        return mAxisValueFormatter;
    }

    /**
     * The library clamps the label count to 2..25; this stub only raises it to at least 1.
     */
    public void setLabelCount(int count) { mLabelCount = Math.max(1, count); }

    public int getLabelCount() { return mLabelCount; }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    public void setTextColor(int color) { mTextColor = color; }

    public int getTextColor() { return mTextColor; }

    /** Label text for mEntries[index], or "" when out of range. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        return getValueFormatter().getAxisLabel(mEntries[index], this);
    }
}
