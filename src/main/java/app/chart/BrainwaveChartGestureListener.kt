/*
 * Handles touch on the brainwave spectrum chart so that a long press switches dragging from
 * panning to a highlight that follows the finger, and the end of the gesture switches back and
 * refreshes the view. Each gesture start turns off scrolling, gives the marker the view's data
 * sets and styles every set's highlight as a vertical-only line in the view's highlight colour and
 * width.
 */
package app.chart

import android.view.MotionEvent
import app.resources2.ViewIds
import cn.allenex.uicomponentsdk.report.ReportBrainwaveSpectrumView
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

class BrainwaveChartGestureListener(private val view: ReportBrainwaveSpectrumView) : OnChartGestureListener {

  override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    view.findViewById<CustomLineChart>(ViewIds.chart).disableScroll()
    view.marker.setDataSets(view.dataSets)
    // Each set is cast to LineDataSet, so a set of another type throws a ClassCastException.
    view.dataSets.map { it as LineDataSet }.forEach {
      it.setDrawHorizontalHighlightIndicator(false)
      it.setDrawVerticalHighlightIndicator(true)
      it.highLightColor = view.mHighlightLineColor
      it.highlightLineWidth = view.mHighlightLineWidth
    }
  }

  override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
    view.refreshChart()
  }

  override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
  }

  override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    view.findViewById<CustomLineChart>(ViewIds.chart).isDragEnabled = true
    view.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = false
    view.refreshChart()
  }

  override fun onChartLongPressed(me: MotionEvent) {
    // There is no lock check here, so every long press starts highlighting.
    view.findViewById<CustomLineChart>(ViewIds.chart).isDragEnabled = false
    view.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = true
    val h = view.findViewById<CustomLineChart>(ViewIds.chart).getHighlightByTouchPoint(me.x, me.y)
    // Passing true notifies the chart's value-selected listener.
    view.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(h, true)
  }

  override fun onChartDoubleTapped(me: MotionEvent?) {
  }

  override fun onChartSingleTapped(me: MotionEvent) {
  }

  override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
  }
}
