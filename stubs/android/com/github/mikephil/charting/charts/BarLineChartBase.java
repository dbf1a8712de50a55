package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

import java.util.List;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): base of x/y charts. Maps values to pixels
 * inside the content rect (the view less its padding and a strip for the x labels; the whole data
 * range is always shown), finds the value nearest a touch, fills the x axis label values, and keeps
 * the drag / highlight-per-drag / highlight-per-tap switches used by its ChartTouchListener.
 * Own code written from the app's callers. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected boolean mDragEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected ChartTouchListener mChartTouchListener;
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mChartTouchListener = new ChartTouchListener(this);
    }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public boolean isDragEnabled() { return mDragEnabled; }

    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }

    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTapEnabled = enabled; }

    public boolean isHighlightPerTapEnabled() { return mHighlightPerTapEnabled; }

    /** Stops the parent (e.g. a ScrollView) from taking over the touches. */
    public void disableScroll() {
        ViewParent p = getParent();
        if (p != null) p.requestDisallowInterceptTouchEvent(true);
    }

    public void enableScroll() {
        ViewParent p = getParent();
        if (p != null) p.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data or a disabled view this stub hands the event to View and returns its
        // result, unlike the library, which returns false there and checks its own touch-enabled
        // flag, not the view's enabled state.
        if (mData == null || !isEnabled()) return super.onTouchEvent(event);
        return mChartTouchListener.onTouch(this, event);
    }

    /** Works out the data range and the content rect from the current data and size. */
    protected void calculateOffsets() {
        // Unlike the library, there is no zoom or pan and no y space above or below the data: the
        // range is exactly the visible sets' min and max, widened by 1 each way when flat, and the
        // margins are a fixed 8dp plus a 20dp label strip.
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (IDataSet<? extends Entry> s : mData.getDataSets()) {
                if (!s.isVisible() || s.getEntryCount() == 0) continue;
                mXMin = Math.min(mXMin, s.getXMin());
                mXMax = Math.max(mXMax, s.getXMax());
                mYMin = Math.min(mYMin, s.getYMin());
                mYMax = Math.max(mYMax, s.getYMax());
            }
        }
        if (mXMin > mXMax) { mXMin = 0; mXMax = 1; }
        if (mYMin > mYMax) { mYMin = 0; mYMax = 1; }
        if (mXMin == mXMax) { mXMin -= 1; mXMax += 1; }
        if (mYMin == mYMax) { mYMin -= 1; mYMax += 1; }
        float side = 8 * dp();
        float bottom = mXAxis.isEnabled() ? 20 * dp() : side;
        mContentRect.set(getPaddingLeft() + side, getPaddingTop() + side,
                getWidth() - getPaddingRight() - side, getHeight() - getPaddingBottom() - bottom);
    }

    protected float getPixelX(float x) {
        return mContentRect.left + (x - mXMin) / (mXMax - mXMin) * mContentRect.width();
    }

    protected float getPixelY(float y) {
        return mContentRect.bottom - (y - mYMin) / (mYMax - mYMin) * mContentRect.height();
    }

    /** Spreads the x axis label values evenly over the data's x range. */
    protected void computeAxis() {
        // This stub spreads exactly n labels from min to max, so n = 6 over x 0..10 gives 0, 2, 4,
        // 6, 8, 10, while the library rounds to a tidy interval and treats the count as a hint.
        int n = mXAxis.getLabelCount();
        float[] entries = new float[n];
        for (int i = 0; i < n; i++) {
            entries[i] = n == 1 ? mXMin : mXMin + (mXMax - mXMin) * i / (n - 1);
        }
        mXAxis.mEntries = entries;
        mXAxis.mEntryCount = n;
    }

    /**
     * The highlight of the entry nearest the touch point: nearest in x first, then in y, over the
     * visible, highlight-enabled data sets; null when there is no data.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty()) return null;
        calculateOffsets();
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> s = sets.get(i);
            if (!s.isVisible() || !s.isHighlightEnabled()) continue;
            for (int j = 0; j < s.getEntryCount(); j++) {
                Entry e = s.getEntryForIndex(j);
                float px = getPixelX(e.getX()), py = getPixelY(e.getY());
                float dx = Math.abs(px - x), dy = Math.abs(py - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), px, py, i);
                }
            }
        }
        return best;
    }
}
