package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.chart.HrLineChartClickListener
import app.chart.HrLineChartGestureListener
import app.chart.HrLineChartValueListener
import cn.allenex.flowtime.R
import com.github.mikephil.charting.data.LineDataSet

/**
 * Stand-in for the maker's UI-component SDK (not available): the heart-rate card. set1 is the
 * heart-rate curve; set2 the second series: when that series is 0/1 flags as long as the first
 * (the coherence flags the app passes), set2 is the heart rate at the flagged samples, else the
 * series itself. The title row shows the average, the detail line the coherence time. The
 * full-screen button opens HRVLineChartFullScreenActivity (HrLineChartClickListener). See
 * ReportChartCardBase.
 */
class ReportHRLineChartCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReportChartCardBase(context, attrs) {
    var lineColor = Color.parseColor("#FF6682"); private set
    var secondLineColor = Color.parseColor("#5FC695"); private set
    var lineData: List<Double>? = null; private set
    var secondLineData: List<Double>? = null; private set
    var set1: LineDataSet? = null; private set
    var set2: LineDataSet? = null; private set
    var cohTime: String? = null; private set
    var average: String? = null; private set
    var isShowDetail = true; private set
    var isDrag = false
    /** The icon an app listener puts on the selected entry. */
    var drawableIcon: Drawable? = null
    val detailView = TextView(context)

    init {
        titleView.setText(R.string.sdk_heart_rate)
        addView(detailView)
        chart.setOnChartValueSelectedListener(HrLineChartValueListener(this))
        chart.onChartGestureListener = HrLineChartGestureListener(this)
        fullScreenButton.setOnClickListener(HrLineChartClickListener(this))
        refresh()
    }

    fun setLineColor(color: Int) { lineColor = color; rebuild() }
    fun setSecondLineColor(color: Int) { secondLineColor = color; rebuild() }
    fun setCohTime(time: String) { cohTime = time; refresh() }
    fun setAverage(average: String) { this.average = average; refresh() }
    fun setShowDetail(show: Boolean) { isShowDetail = show; refresh() }

    fun setData(data: List<Double>?, secondYValues: List<Double>?, animation: Boolean) {
        lineData = data?.let { ArrayList(it) }
        secondLineData = secondYValues?.let { ArrayList(it) }
        rebuild()
    }

    override fun rebuild() {
        val first = lineData
        val second = secondLineData
        val flags = first != null && second != null && second.size == first.size && second.all { it == 0.0 || it == 1.0 }
        set1 = line(first, context.getString(R.string.sdk_heart_rate), lineColor)
        set2 = when {
            second == null -> null
            flags -> line(first, context.getString(R.string.sdk_coherence), secondLineColor).apply {
                val mask = entries(second)
                values = values.filterIndexed { i, _ -> mask[i].y >= 0.5f }
            }
            else -> line(second, context.getString(R.string.sdk_coherence), secondLineColor)
        }
        lines.clear()
        lines += listOfNotNull(set1, set2)
        refresh()
    }

    override fun refresh() {
        super.refresh()
        averageView.text = average?.let { "${context.getString(R.string.sdk_report_average_2)} $it" } ?: ""
        detailView.setTextColor(textColor)
        detailView.text = cohTime?.let { "${context.getString(R.string.sdk_coherence)}: $it" } ?: ""
        detailView.visibility = if (isShowDetail && cohTime != null) View.VISIBLE else View.GONE
    }
}
