/*
 * Stand-in for the maker's UI-component SDK (not available): what its line-chart report cards
 * share. A card is a vertical layout built in code: a title row (id ll_title: title, average, a
 * full-screen button), a value box (the chart's marker, shown while a value is highlighted) and a
 * CustomLineChart (id chart) drawing the card's LineDataSets. Needs the MPAndroidChart stand-in.
 * Each card sets the app's listeners (app.chart) on its chart and full-screen button: what a
 * selected value shows, a long press then slide moving the highlight, the full-screen screen.
 * Values are plotted one point per sample (averaged down to mPointCount points), x in minutes
 * (sample index x mTimeUnit ms). Style members are read as properties and set with setX(...)
 * functions (the way HRVLineChartFullScreenActivity and app.chart use them).
 */
package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

abstract class ReportChartCardBase(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var lineWidth = 1.5f; private set
    var mPointCount = 100; private set
    var mTimeUnit = 800; private set
    var isFullScreen = false; private set
    var mHighlightLineColor = Color.parseColor("#11152E"); private set
    var mHighlightLineWidth = 1.5f; private set
    var mMarkViewBgColor = Color.parseColor("#F1F5F6"); private set
    var mMarkViewTitle: String? = null; private set
    var mMarkViewTitleColor = Color.parseColor("#8F11152E"); private set
    var mMarkViewValueColor = Color.parseColor("#8F11152E"); private set
    var gridLineColor = Color.parseColor("#E9EBF1"); private set
    var xAxisUnit: String? = null; private set
    var textColor = Color.parseColor("#333333"); private set
    var bgColor = Color.WHITE; private set
    var averageLineColor = Color.parseColor("#11152E"); private set
    var labelColor = Color.parseColor("#9AA1A9"); private set
    var mAverageLabelBgColor = Color.TRANSPARENT; private set
    var isNightModel = false; private set
    var isLocked = false

    fun setLineWidth(v: Float) { lineWidth = v; refresh() }
    fun setPointCount(v: Int) { mPointCount = maxOf(1, v); rebuild() }
    fun setTimeUnit(v: Int) { mTimeUnit = v; rebuild() }
    fun setFullScreen(v: Boolean) { isFullScreen = v }
    fun setMHighlightLineColor(v: Int) { mHighlightLineColor = v; refresh() }
    fun setMHighlightLineWidth(v: Float) { mHighlightLineWidth = v; refresh() }
    fun setMMarkViewBgColor(v: Int) { mMarkViewBgColor = v; refresh() }
    fun setMMarkViewTitle(v: String?) { mMarkViewTitle = v; refresh() }
    fun setMMarkViewTitleColor(v: Int) { mMarkViewTitleColor = v; refresh() }
    fun setMMarkViewValueColor(v: Int) { mMarkViewValueColor = v; refresh() }
    fun setGridLineColor(v: Int) { gridLineColor = v; refresh() }
    fun setXAxisUnit(v: String?) { xAxisUnit = v; refresh() }
    fun setTextColor(v: Int) { textColor = v; refresh() }
    fun setBgColor(v: Int) { bgColor = v; refresh() }
    fun setAverageLineColor(v: Int) { averageLineColor = v; refresh() }
    fun setLabelColor(v: Int) { labelColor = v; refresh() }
    fun setMAverageLabelBgColor(v: Int) { mAverageLabelBgColor = v; refresh() }
    /** Dark background and light text. */
    fun setNightModel(night: Boolean) {
        isNightModel = night
        bgColor = if (night) Color.parseColor("#1C1D29") else Color.WHITE
        textColor = if (night) Color.parseColor("#E8EAF2") else Color.parseColor("#333333")
        refresh()
    }

    val titleRow = LinearLayout(context).apply { id = R.id.ll_title }
    val titleView = TextView(context)
    val averageView = TextView(context).apply { setPadding(16, 0, 16, 0) }
    val fullScreenButton = TextView(context).apply { text = "\u2922"; setPadding(16, 0, 16, 0) }
    val marker = ReportChartMarkView(context).apply { visibility = View.GONE }
    val chart = CustomLineChart(context).apply { id = R.id.chart }

    /** The card's lines, in the order the callers index them. */
    open val dataSets: List<ILineDataSet> get() = lines
    protected val lines = ArrayList<LineDataSet>()

    init {
        orientation = VERTICAL
        titleRow.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        titleRow.addView(averageView)
        titleRow.addView(fullScreenButton)
        addView(titleRow)
        addView(marker)
        addView(chart, LayoutParams(LayoutParams.MATCH_PARENT, (200 * resources.displayMetrics.density).toInt()))
        chart.marker = marker
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase) =
                String.format(java.util.Locale.ENGLISH, "%.0f", value) + (xAxisUnit ?: "")
        }
    }

    /** Samples -> entries: x = minutes, at most mPointCount points (groups averaged). */
    protected fun entries(values: List<Double>?): ArrayList<Entry> {
        val out = ArrayList<Entry>()
        if (values.isNullOrEmpty()) return out
        val group = (values.size + mPointCount - 1) / mPointCount
        var i = 0
        while (i < values.size) {
            val part = values.subList(i, minOf(values.size, i + group))
            out += Entry(i * mTimeUnit / 60000f, part.average().toFloat())
            i += group
        }
        return out
    }

    protected fun line(values: List<Double>?, label: String, color: Int) =
        LineDataSet(entries(values), label).apply { this.color = color }

    /** Builds the lines again from the card's data (after a point count / time unit change). */
    protected abstract fun rebuild()

    protected open fun markerTitle(): String? = mMarkViewTitle

    /** Clears the selection (highlight, icons, value box), applies the style and redraws. */
    open fun refresh() {
        setBackgroundColor(bgColor)
        titleView.setTextColor(textColor)
        averageView.setTextColor(labelColor)
        averageView.background = GradientDrawable().apply { setColor(mAverageLabelBgColor); setStroke(2, averageLineColor) }
        fullScreenButton.setTextColor(textColor)
        titleRow.visibility = View.VISIBLE
        marker.visibility = View.GONE
        marker.style(mMarkViewBgColor, mMarkViewTitleColor, mMarkViewValueColor)
        marker.title = markerTitle()
        chart.gridLineColor = gridLineColor
        chart.xAxis.textColor = labelColor
        lines.forEach { set ->
            set.lineWidth = lineWidth
            set.highLightColor = mHighlightLineColor
            set.highlightLineWidth = mHighlightLineWidth
            set.setDrawIcons(false)
            set.values.forEach { it.icon = null }
        }
        marker.setDataSets(dataSets)
        chart.data = LineData(ArrayList<ILineDataSet>(lines))
        chart.highlightValue(null, false)
        chart.invalidate()
    }

    /** Same as refresh (the name some callers use). */
    fun refreshChart() = refresh()
}

/**
 * The value box of a card, its chart's marker: for the highlighted x it lists each shown line's
 * label and value there, under the card's marker title.
 */
class ReportChartMarkView(context: Context) : TextView(context), IMarker {
    var dataSets: List<ILineDataSet> = emptyList(); private set
    var title: String? = null
    private var valueColor = Color.DKGRAY

    fun setDataSets(sets: List<ILineDataSet>) { dataSets = sets }

    fun style(bg: Int, titleColor: Int, valueColor: Int) {
        background = GradientDrawable().apply { setColor(bg); cornerRadius = 8f }
        setTextColor(titleColor)
        this.valueColor = valueColor
        setPadding(16, 8, 16, 8)
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val x = e.x
        val rows = dataSets.filter { it.isVisible }.mapNotNull { set ->
            (0 until set.entryCount).map { set.getEntryForIndex(it) }.firstOrNull { it.x == x }
                ?.let { "${set.label}: ${Math.round(it.y * 10) / 10f}" }
        }
        text = (listOfNotNull(title, String.format(java.util.Locale.ENGLISH, "%.1f min", x)) + rows).joinToString("\n")
        visibility = View.VISIBLE
    }
}
