/*
 * Marks the selected time point on the affective chart with legend icons. On each selection it
 * paints both legend views in their line colours, renders them to drawables, hides the title row
 * and attaches the icons to data set 0 for attention and data set 1 for relaxation. Clearing the
 * selection only refreshes the card.
 */
package app.chart

import android.view.View
import android.widget.LinearLayout
import app.resources2.ViewIds
import app.util.AppUtils
import cn.allenex.uicomponentsdk.report.ReportAffectiveLineChartCard
import cn.allenex.uicomponentsdk.widget.ChartIconView
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import kotlin.jvm.internal.Ref

class ChartValueSelectionListener(
  private val card: ReportAffectiveLineChartCard,
  private val attentionLegend: Ref.ObjectRef<ChartIconView>,
  private val relaxationLegend: Ref.ObjectRef<ChartIconView>
) : OnChartValueSelectedListener {

  override fun onNothingSelected() {
    card.refreshChart()
  }

  override fun onValueSelected(e: Entry, h: Highlight?) {
    card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(null, false)
    attentionLegend.element.setColor(card.attentionLineColor)
    relaxationLegend.element.setColor(card.relaxationLineColor)
    card.attentionDrawableIcon = AppUtils.viewToDrawable(attentionLegend.element, card.context)
    card.relaxationDrawableIcon = AppUtils.viewToDrawable(relaxationLegend.element, card.context)
    card.findViewById<LinearLayout>(ViewIds.ll_title).visibility = View.INVISIBLE
    card.dataSets[0].setDrawIcons(true)
    card.dataSets[0].iconsOffset = MPPointF(0f, 3f)
    (card.dataSets[0] as LineDataSet).values.forEach {
      if (it.x == e.x) {
        it.icon = card.attentionDrawableIcon
      } else it.icon = null
    }
    card.dataSets[1].setDrawIcons(true)
    card.dataSets[1].iconsOffset = MPPointF(0f, 3f)
    (card.dataSets[1] as LineDataSet).values?.forEach {
      if (it.x == e.x) {
        it.icon = card.relaxationDrawableIcon
      } else it.icon = null
    }

    // Passing false re-applies the highlight without calling this listener again, which would
    // otherwise rerun onValueSelected.
    card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(h, false)
  }
}
