/*
 * Stand-ins for the full-screen chart screens of the maker's UI-component SDK (not available):
 * landscape screens holding one card (built in code, in full-screen mode: its full-screen button
 * closes the screen), configured from the extras the cards' full-screen buttons put (app.chart's
 * click listeners); an absent extra falls back to the default beside it.
 */
package cn.allenex.uicomponentsdk.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import cn.allenex.uicomponentsdk.report.ReportAffectiveLineChartCard
import cn.allenex.uicomponentsdk.report.ReportChartCardBase
import cn.allenex.uicomponentsdk.report.ReportLineChartCard

private fun ReportChartCardBase.applyStyle(i: Intent) {
    setFullScreen(true)
    setLineWidth(i.getFloatExtra("lineWidth", 1.5f))
    setPointCount(i.getIntExtra("pointCount", 100))
    setTimeUnit(i.getIntExtra("timeUnit", 800))
    setMHighlightLineColor(i.getIntExtra("highlightLineColor", Color.parseColor("#11152E")))
    setMHighlightLineWidth(i.getFloatExtra("highlightLineWidth", 1.5f))
    setMMarkViewBgColor(i.getIntExtra("markViewBgColor", Color.parseColor("#F1F5F6")))
    setMMarkViewTitle(i.getStringExtra("markViewTitle"))
    setMMarkViewTitleColor(i.getIntExtra("markViewTitleColor", Color.parseColor("#8F11152E")))
    setMMarkViewValueColor(i.getIntExtra("markViewValueColor", Color.parseColor("#8F11152E")))
    setGridLineColor(i.getIntExtra("gridLineColor", Color.parseColor("#E9EBF1")))
    setXAxisUnit(i.getStringExtra("xAxisUnit"))
    setTextColor(i.getIntExtra("textColor", Color.parseColor("#333333")))
    setBgColor(i.getIntExtra("bgColor", Color.WHITE))
    setAverageLineColor(i.getIntExtra("averageLineColor", Color.parseColor("#11152E")))
    setLabelColor(i.getIntExtra("labelColor", Color.parseColor("#9AA1A9")))
}

/** One curve: extras lineColor, lineData (double[]), average, averageBgColor + the style extras. */
class LineChartFullScreenActivity : Activity() {
    lateinit var card: ReportLineChartCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        card = ReportLineChartCard(this)
        card.applyStyle(intent)
        card.setMAverageLabelBgColor(intent.getIntExtra("averageBgColor", Color.TRANSPARENT))
        card.average = intent.getStringExtra("average")
        card.setLineColor(intent.getIntExtra("lineColor", Color.RED))
        card.setData(intent.getDoubleArrayExtra("lineData")?.toList())
        setContentView(card)
    }
}

/**
 * Attention and relaxation: extras markViewTitle1/2, averageLabelBgColor, attentionAverage,
 * relaxationAverage (Int), attentionLineColor, relaxationLineColor, attentionData, relaxationData
 * (double[]) + the style extras.
 */
class AffectiveLineChartFullScreenActivity : Activity() {
    lateinit var card: ReportAffectiveLineChartCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        card = ReportAffectiveLineChartCard(this)
        card.applyStyle(intent)
        card.setMAverageLabelBgColor(intent.getIntExtra("averageLabelBgColor", Color.TRANSPARENT))
        card.setMMarkViewTitle1(intent.getStringExtra("markViewTitle1"))
        card.setMMarkViewTitle2(intent.getStringExtra("markViewTitle2"))
        card.setAttentionAverage(intent.getIntExtra("attentionAverage", 0))
        card.setRelaxationAverage(intent.getIntExtra("relaxationAverage", 0))
        card.setAttentionLineColor(intent.getIntExtra("attentionLineColor", Color.parseColor("#5E76FF")))
        card.setRelaxationLineColor(intent.getIntExtra("relaxationLineColor", Color.parseColor("#5FC695")))
        card.setData(intent.getDoubleArrayExtra("attentionData")?.toList(), intent.getDoubleArrayExtra("relaxationData")?.toList())
        setContentView(card)
    }
}
