/*
 * Stand-ins for the realtime chart of the maker's UI-component SDK (not available). Nothing in the
 * tree feeds them data; setLines / appendData are their data entry.
 */
package cn.allenex.uicomponentsdk.realtime

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.realtime.LegendSelectionHandler
import cn.allenex.flowtime.R
import cn.allenex.uicomponentsdk.widget.RealtimeChartLegendView

/**
 * A scrolling multi-line chart of the last [capacity] values of each line; only the lines whose
 * index is in [lineShowIndexs] are drawn, all scaled to the shown values' range.
 */
class RealtimeAnimLineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var lineShowIndexs: MutableList<Int> = ArrayList()
        set(value) { field = ArrayList(value); invalidate() }
    var lineColors: List<Int> = emptyList()
    var capacity = 100
    val lineValues = ArrayList<ArrayList<Double>>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }

    /** One new value per line (index i = line i). */
    fun appendData(values: List<Double>) {
        values.forEachIndexed { i, v ->
            while (lineValues.size <= i) lineValues += ArrayList<Double>()
            lineValues[i] += v
            if (lineValues[i].size > capacity) lineValues[i].removeAt(0)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val shown = lineShowIndexs.filter { it < lineValues.size && lineValues[it].isNotEmpty() }
        if (shown.isEmpty() || width == 0 || height == 0) return
        val all = shown.flatMap { lineValues[it] }
        val min = all.minOrNull()!!
        val range = maxOf(all.maxOrNull()!! - min, 1e-9)
        val step = width.toFloat() / maxOf(1, capacity - 1)
        shown.forEach { i ->
            paint.color = lineColors.getOrElse(i) { 0xFF888888.toInt() }
            lineValues[i].zipWithNext().forEachIndexed { j, (a, b) ->
                canvas.drawLine(j * step, (height - (a - min) / range * height).toFloat(),
                    (j + 1) * step, (height - (b - min) / range * height).toFloat(), paint)
            }
        }
    }
}

/**
 * Legends (ll_legend_parent, one RealtimeChartLegendView per line) over a RealtimeAnimLineChartView
 * (realtime_chart); toggling a legend shows / hides its line (lineShowIndexs, LegendSelectionHandler).
 */
class RealtimeLineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var lineShowIndexs: MutableList<Int> = ArrayList()
    val legendParent = LinearLayout(context).apply { id = R.id.ll_legend_parent }
    val chart = RealtimeAnimLineChartView(context).apply { id = R.id.realtime_chart }
    private val legendHandler = LegendSelectionHandler(this)

    init {
        orientation = VERTICAL
        addView(legendParent)
        addView(chart, LayoutParams(LayoutParams.MATCH_PARENT, (160 * resources.displayMetrics.density).toInt()))
    }

    /** One legend and line per name, all shown. */
    fun setLines(names: List<String>, colors: List<Int>) {
        legendParent.removeAllViews()
        names.forEachIndexed { i, name ->
            legendParent.addView(RealtimeChartLegendView(context).apply {
                setLegend(name, colors.getOrElse(i) { 0xFF888888.toInt() })
                onCheckedChange = legendHandler
            })
        }
        chart.lineColors = colors
        legendHandler(true)
    }

    fun appendData(values: List<Double>) = chart.appendData(values)
}
