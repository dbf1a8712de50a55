package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): a chart's touch handling. It reports gestures to the chart's OnChartGestureListener
 * (start on down, end on up/cancel, tap, double tap, long press, fling, and translate while dragging)
 * and highlights on tap (toggling) and, when highlight-per-drag is on and drag is off, follows the
 * finger. It never pans or zooms: the stand-in chart always shows all of its data. Own code written from the app's callers. */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    protected final BarLineChartBase<?> mChart;
    protected ChartGesture mLastGesture = ChartGesture.NONE;
    private final GestureDetector mDetector;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mDetector = new GestureDetector(chart.getContext(), this);
        // Dragging starts once the finger moves past the system touch slop, while MPAndroidChart's
        // bar/line chart touch listener uses a fixed trigger distance of 3 dp.
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    public ChartGesture getLastGesture() { return mLastGesture; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            mDownX = mLastX = event.getX();
            mDownY = mLastY = event.getY();
            if (l != null) l.onChartGestureStart(event, mLastGesture);
        }
        mDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - mLastX, dy = event.getY() - mLastY;
            if (mChart.isDragEnabled()) {
                if (mLastGesture == ChartGesture.DRAG
                        || Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mLastGesture = ChartGesture.DRAG;
                    if (l != null) l.onChartTranslate(event, dx, dy);
                }
            } else if (mChart.isHighlightPerDragEnabled()) {
                mLastGesture = ChartGesture.DRAG;
                Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
                Highlight[] cur = mChart.getHighlighted();
                if (h != null && (cur == null || cur.length == 0 || !h.equalTo(cur[0]))) {
                    mChart.highlightValue(h, true);
                }
            }
            mLastX = event.getX();
            mLastY = event.getY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (l != null) l.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) { return true; }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (mChart.isHighlightPerTapEnabled()) {
            Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
            Highlight[] cur = mChart.getHighlighted();
            // The tap toggles against the chart's current highlight, while MPAndroidChart's
            // listener compares it with the highlight the listener itself last set.
            boolean same = h != null && cur != null && cur.length > 0 && h.equalTo(cur[0]);
            mChart.highlightValue(same ? null : h, true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
