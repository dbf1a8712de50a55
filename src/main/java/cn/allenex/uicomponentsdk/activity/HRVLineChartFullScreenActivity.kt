/*
 * Shows a line chart in a full-screen landscape activity, styled and filled from values the
 * launching intent carries. onCreate inflates the layout, locks the orientation, then reads each
 * intent extra, falling back to a built-in default for every numeric or color extra. Each value is
 * passed to the single ReportHRLineChartCard in the layout, looked up again by ViewIds.line_chart
 * for every call. The two data series are handed over last, after every setter has run.
 */
package cn.allenex.uicomponentsdk.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.allenex.flowtime.R
import app.resources2.ViewIds
import cn.allenex.uicomponentsdk.report.ReportHRLineChartCard

/**
 * Has no state of its own; everything it shows comes from the intent it is started with.
 */
class HRVLineChartFullScreenActivity : AppCompatActivity() {
    /**
     * Forcing landscape in code trips the lint check for a source-locked orientation, and this
     * annotation silences it.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById below, or the lookup returns null and the
        // typed lookups throw.
        super.onCreate(savedInstanceState)
        // 在创建Activity时设置布局
        setContentView(R.layout.activity_hrv_line_chart_full_screen)
        // 设置为横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // 获取传入的数据
        val lineData = intent.getDoubleArrayExtra("lineData")
        // Like the first series, this is null when the extra is absent, and the null is passed
        // straight on to setData.
        val secondLineData = intent.getDoubleArrayExtra("secondLineData") // 获取第二条线的数据
        // Numeric extras fall back to the second argument when missing, so a caller sending
        // nothing still gets a 1.5f line, 100 points and a time unit of 800.
        val lineWidth = intent.getFloatExtra("lineWidth", 1.5f)
        val pointCount = intent.getIntExtra("pointCount", 100)
        val timeUnit = intent.getIntExtra("timeUnit", 800)
        val highlightLineColor = intent.getIntExtra("highlightLineColor", Color.parseColor("#11152E"))
        val highlightLineWidth = intent.getFloatExtra("highlightLineWidth", 1.5f)
        val markViewBgColor = intent.getIntExtra("markViewBgColor", Color.parseColor("#F1F5F6"))
        // String extras have no default, so this title and the x-axis unit below can reach the
        // chart as null.
        val markViewTitle = intent.getStringExtra("markViewTitle")
        val markViewTitleColor = intent.getIntExtra("markViewTitleColor", Color.parseColor("#8F11152E"))
        val markViewValueColor = intent.getIntExtra("markViewValueColor", Color.parseColor("#8F11152E"))
        val gridLineColor = intent.getIntExtra("gridLineColor", Color.parseColor("#E9EBF1"))
        val xAxisUnit = intent.getStringExtra("xAxisUnit")
        val textColor = intent.getIntExtra("textColor", Color.parseColor("#333333"))
        val bgColor = intent.getIntExtra("bgColor", Color.WHITE)
        val averageLineColor = intent.getIntExtra("averageLineColor", Color.parseColor("#11152E"))
        val labelColor = intent.getIntExtra("labelColor", Color.parseColor("#9AA1A9"))
        val average = intent.getStringExtra("average")
        val cohTime = intent.getStringExtra("cohTime")
        val averageBgColor = intent.getIntExtra("averageBgColor", Color.TRANSPARENT)
        val lineColor = intent.getIntExtra("lineColor", Color.RED)
        val secondLineColor = intent.getIntExtra("secondLineColor", Color.GREEN) // 获取第二条线的颜色

        // 配置LineChart
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setLineWidth(lineWidth)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setPointCount(pointCount)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setTimeUnit(timeUnit)
        // Always true here, whatever the caller sends.
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setFullScreen(true)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setMHighlightLineColor(highlightLineColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setMHighlightLineWidth(highlightLineWidth)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setMMarkViewBgColor(markViewBgColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setMMarkViewTitleColor(markViewTitleColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setMMarkViewValueColor(markViewValueColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setMMarkViewTitle(markViewTitle)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setMAverageLabelBgColor(averageBgColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setGridLineColor(gridLineColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setXAxisUnit(xAxisUnit)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setTextColor(textColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setBgColor(bgColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setAverageLineColor(averageLineColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setLabelColor(labelColor)
        // Unlike the title and unit, a missing cohTime or average is turned into an empty string
        // before it reaches the chart.
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setCohTime(cohTime ?: "")
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setAverage(average ?: "")
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setLineColor(lineColor)
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setSecondLineColor(secondLineColor) // 设置第二条线的颜色
        // Always false here.
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setShowDetail(false)

        // toList turns each array into a List, and a missing array stays null rather than becoming
        // an empty list.
        findViewById<ReportHRLineChartCard>(ViewIds.line_chart).setData(
            data = lineData?.toList(),
            secondYValues = secondLineData?.toList(), // 传递第二条线的数据
            animation = true
        )
    }
}
