// Common frame of the live-data cards of MeditationFragment (brainwave, heart, emotion): a titled card of sections, each with a value line, an optional curve and a cover for loading / sample / error states.
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import cn.allenex.flowtime.R

/**
 * Subclasses create Sections in their own constructors; each Section adds its label and framed
 * content to content in creation order, so sections appear in the order they are built. content
 * and titleText exist before a subclass runs, because the base class is initialised first.
 * sections() must return every section, so that showErrorMessage can cover them all.
 */
abstract class LiveDataCard(context: Context, title: String) : CardView(context) {

    /** One part of a card: its value text, its curve (if any) and the cover drawn over both. */
    inner class Section(name: String, withCurve: Boolean) {
        /**
         * The value text sits at the top of the section, above the curve if there is one.
         */
        val valueText: TextView = text(16f, Color.WHITE)
        val curve: LiveCurveView? = if (withCurve) LiveCurveView(context) else null
        /**
         * The cover is added to the frame last, so it draws over the value and the curve when
         * visible.
         */
        val cover: TextView = text(13f, Color.parseColor("#CCFFFFFF")).apply {
            gravity = Gravity.CENTER
            setBackgroundColor(Color.parseColor("#CC1C1C2E"))
            visibility = View.GONE
        }
        /**
         * An empty string means no cover; showErrorMessage sets "error", and subclasses may pass
         * other states.
         */
        var coverState = ""
            private set

        init {
            // The section's name label goes straight into content, above its frame.
            content.addView(text(13f, Color.parseColor("#99FFFFFF")).apply { text = name })
            val frame = FrameLayout(context)
            val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            box.addView(valueText)
            // A section's curve is always 56 dp high and as wide as the card.
            curve?.let { box.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56f))) }
            frame.addView(box)
            frame.addView(cover, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            content.addView(frame)
        }

        fun showCover(state: String, message: String) {
            // Only the last state and message are kept, so calling this again replaces the
            // previous cover.
            coverState = state
            cover.text = message
            cover.visibility = View.VISIBLE
        }

        fun hideCover() {
            coverState = ""
            cover.visibility = View.GONE
        }
    }

    protected val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val pad = dp(16f)
        setPadding(pad, pad, pad, pad)
    }
    val titleText: TextView = text(18f, Color.WHITE).apply { text = title }
    /** The last error shown with showErrorMessage, null after new data. */
    var errorMessage: String? = null
        protected set
    var isSampleShown = false
        protected set

    init {
        // The card has 12 dp corners, and its content is padded 16 dp on every side.
        radius = dp(12f).toFloat()
        setCardBackgroundColor(Color.parseColor("#FF2A2A40"))
        content.addView(titleText)
        addView(content)
    }

    protected fun loading(): String = context.getString(R.string.card_loading)
    protected fun sample(): String = context.getString(R.string.card_sample)

    /** Shows [error] over every section of the card. */
    fun showErrorMessage(error: String) {
        errorMessage = error
        // This covers every section, including those already showing a sample or loading cover.
        sections().forEach { it.showCover("error", error) }
    }

    protected abstract fun sections(): List<Section>

    /**
     * This converts dp to whole pixels, truncating; 16 dp at a density of 2.75 gives 44.
     */
    protected fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun text(size: Float, color: Int) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        setTextColor(color)
    }
}

/** A small curve of the latest values, scaled to their own range. */
class LiveCurveView(context: Context) : View(context) {
    /**
     * At most capacity values are kept, oldest first.
     */
    private val values = ArrayList<Double>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 2 * resources.displayMetrics.density; color = Color.parseColor("#FF5A8DFF")
    }
    private val path = Path()
    /**
     * Changing capacity does not trim values already held; the next setValues or append applies
     * it.
     */
    var capacity = 200

    /** Replaces the curve with [data] (the last [capacity] values); null clears it. */
    fun setValues(data: List<Double>?) {
        values.clear()
        // Only the last capacity values of data are kept; with a capacity of 200, a list of 250
        // keeps its last 200.
        if (data != null) values.addAll(data.takeLast(capacity))
        invalidate()
    }

    /** Adds one value at the end, dropping the oldest past [capacity]. */
    fun append(value: Double) {
        values.add(value)
        // Values are dropped from the front until the size is within capacity again.
        while (values.size > capacity) values.removeAt(0)
        invalidate()
    }

    /**
     * This returns a copy, so callers cannot change the curve's values.
     */
    fun getValues(): List<Double> = ArrayList(values)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // At least two values are needed for a line.
        if (values.size < 2 || width == 0) return
        val min = values.minOrNull()!!
        val max = values.maxOrNull()!!
        // A flat series would divide by zero, so its range becomes 1, which puts every point on
        // the bottom edge.
        val range = if (max - min == 0.0) 1.0 else max - min
        path.reset()
        values.forEachIndexed { i, v ->
            val x = i * width.toFloat() / (values.size - 1)
            // The minimum maps to the bottom and the maximum to the top; with min 60 and max 80, a
            // value of 70 sits at half the height.
            val y = (height - (v - min) / range * height).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, paint)
    }
}
