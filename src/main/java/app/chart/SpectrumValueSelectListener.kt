/*
 * Shows one icon per data set at the selected x position of a ReportBrainwaveSpectrumView. On
 * selection it clears the highlight and hides the title row. Each ChartIconView in dataHolder is
 * tinted with the color at its index and rendered to a Drawable. For every data set, entries at
 * the selected x get that set's drawable and all others get null. The highlight is then restored.
 * Clearing the selection refreshes the view.
 */
package app.chart

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import app.util.AppUtils
import cn.allenex.uicomponentsdk.report.ReportBrainwaveSpectrumView
import cn.allenex.uicomponentsdk.widget.ChartIconView
import cn.allenex.uicomponentsdk.widget.CustomLineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import kotlin.jvm.internal.Ref
import app.resources2.ViewIds

/**
 * dataHolder is read through .element on each selection, so the list it holds can be swapped
 * between selections.
 */
class SpectrumValueSelectListener(val spectrumView: ReportBrainwaveSpectrumView, val dataHolder: Ref.ObjectRef<List<ChartIconView>>) : OnChartValueSelectedListener {
    override fun onNothingSelected() {
        spectrumView.refresh()
    }

    override fun onValueSelected(e: Entry, h: Highlight?) {
        spectrumView.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(null, false)
        spectrumView.findViewById<LinearLayout>(ViewIds.ll_title).visibility = View.GONE
        // colors must be non-null and hold at least as many items as dataHolder.element, or this
        // throws.
        for (i in dataHolder.element.indices) {
            dataHolder.element[i].setColor(spectrumView.colors!![i])
        }
        val icons = mutableListOf<Drawable>()
        // Icons are rendered after tinting so each drawable carries its new color.
        dataHolder.element.forEach { icons.add(AppUtils.viewToDrawable(it,spectrumView.context)) }
        // icons[i] pairs data set i with icon view i, so there must be at least as many icons as
        // data sets.
        for (i in spectrumView.dataSets.indices) {

            spectrumView.dataSets[i].setDrawIcons(true)
            spectrumView.dataSets[i].iconsOffset = MPPointF(0f, 0f)
            // only entries at the selected x position show their data set's icon
            (spectrumView.dataSets[i] as LineDataSet).values.forEach { entry ->
                entry.icon = if (entry.x == e.x) {
                    // With sets A and B and e.x = 4, only A's entry at x = 4 gets A's icon and B's
                    // entry at x = 4 gets B's; every other entry gets null.
                    icons[i]
                } else {
                    null
                }
            }

        }

        // Passing false re-highlights without calling this listener again.
        spectrumView.findViewById<CustomLineChart>(ViewIds.chart).highlightValue(h, false)
    }


}
