/*
 * Drives touch on the affective line chart card: dragging pans by default, and after a long press
 * the highlight follows the finger instead. The long press turns drag into highlight-per-drag, the
 * end of the gesture turns it back and refreshes the card, and each gesture start hands the card's
 * data sets to its marker and shows only the vertical highlight line.
 */
package app.chart

import android.view.MotionEvent
import app.resources2.ViewIds
import cn.allenex.uicomponentsdk.report.ReportAffectiveLineChartCard
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

class AffectiveChartGestureListener(private val card: ReportAffectiveLineChartCard) :
  OnChartGestureListener {

  override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    card.findViewById<CustomLineChart>(ViewIds.chart).disableScroll()
    card.marker.setDataSets(card.dataSets)
    // Every data set is cast to LineDataSet, so a set of any other type throws here.
    card.dataSets.map { it as LineDataSet }.forEach {
      it.setDrawHorizontalHighlightIndicator(false)
      it.setDrawVerticalHighlightIndicator(true)
    }
  }

  override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
    // The card's drag flag stays true from a fling until the gesture ends.
    card.drag = true
    card.refreshChart()
  }

  override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
  }

  override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    card.drag = false
    card.findViewById<CustomLineChart>(ViewIds.chart).isDragEnabled = true
    card.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = false

    card.refreshChart()
  }

  override fun onChartLongPressed(me: MotionEvent) {
    // A locked card ignores long presses, so dragging keeps panning and nothing is highlighted.
    if (card.isLocked) return
    card.findViewById<CustomLineChart>(ViewIds.chart).isHighlightPerDragEnabled = true
    card.findViewById<CustomLineChart>(ViewIds.chart).isDragEnabled = false
    val h = card.findViewById<CustomLineChart>(ViewIds.chart).getHighlightByTouchPoint(me.x, me.y)
    // Passing true fires the chart's value-selected listener for the touched point.
    card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(h, true)

  }

  override fun onChartDoubleTapped(me: MotionEvent?) {
  }

  override fun onChartSingleTapped(me: MotionEvent) {
  }

  override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
  }
}
