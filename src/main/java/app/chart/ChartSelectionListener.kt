/*
 * Handles value selection on a brainwave spectrum report chart: it hides the legend row, tints
 * each legend view, turns the views into drawables and pins them as icons on every data set's
 * entry at the chosen x, then highlights again. Clearing a selection is passed to the view.
 */
package app.chart

import android.view.View
import android.widget.LinearLayout

import cn.allenex.uicomponentsdk.report.ReportOptionalBrainwaveSpectrumView
import cn.allenex.uicomponentsdk.widget.ChartIconView
import cn.allenex.uicomponentsdk.widget.CustomLineChart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF

import cn.allenex.flowtime.R
import app.util.AppUtils
import kotlin.jvm.internal.Ref

/**
 * Index i of legend.element, chartView.colors and chartView.dataSets must refer to the same
 * series; the holder's element is read again on each selection.
 */
class ChartSelectionListener(val chartView: ReportOptionalBrainwaveSpectrumView, val legend: Ref.ObjectRef<List<ChartIconView>>) : OnChartValueSelectedListener {
    override fun onNothingSelected() {
        chartView.clearSelection()
    }

    override fun onValueSelected(e: Entry, h: Highlight?) {
        (chartView.findCachedViewById(R.id.chart) as CustomLineChart).highlightValue(null, false)
        (chartView.findCachedViewById(R.id.ll_legend_parent) as LinearLayout).visibility =
            View.GONE
        // Colours are set before the views are rendered to drawables below, so each icon picks up
        // its data set's colour.
        legend.element.forEachIndexed { index, view ->
            view.setColor(chartView.colors!![index])
        }

        val icons = legend.element.map {
            AppUtils.viewToDrawable(it, chartView.context)
        }
        // Only the entries at the selected x position get an icon
        for (i in 0 until chartView.dataSets.size) {
            chartView.dataSets[i].setDrawIcons(true)
            chartView.dataSets[i].iconsOffset = MPPointF(0f, 0f)
            (chartView.dataSets[i] as LineDataSet).values.forEach { it ->
                if (it.x == e.x) {
                    it.icon = icons[i]
                } else {
                    it.icon = null
                }
            }
        }
        (chartView.findCachedViewById(R.id.chart) as CustomLineChart).highlightValue(h, false)
    }
}
