/*
 * Marks the selected point of the card's single data set with drawableIcon. It hides the title
 * row, clears the highlight without callbacks, and nulls every entry's icon so only the chosen
 * entry shows one. It then highlights the chosen entry again. Clearing the selection refreshes the
 * card.
 */
package app.chart

import android.view.View
import android.widget.LinearLayout
import cn.allenex.uicomponentsdk.report.ReportLineChartCard
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import app.resources2.ViewIds

class LineChartValueListener(val card: ReportLineChartCard) : OnChartValueSelectedListener {
    override fun onNothingSelected() {
        card.refresh()
    }

    override fun onValueSelected(e: Entry, h: Highlight?) {
        card.findViewById<LinearLayout>(ViewIds.ll_title).visibility = View.INVISIBLE
        // False suppresses the listener, avoiding a re-entrant onValueSelected.
        card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(null,false)
        card.set1.setDrawIcons(true)
        card.set1.iconsOffset = MPPointF(0f,3f)
        // Clearing all icons first stops a previously selected point from keeping its icon.
        card.set1.values.forEach {
            it.icon = null
        }

        e.icon = card.drawableIcon
        // The highlight is re-applied only after the icon changes, so the redraw shows them
        // together.
        card.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(h,false)

    }
}
