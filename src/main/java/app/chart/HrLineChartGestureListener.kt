/*
 * Ties chart touch gestures to the card's highlight and drag state. Gesture start draws
 * vertical-only highlight lines on both data sets. A long press on an unlocked card turns off
 * panning, turns on highlight-per-drag and highlights the pressed point. A fling sets card.isDrag
 * and refreshes. Gesture end clears isDrag, restores panning, turns off highlight-per-drag and
 * refreshes, so the long-press mode lasts only until the finger lifts.
 */
package app.chart

import android.view.MotionEvent
import cn.allenex.uicomponentsdk.report.ReportHRLineChartCard
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import app.resources2.ViewIds

class HrLineChartGestureListener(val card: ReportHRLineChartCard): OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture?) {

        // Safe calls skip a data set that is still null, e.g. before the card has data.
        card.set1?.setDrawVerticalHighlightIndicator(true)
        card.set1?.setDrawHorizontalHighlightIndicator(false)

        card.set2?.setDrawVerticalHighlightIndicator(true)
        card.set2?.setDrawHorizontalHighlightIndicator(false)
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        card.isDrag = false
        card.findViewById<CustomLineChart>(ViewIds.chart).setDragEnabled(true)
        card.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = false
        card.refresh()
    }

    override fun onChartLongPressed(me: MotionEvent) {
        // A locked card ignores long presses, so panning stays on and nothing is highlighted.
        if (card.isLocked){
            return
        }
        card.findViewById<CustomLineChart>(ViewIds.chart).setDragEnabled(false)
        card.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = true
        // The touch point is mapped to the nearest entry, and passing true fires the
        // value-selected listener.
        val highlight = card.findViewById<CustomLineChart>(ViewIds.chart).getHighlightByTouchPoint(me.x, me.y)
        card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(highlight,true)
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {

    }

    override fun onChartSingleTapped(me: MotionEvent) {

    }

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
        // isDrag is set before refresh() so the refresh sees the fling; gesture end sets it back
        // to false.
        card.isDrag = true
        card.refresh()
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {

    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

    }

}
