/*
 * Marks the selected chart point with the card's icon. On selection the title row is hidden and
 * the current highlight is cleared. Every entry's icon in both data sets is reset so only the
 * chosen entry carries drawableIcon, then the highlight is applied again. Clearing the selection
 * only refreshes the card.
 */
package app.chart

import android.view.View
import android.widget.LinearLayout
import cn.allenex.uicomponentsdk.report.ReportHRLineChartCard
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import app.resources2.ViewIds

class HrLineChartValueListener(val card: ReportHRLineChartCard) : OnChartValueSelectedListener {
    override fun onNothingSelected() {
        card.refresh()
    }

    override fun onValueSelected(e: Entry, h: Highlight?) {
        card.findViewById<LinearLayout>(ViewIds.ll_title).visibility = View.INVISIBLE
        // Passing false clears without calling back into this listener, which would otherwise
        // recurse.
        card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(null,false)
        card.set1?.setDrawIcons(true)
        // The 3-unit y offset moves each drawn icon relative to its point.
        card.set1?.iconsOffset = MPPointF(0f,3f)
        card.set1?.values?.forEach {
            it.icon = null
        }
        card.set2?.setDrawIcons(true)
        card.set2?.iconsOffset = MPPointF(0f,3f)
        card.set2?.values?.forEach {
            it.icon = null
        }

        e.icon = card.drawableIcon
        // Re-highlighting happens after the icon is set, so the redraw includes it.
        card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(h,false)
    }
}
