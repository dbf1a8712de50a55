package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): a line's entries and its line / highlight-indicator styling. Widths are in dp. Own code written from the app's callers. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * The library defaults to a 2.5dp line and a 0.5dp highlight line and clamps line width to
     * 0..10; this stub takes any width.
     */
    private float mLineWidth = 1.5f;
    private int mHighLightColor = 0xFFBBBBBB;
    private float mHighlightLineWidth = 1f;
    private boolean mDrawVerticalHighlight = true;
    private boolean mDrawHorizontalHighlight = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float widthDp) { mLineWidth = widthDp; }

    @Override public float getLineWidth() { return mLineWidth; }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    @Override public int getHighLightColor() { return mHighLightColor; }

    public void setHighlightLineWidth(float widthDp) { mHighlightLineWidth = widthDp; }

    @Override public float getHighlightLineWidth() { return mHighlightLineWidth; }

    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlight = enabled; }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }

    @Override public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlight; }

    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlight; }
}
