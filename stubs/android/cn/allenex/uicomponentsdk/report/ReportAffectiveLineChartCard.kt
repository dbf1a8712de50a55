package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.chart.AffectiveChartGestureListener
import app.chart.ChartValueSelectionListener
import app.chart.FullScreenClickListener
import cn.allenex.flowtime.R
import cn.allenex.uicomponentsdk.widget.ChartIconView
import kotlin.jvm.internal.Ref

/**
 * Stand-in for the maker's UI-component SDK (not available): the attention (dataSets[0]) and
 * relaxation (dataSets[1]) curves of a session with their averages (0..100) in the title row; the
 * full-screen button opens AffectiveLineChartFullScreenActivity (FullScreenClickListener). A
 * selected value puts each curve's icon (a ChartIconView) on it. See ReportChartCardBase.
 */
class ReportAffectiveLineChartCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReportChartCardBase(context, attrs) {
    var attentionLineColor = Color.parseColor("#5E76FF"); private set
    var relaxationLineColor = Color.parseColor("#5FC695"); private set
    var mMarkViewTitle1: String? = null; private set
    var mMarkViewTitle2: String? = null; private set
    var attentionAverage = 0; private set
    var relaxationAverage = 0; private set
    var attentionData: List<Double>? = null; private set
    var relaxationData: List<Double>? = null; private set
    var drag = false
    /** The icons app listeners put on the selected entries. */
    var attentionDrawableIcon: Drawable? = null
    var relaxationDrawableIcon: Drawable? = null

    init {
        titleView.setText(R.string.sdk_relaxation_and_attention)
        chart.setOnChartValueSelectedListener(ChartValueSelectionListener(this, iconRef(), iconRef()))
        chart.onChartGestureListener = AffectiveChartGestureListener(this)
        fullScreenButton.setOnClickListener(FullScreenClickListener(this))
        refresh()
    }

    fun setAttentionLineColor(color: Int) { attentionLineColor = color; rebuild() }
    fun setRelaxationLineColor(color: Int) { relaxationLineColor = color; rebuild() }
    fun setMMarkViewTitle1(title: String?) { mMarkViewTitle1 = title; rebuild() }
    fun setMMarkViewTitle2(title: String?) { mMarkViewTitle2 = title; rebuild() }
    fun setAttentionAverage(avg: Int) { attentionAverage = avg; refresh() }
    fun setRelaxationAverage(avg: Int) { relaxationAverage = avg; refresh() }

    fun setData(attention: List<Double>?, relaxation: List<Double>?) {
        attentionData = attention?.let { ArrayList(it) }
        relaxationData = relaxation?.let { ArrayList(it) }
        rebuild()
    }

    override fun rebuild() {
        lines.clear()
        lines += line(attentionData, mMarkViewTitle1 ?: context.getString(R.string.sdk_attention), attentionLineColor)
        lines += line(relaxationData, mMarkViewTitle2 ?: context.getString(R.string.sdk_relaxation), relaxationLineColor)
        refresh()
    }

    override fun refresh() {
        super.refresh()
        averageView.text = "${context.getString(R.string.sdk_report_average_2)} " +
            "${context.getString(R.string.sdk_attention)} $attentionAverage / ${context.getString(R.string.sdk_relaxation)} $relaxationAverage"
    }

    override fun markerTitle(): String? = null

    private fun iconRef() = Ref.ObjectRef<ChartIconView>().apply { element = ChartIconView(context) }
}
