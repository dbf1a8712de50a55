package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): which value is highlighted (x, y and data set index, plus where it was drawn/touched in pixels). Own code written from the app's callers. */
public class Highlight {
    private final float mX;
    private final float mY;
    private float mXPx = Float.NaN;
    private float mYPx = Float.NaN;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex) {
        this(x, y, dataSetIndex);
        mXPx = xPx;
        mYPx = yPx;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public float getXPx() { return mXPx; }

    public float getYPx() { return mYPx; }

    public int getDataSetIndex() { return mDataSetIndex; }

    /** Same value (x and data set index). */
    public boolean equalTo(Highlight h) {
        // Only x and data set index are compared, while MPAndroidChart's equalTo also compares the
        // data index and the stack index.
        return h != null && h.mX == mX && h.mDataSetIndex == mDataSetIndex;
    }

    @Override
    public String toString() { return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex; }
}
