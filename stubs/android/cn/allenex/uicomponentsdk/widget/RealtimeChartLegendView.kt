package cn.allenex.uicomponentsdk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

/**
 * Stand-in for the maker's UI-component SDK (not available): a legend entry of a realtime chart
 * (a coloured label); a tap toggles it and tells onCheckedChange.
 */
class RealtimeChartLegendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    var mIsChecked = true
        private set
    var legendColor = Color.GRAY
        private set
    var onCheckedChange: ((Boolean) -> Unit)? = null

    init {
        setPadding(12, 4, 12, 4)
        setOnClickListener { setChecked(!mIsChecked) }
    }

    fun setLegend(name: String, color: Int) {
        text = name
        legendColor = color
        update()
    }

    fun setChecked(checked: Boolean) {
        mIsChecked = checked
        update()
        onCheckedChange?.invoke(checked)
    }

    private fun update() {
        setTextColor(if (mIsChecked) legendColor else Color.LTGRAY)
        alpha = if (mIsChecked) 1f else 0.5f
    }
}
