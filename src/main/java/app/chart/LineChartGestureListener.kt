/*
 * Ties chart gestures on a ReportLineChartCard to highlight behaviour. Gesture start sets
 * vertical-only highlight lines on set1. A long press disables panning, enables highlight-per-drag
 * and highlights the pressed point. Gesture end restores panning and refreshes. A fling only
 * refreshes. Unlike the HR variant, there is no lock check and no isDrag flag.
 */
package app.chart

import android.view.MotionEvent
import cn.allenex.uicomponentsdk.report.ReportLineChartCard
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import app.resources2.ViewIds

class LineChartGestureListener(val card: ReportLineChartCard) : OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture?) {

        // set1 is read without a null check, so the card must have built it before any gesture
        // arrives.
        card.set1.setDrawVerticalHighlightIndicator(true)
        card.set1.setDrawHorizontalHighlightIndicator(false)

    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        card.findViewById<CustomLineChart>(ViewIds.chart).setDragEnabled(true)
        card.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = false
        card.refresh()

    }

    override fun onChartLongPressed(me: MotionEvent) {
        // No lock check here: every long press switches the chart into highlight-while-dragging.
        card.findViewById<CustomLineChart>(ViewIds.chart).setDragEnabled(false)
        card.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = true
        // The nearest entry to the touch is highlighted, with true so the value-selected listener
        // runs.
        val highlight = card.findViewById<CustomLineChart>(ViewIds.chart).getHighlightByTouchPoint(me.x, me.y)
        card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(highlight,true)
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {

    }

    override fun onChartSingleTapped(me: MotionEvent) {

    }

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
        // Refresh redraws after the fling; panning settings are left to gesture end.
        card.refresh()

    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {

    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

    }

}
