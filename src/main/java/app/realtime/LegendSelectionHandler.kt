/*
 * Rebuilds which realtime chart lines are shown whenever a legend item toggles. The indices of
 * checked legend children, in child order, replace lineShowIndexs and are then handed to the inner
 * animated chart.
 */
package app.realtime

import android.widget.LinearLayout
import app.resources2.ViewIds
import cn.allenex.uicomponentsdk.realtime.RealtimeAnimLineChartView
import cn.allenex.uicomponentsdk.realtime.RealtimeLineChartView
import cn.allenex.uicomponentsdk.widget.RealtimeChartLegendView

class LegendSelectionHandler(private val lineChartView: RealtimeLineChartView) :
  Function1<Boolean, Unit> {

  override fun invoke(isSelected: Boolean) {
    // The checked state is read back from every legend view, so with items 0 and 2 checked the
    // list becomes [0, 2].
    lineChartView.lineShowIndexs.clear()
    for (i in 0 until lineChartView.findViewById<LinearLayout>(ViewIds.ll_legend_parent).childCount) {
      val view = lineChartView.findViewById<LinearLayout>(ViewIds.ll_legend_parent)
        .getChildAt(i) as RealtimeChartLegendView
      if (view.mIsChecked) {
        lineChartView.lineShowIndexs.add(i)
      }
    }
    lineChartView.findViewById<RealtimeAnimLineChartView>(ViewIds.realtime_chart).lineShowIndexs =
      lineChartView.lineShowIndexs
  }
}
