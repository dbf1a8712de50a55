/*
 * Switches a ReportHRLineChartCard between its embedded form and a full-screen screen. A click on
 * a card already shown full screen closes the hosting activity. Otherwise the card's styling,
 * average-line settings, both series and cohTime are copied into intent extras, and
 * HRVLineChartFullScreenActivity is started from the card's context.
 */
package app.chart

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.allenex.uicomponentsdk.activity.HRVLineChartFullScreenActivity
import cn.allenex.uicomponentsdk.report.ReportHRLineChartCard

class HrLineChartClickListener(val card: ReportHRLineChartCard): View.OnClickListener {
    override fun onClick(v: View?) {
        if (card.isFullScreen) {
            (card.context as Activity).finish()
        } else {
            val intent = Intent(card.context, HRVLineChartFullScreenActivity::class.java)
            // Extra key strings must match what the receiving activity reads back, so renaming one
            // here drops that setting on the full-screen side.
            intent.putExtra("lineWidth", card.lineWidth)
            intent.putExtra("pointCount", card.mPointCount)
            intent.putExtra("timeUnit", card.mTimeUnit)
            intent.putExtra("highlightLineColor", card.mHighlightLineColor)
            intent.putExtra("highlightLineWidth", card.mHighlightLineWidth)
            intent.putExtra("markViewBgColor", card.mMarkViewBgColor)
            intent.putExtra("markViewTitle", card.mMarkViewTitle)

            intent.putExtra("markViewTitleColor", card.mMarkViewTitleColor)
            intent.putExtra("markViewValueColor", card.mMarkViewValueColor)
            intent.putExtra("gridLineColor", card.gridLineColor)
            intent.putExtra("xAxisUnit", card.xAxisUnit)
            intent.putExtra("textColor", card.textColor)
            intent.putExtra("bgColor", card.bgColor)

            intent.putExtra("averageLineColor", card.averageLineColor)
            intent.putExtra("labelColor", card.labelColor)
            intent.putExtra("average", card.average)
            intent.putExtra("averageBgColor", card.mAverageLabelBgColor)

            intent.putExtra("lineColor", card.lineColor)
            intent.putExtra("secondLineColor", card.secondLineColor)
            // The series are sent as DoubleArray, e.g. a list [60.0, 72.5] becomes
            // doubleArrayOf(60.0, 72.5), and a null list puts a null extra.
            intent.putExtra("lineData", card.lineData?.toDoubleArray())
            intent.putExtra("secondLineData", card.secondLineData?.toDoubleArray())
            intent.putExtra("cohTime", card.cohTime)
            // Starting from card.context keeps the launch inside the current task.
            card.context.startActivity(intent)
        }
    }
}
