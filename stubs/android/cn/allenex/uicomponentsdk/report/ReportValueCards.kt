/*
 * Stand-ins for the value cards of the maker's UI-component SDK (not available): plain vertical
 * layouts built in code (title, value, level) showing exactly what the screens set.
 */
package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.uicomponentsdk.widget.HalfCircleProgressBar

/** Base of the cards: a title line and a big value line. */
abstract class ReportValueCardBase(context: Context, attrs: AttributeSet?, titleRes: Int) : LinearLayout(context, attrs) {
    val titleView = TextView(context).apply { setText(titleRes) }
    val valueView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f) }

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(valueView)
    }

    /** "Low" under 30, "Normal" under 70, else "High" (the app's own bands). */
    protected fun level(v: Int) = context.getString(
        when (v) { in Int.MIN_VALUE..29 -> R.string.sdk_report_low; in 30..69 -> R.string.sdk_report_nor; else -> R.string.sdk_report_high })
}

/** Average heart rate in bpm. */
class ReportHRCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReportValueCardBase(context, attrs, R.string.sdk_heart_rate) {
    var value = 0
        private set

    fun setValue(value: Int) {
        this.value = value
        valueView.text = "$value ${context.getString(R.string.sdk_heart_rate_unit_bpm)}"
    }
}

/** Average HRV in ms; the short card shows the short title. */
class ReportHRVCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReportValueCardBase(context, attrs, R.string.sdk_hrv) {
    var value = 0f
        private set
    var isShortCard = false
        private set

    fun setIsShortCard(isShort: Boolean) {
        isShortCard = isShort
        titleView.setText(if (isShort) R.string.sdk_hrv_simple else R.string.sdk_hrv)
    }

    fun setValue(value: Float) {
        this.value = value
        valueView.text = "$value ms"
    }
}

/** Average pressure 0..100 with its level. */
class ReportPressureCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReportValueCardBase(context, attrs, R.string.sdk_pressure) {
    var value = 0
        private set
    val levelView = TextView(context).also { addView(it) }

    fun setValue(value: Int) {
        this.value = value
        valueView.text = value.toString()
        levelView.text = level(value)
    }
}

/**
 * Relaxation and attention side by side; the screen fills the children itself: tv_relaxation,
 * tv_attention, tv_relaxation_level, tv_attention_level (TextView), bar_relaxation, bar_attention
 * (HalfCircleProgressBar) - the ids of cn.allenex.uicomponentsdk.R.
 */
class ReportRelaxationAndAttentionCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.sdk_relaxation_and_attention) })
        val row = LinearLayout(context)
        row.addView(column(R.string.sdk_relaxation, R.id.bar_relaxation, R.id.tv_relaxation, R.id.tv_relaxation_level),
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(column(R.string.sdk_attention, R.id.bar_attention, R.id.tv_attention, R.id.tv_attention_level),
            LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(row)
    }

    private fun column(title: Int, barId: Int, valueId: Int, levelId: Int) = LinearLayout(context).apply {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(HalfCircleProgressBar(context).apply { id = barId }, LayoutParams(LayoutParams.MATCH_PARENT, 120))
        addView(TextView(context).apply { id = valueId; setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f) })
        addView(TextView(context).apply { setText(title) })
        addView(TextView(context).apply { id = levelId })
    }
}
