package cn.allenex.flowtime.ui.view

// One row of the Me tab: an optional icon (android:src), a title (android:text) and an arrow.

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class MeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val iconView = ImageView(context)
    val titleView = TextView(context)
    val arrowView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        val padding = dp(16f)
        setPadding(padding, dp(14f), padding, dp(14f))
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        val icon = a.getDrawable(0)
        val title = a.getText(1)
        a.recycle()
        val iconSize = dp(24f)
        addView(iconView, LayoutParams(iconSize, iconSize).apply { marginEnd = dp(12f) })
        if (icon == null) {
            iconView.visibility = GONE
        } else {
            iconView.setImageDrawable(icon)
        }
        titleView.text = title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        arrowView.text = "›"
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        addView(arrowView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
