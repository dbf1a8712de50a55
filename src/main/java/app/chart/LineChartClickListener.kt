/*
 * Switches a ReportLineChartCard between its embedded form and LineChartFullScreenActivity. When
 * the card is already full screen, the click finishes the hosting activity. Otherwise styling,
 * average settings and the single series are packed into intent extras and the activity is started
 * from the card's context.
 */
package app.chart

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.allenex.uicomponentsdk.activity.LineChartFullScreenActivity
import cn.allenex.uicomponentsdk.report.ReportLineChartCard

class LineChartClickListener(val card: ReportLineChartCard) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (card.isFullScreen) {
            (card.context as Activity).finish()
        } else {
            val intent = Intent(card.context, LineChartFullScreenActivity::class.java)
            // Key strings must stay in step with the keys the full-screen activity reads.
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
            // The data list goes across as a DoubleArray, e.g. [1.0, 2.0] becomes
            // doubleArrayOf(1.0, 2.0), or as null when absent.
            intent.putExtra("lineData", card.lineData?.toDoubleArray())
            card.context.startActivity(intent)
        }
    }
}
