/*
 * Toggles full-screen display of the affective line chart. A card already shown full screen closes
 * its hosting activity; any other card starts a full-screen activity. The card's line width, point
 * count, colours, marker titles, averages and both data series travel as intent extras under fixed
 * string keys, so the new screen receives a copy of the card's state at click time.
 */
package app.chart

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.allenex.uicomponentsdk.activity.AffectiveLineChartFullScreenActivity
import cn.allenex.uicomponentsdk.report.ReportAffectiveLineChartCard

class FullScreenClickListener(private val card: ReportAffectiveLineChartCard) : View.OnClickListener {

  override fun onClick(v: View?) {
    if (card.isFullScreen) {
      (card.context as Activity).finish()
    } else {
      val intent = Intent(card.context, AffectiveLineChartFullScreenActivity::class.java)
      intent.putExtra("lineWidth", card.lineWidth)
      intent.putExtra("pointCount", card.mPointCount)
      intent.putExtra("timeUnit", card.mTimeUnit)

      intent.putExtra("highlightLineColor", card.mHighlightLineColor)
      intent.putExtra("highlightLineWidth", card.mHighlightLineWidth)
      intent.putExtra("markViewBgColor", card.mMarkViewBgColor)
      intent.putExtra("markViewTitle1", card.mMarkViewTitle1)
      intent.putExtra("markViewTitle2", card.mMarkViewTitle2)
      intent.putExtra("markViewTitleColor", card.mMarkViewTitleColor)
      intent.putExtra("markViewValueColor", card.mMarkViewValueColor)

      intent.putExtra("gridLineColor", card.gridLineColor)
      intent.putExtra("xAxisUnit", card.xAxisUnit)
      intent.putExtra("textColor", card.textColor)
      intent.putExtra("bgColor", card.bgColor)
      intent.putExtra("averageLineColor", card.averageLineColor)
      intent.putExtra("averageLabelBgColor", card.mAverageLabelBgColor)
      intent.putExtra("labelColor", card.labelColor)
      intent.putExtra("attentionAverage", card.attentionAverage)
      intent.putExtra("relaxationAverage", card.relaxationAverage)
      intent.putExtra("attentionLineColor", card.attentionLineColor)
      intent.putExtra("relaxationLineColor", card.relaxationLineColor)

      // A null series is stored as a null extra rather than left out.
      intent.putExtra("attentionData", card.attentionData?.toDoubleArray())
      intent.putExtra("relaxationData", card.relaxationData?.toDoubleArray())
      card.context.startActivity(intent)
    }
  }
}
