/*
 * Drives highlight mode on a ReportOptionalBrainwaveSpectrumView chart. Gesture start disables
 * chart scrolling, gives the marker the view's data sets and styles each set's highlight line:
 * vertical only, with the view's color and width. A long press on an unlocked view turns off
 * panning and highlights the pressed point. A fling sets isDrag and refreshes. Gesture end clears
 * isDrag, turns panning back on and refreshes.
 */
package app.chart

import android.view.MotionEvent
import cn.allenex.uicomponentsdk.report.ReportOptionalBrainwaveSpectrumView
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import app.resources2.ViewIds

class SpectrumGestureListener(val view: ReportOptionalBrainwaveSpectrumView) : OnChartGestureListener{
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
        view.isDrag = true
        view.refresh()
    }

    override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // Scrolling is disabled before anything else in the gesture.
        view.findViewById<CustomLineChart>(ViewIds.chart).disableScroll()
        // The marker is handed the current data sets on each gesture start, so sets replaced since
        // the last gesture are picked up.
        view.marker.setDataSets(view.dataSets)
        // Each data set is cast to LineDataSet; any other set type throws ClassCastException here.
        view.dataSets.map {
            it as LineDataSet
        }.forEach {
            it.setDrawHorizontalHighlightIndicator(false)
            it.setDrawVerticalHighlightIndicator(true)
            it.highLightColor = view.mHighlightLineColor
            it.highlightLineWidth = view.mHighlightLineWidth
        }
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {

    }

    override fun onChartLongPressed(me: MotionEvent) {
        // A locked view ignores long presses, leaving panning enabled and nothing highlighted.
        if (view.isLocked) {
            return
        }
        view.findViewById<CustomLineChart>(ViewIds.chart).isDragEnabled = false
        view.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = true
        val highlight = view.findViewById<CustomLineChart>(ViewIds.chart).getHighlightByTouchPoint(me.x, me.y)
        // True notifies the value-selected listener for the pressed entry.
        view.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(highlight, true)
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {

    }

    override fun onChartSingleTapped(me: MotionEvent) {

    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // isDrag is cleared before refresh() so the redraw no longer treats the chart as dragging.
        view.isDrag = false
        view.findViewById<CustomLineChart>(ViewIds.chart).isDragEnabled = true
        view.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = false
        view.refresh()
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

    }
}
