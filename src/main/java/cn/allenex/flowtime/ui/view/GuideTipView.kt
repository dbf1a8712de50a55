// A guide tip: a rounded bubble of text pointing the user at a control (e.g. the journal's like tip).
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text comes from android:text; a tap dismisses the tip (the screens decide whether it shows at
 * all, from their settings flags).
 */
class GuideTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The bubble is built in code: a filled rounded background with 8 dp corners, white 12 sp text
     * and 12 dp by 6 dp padding. At a density of 2 this gives a 16 px radius and 24 px by 12 px
     * padding.
     */
    init {
        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#5E76FF"))
            cornerRadius = 8 * density
        }
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val h = (12 * density).toInt()
        val v = (6 * density).toInt()
        setPadding(h, v, h, v)
        // A tap sets the view to GONE, so it takes no space; whether it shows again is up to the
        // screen.
        setOnClickListener { visibility = GONE }
    }
}
