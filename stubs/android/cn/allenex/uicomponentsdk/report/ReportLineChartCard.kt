package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.chart.LineChartClickListener
import app.chart.LineChartGestureListener
import app.chart.LineChartValueListener
import cn.allenex.flowtime.R
import com.github.mikephil.charting.data.LineDataSet

/**
 * Stand-in for the maker's UI-component SDK (not available): a report card with one curve
 * (set1) and its average in the title row; the full-screen button opens
 * LineChartFullScreenActivity with the card's style and data (LineChartClickListener). See
 * ReportChartCardBase.
 */
class ReportLineChartCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReportChartCardBase(context, attrs) {
    var lineColor = Color.parseColor("#FF6682"); private set
    var lineData: List<Double>? = null; private set
    var set1: LineDataSet = LineDataSet(ArrayList(), ""); private set
    /** The icon an app listener puts on the selected entry. */
    var drawableIcon: Drawable? = null
    var average: String? = null
        set(value) { field = value; averageView.text = value?.let { "${context.getString(R.string.sdk_report_average_2)} $it" } ?: "" }

    init {
        titleView.setText(R.string.sdk_chart_title)
        chart.setOnChartValueSelectedListener(LineChartValueListener(this))
        chart.onChartGestureListener = LineChartGestureListener(this)
        fullScreenButton.setOnClickListener(LineChartClickListener(this))
        refresh()
    }

    fun setLineColor(color: Int) { lineColor = color; rebuild() }

    fun setData(data: List<Double>?) {
        lineData = data?.let { ArrayList(it) }
        rebuild()
    }

    override fun rebuild() {
        set1 = line(lineData, mMarkViewTitle ?: "", lineColor)
        lines.clear()
        lines += set1
        refresh()
    }
}
