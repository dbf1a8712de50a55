package cn.allenex.uicomponentsdk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

/**
 * Stand-in for the maker's UI-component SDK (not available): one band's legend of
 * ReportOptionalBrainwaveSpectrumView: a coloured label shown full or faded by its check state.
 */
class OptionalBrainChartLegendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    var mIsChecked = true
        private set
    var legendColor = Color.GRAY
        private set

    init {
        setPadding(12, 4, 12, 4)
    }

    fun setLegend(name: String, color: Int) {
        text = name
        legendColor = color
        setCheck(mIsChecked)
    }

    fun setCheck(checked: Boolean) {
        mIsChecked = checked
        setTextColor(if (checked) legendColor else Color.LTGRAY)
        alpha = if (checked) 1f else 0.5f
    }
}
