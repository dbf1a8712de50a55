package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): a line chart. Draws each visible data set as a
 * straight polyline in its color and width, scaled to the view; the entries' icons (when the set
 * draws icons) at their points plus the set's icon offset; the highlight lines; and the x axis
 * labels, formatted by the x axis' ValueFormatter. Own code written from the app's callers. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Unlike the library's LineChart, no circles at the entries, value texts, grid lines, y
        // axes, legend or description are drawn, only the x labels, the lines, the icons and the
        // highlight lines.
        calculateOffsets();
        float dp = dp();
        if (mXAxis.isEnabled()) {
            computeAxis();
            mLabelPaint.setColor(mXAxis.getTextColor());
            mLabelPaint.setTextSize(10 * dp);
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                canvas.drawText(mXAxis.getFormattedLabel(i), getPixelX(mXAxis.mEntries[i]),
                        mContentRect.bottom + 14 * dp, mLabelPaint);
            }
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            mPath.reset();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = getPixelX(e.getX()), py = getPixelY(e.getY());
                if (j == 0) mPath.moveTo(px, py);
                else mPath.lineTo(px, py);
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(mPath, mLinePaint);
            if (set.isDrawIconsEnabled()) drawIcons(canvas, set, dp);
        }
        if (valuesToHighlight()) {
            for (Highlight h : mIndicesToHighlight) {
                ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
                if (set == null || !set.isHighlightEnabled()) continue;
                float px = getPixelX(h.getX()), py = getPixelY(h.getY());
                mLinePaint.setColor(set.getHighLightColor());
                mLinePaint.setStrokeWidth(set.getHighlightLineWidth() * dp);
                if (set.isVerticalHighlightIndicatorEnabled()) {
                    canvas.drawLine(px, mContentRect.top, px, mContentRect.bottom, mLinePaint);
                }
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mLinePaint);
                }
            }
        }
    }

    private void drawIcons(Canvas canvas, ILineDataSet set, float dp) {
        MPPointF off = set.getIconsOffset();
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            Drawable icon = e.getIcon();
            if (icon == null) continue;
            // Icons with no intrinsic size get 16dp here, whereas the library uses the intrinsic
            // size as it is.
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (16 * dp);
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (16 * dp);
            int cx = (int) (getPixelX(e.getX()) + off.x * dp);
            int cy = (int) (getPixelY(e.getY()) + off.y * dp);
            icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            icon.draw(canvas);
        }
    }
}
