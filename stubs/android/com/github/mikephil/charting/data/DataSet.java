package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): a labelled list of entries with a color and icon settings (the library's BaseDataSet and DataSet in one). Min/max are computed from the entries on each call. Own code written from the app's callers. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    private String mLabel;
    private int mColor = 0xFF8CEAFF;
    private boolean mVisible = true;
    private boolean mHighlightEnabled = true;
    private boolean mDrawIcons = true;
    private MPPointF mIconsOffset = new MPPointF();

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
    }

    public List<T> getValues() { return mValues; }

    public void setValues(List<T> values) { mValues = values == null ? new ArrayList<T>() : values; }

    public boolean addEntry(T e) { return e != null && mValues.add(e); }

    public void clear() { mValues.clear(); }

    @Override public int getEntryCount() { return mValues.size(); }

    @Override public T getEntryForIndex(int index) { return mValues.get(index); }

    @Override public float getXMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getX()); return m; }

    @Override public float getXMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getX()); return m; }

    @Override public float getYMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getY()); return m; }

    @Override public float getYMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getY()); return m; }

    @Override public String getLabel() { return mLabel; }

    public void setLabel(String label) { mLabel = label; }

    @Override public int getColor() { return mColor; }

    public void setColor(int color) { mColor = color; }

    @Override public boolean isVisible() { return mVisible; }

    @Override public void setVisible(boolean visible) { mVisible = visible; }

    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }

    @Override public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    @Override public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }

    @Override public boolean isDrawIconsEnabled() { return mDrawIcons; }

    /**
     * The library copies the point's x and y into its own offset, whereas this stub keeps the
     * caller's object, so later changes to it show on the next draw; null gives a zero offset.
     */
    @Override public void setIconsOffset(MPPointF offset) { mIconsOffset = offset == null ? new MPPointF() : offset; }

    @Override public MPPointF getIconsOffset() { return mIconsOffset; }

    @Override
    public String toString() { return "DataSet, label: " + mLabel + ", entries: " + mValues.size(); }
}
