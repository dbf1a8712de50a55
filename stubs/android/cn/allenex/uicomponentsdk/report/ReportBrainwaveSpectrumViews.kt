/*
 * Stand-ins for the brainwave spectrum charts of the maker's UI-component SDK (not available): the
 * five band curves of a session, given in the order gamma, beta, alpha, theta, delta (one
 * ArrayList<Double> each), drawn as five lines in [colors]. A selected value puts each band's icon
 * (a ChartIconView) on it. See ReportChartCardBase.
 */
package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.chart.BrainwaveChartGestureListener
import app.chart.ChartSelectionListener
import app.chart.SpectrumGestureListener
import app.chart.SpectrumValueSelectListener
import cn.allenex.flowtime.R
import cn.allenex.uicomponentsdk.widget.ChartIconView
import cn.allenex.uicomponentsdk.widget.OptionalBrainChartLegendView
import kotlin.jvm.internal.Ref
import unnamed.LegendToggleListener

abstract class BrainwaveSpectrumBase(context: Context, attrs: AttributeSet?) : ReportChartCardBase(context, attrs) {
    /** Line colours, gamma to delta. */
    var colors: List<Int>? = listOf("#FF6682", "#FFC56F", "#5FC695", "#5E76FF", "#9E7EFF").map { Color.parseColor(it) }
    var data: ArrayList<ArrayList<Double>>? = null; private set
    protected val bandNames = listOf(R.string.sdk_gamma_wave, R.string.sdk_beta_wave, R.string.sdk_alpha_wave,
        R.string.sdk_theta_wave, R.string.sdk_delta_wave).map { context.getString(it) }

    init {
        titleView.setText(R.string.sdk_brainwave_spectrum)
        fullScreenButton.visibility = View.GONE
    }

    /** One icon view per band, for the value listeners. */
    protected fun iconsRef() = Ref.ObjectRef<List<ChartIconView>>().apply { element = List(5) { ChartIconView(context) } }

    protected fun setCurves(data: ArrayList<ArrayList<Double>>?) {
        this.data = data
        rebuild()
    }

    override fun rebuild() {
        lines.clear()
        data?.forEachIndexed { i, curve ->
            lines += line(curve, bandNames.getOrElse(i) { "" }, colors?.getOrNull(i) ?: Color.GRAY)
        }
        refresh()
    }
}

/** All five curves. setData's animation flag is accepted and ignored (no animation). */
class ReportBrainwaveSpectrumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BrainwaveSpectrumBase(context, attrs) {
    init {
        chart.setOnChartValueSelectedListener(SpectrumValueSelectListener(this, iconsRef()))
        chart.onChartGestureListener = BrainwaveChartGestureListener(this)
        refresh()
    }

    fun setData(data: ArrayList<ArrayList<Double>>?, animation: Boolean = true) = setCurves(data)
}

/**
 * With a legend row (id ll_legend_parent: legend_gamma ... legend_delta); tapping a legend shows
 * or hides its curve (LegendToggleListener), but the last shown curve can't be hidden. The legend states can be read
 * (legendIsCheckList) and restored (setLegendShowList).
 */
class ReportOptionalBrainwaveSpectrumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BrainwaveSpectrumBase(context, attrs) {
    var isDrag = false
    val legendParent = LinearLayout(context).apply { id = R.id.ll_legend_parent }
    private val legends: List<OptionalBrainChartLegendView> = listOf(R.id.legend_gamma, R.id.legend_beta, R.id.legend_alpha, R.id.legend_theta, R.id.legend_delta)
        .mapIndexed { i, legendId ->
            OptionalBrainChartLegendView(context).apply {
                id = legendId
                setLegend(bandNames[i], colors!![i])
                setOnClickListener(LegendToggleListener(i, this@ReportOptionalBrainwaveSpectrumView))
                legendParent.addView(this)
            }
        }
    private val viewCache = HashMap<Int, View?>()
    val legendIsCheckList: List<Boolean> get() = legends.map { it.mIsChecked }

    init {
        addView(legendParent, 1)
        chart.setOnChartValueSelectedListener(ChartSelectionListener(this, iconsRef()))
        chart.onChartGestureListener = SpectrumGestureListener(this)
        refresh()
    }

    /** findViewById with a cache. */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /** True while more than one curve is shown, i.e. one may be hidden. */
    fun isChartBusy(): Boolean = legends.count { it.mIsChecked } > 1

    /** Applies saved legend states (in legend order); a list of another size, or all false, is ignored. */
    fun setLegendShowList(list: MutableList<Boolean>) {
        if (list.size != legends.size || list.none { it }) return
        legends.forEachIndexed { i, l -> l.setCheck(list[i]) }
        refresh()
    }

    fun setData(data: ArrayList<ArrayList<Double>>?) = setCurves(data)

    /** Ends a selection: the legend row comes back. */
    fun clearSelection() {
        legendParent.visibility = View.VISIBLE
        refresh()
    }

    override fun refresh() {
        lines.forEachIndexed { i, set -> set.isVisible = legends.getOrNull(i)?.mIsChecked ?: true }
        super.refresh()
    }
}
