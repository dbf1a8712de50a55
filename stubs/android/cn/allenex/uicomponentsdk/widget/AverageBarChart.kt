package cn.allenex.uicomponentsdk.widget

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the maker's UI-component SDK (not available): one bar per value (the last one, the
 * current session, in the highlight colour), a dashed line at their average with the average
 * written in a tip box. A tap opens the url set with setUrl, if any.
 */
class AverageBarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var values: List<Float> = emptyList()
        private set
    var url: String? = null
        private set
    private var tipTextColor = Color.parseColor("#333333")
    private var tipBg = Color.parseColor("#F1F5F6")
    private var averageInt = false
    private var valueFloat = false
    var barColor = Color.parseColor("#C8CEDB")
    var highlightColor = Color.parseColor("#5E76FF")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setOnClickListener { url?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
    }

    fun setValues(values: List<Float>) { this.values = ArrayList(values); invalidate() }
    fun setTipTextColor(color: Int) { tipTextColor = color; invalidate() }
    fun setTipBg(color: Int) { tipBg = color; invalidate() }
    /** Writes the average as a whole number. */
    fun setAverageInt(averageInt: Boolean) { this.averageInt = averageInt; invalidate() }
    /** Writes the average with one decimal. */
    fun setIsValueFloat(valueFloat: Boolean) { this.valueFloat = valueFloat; invalidate() }
    fun setUrl(url: String?) { this.url = url }

    /** The text of the average tip: one decimal with setIsValueFloat, else a whole number. */
    fun averageText(): String {
        val avg = if (values.isEmpty()) 0.0 else values.average()
        return when {
            averageInt -> Math.round(avg).toString()
            valueFloat -> String.format(java.util.Locale.ENGLISH, "%.1f", avg)
            else -> Math.round(avg).toString()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (values.isEmpty() || width == 0 || height == 0) return
        val max = maxOf(values.maxOrNull()!!, 0.0001f)
        val top = height * 0.2f
        val slot = width.toFloat() / values.size
        values.forEachIndexed { i, v ->
            paint.style = Paint.Style.FILL
            paint.color = if (i == values.size - 1) highlightColor else barColor
            canvas.drawRect(i * slot + slot * 0.25f, height - (height - top) * v / max, (i + 1) * slot - slot * 0.25f, height.toFloat(), paint)
        }
        val y = height - (height - top) * values.average().toFloat() / max
        paint.color = tipTextColor
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        canvas.drawLine(0f, y, width.toFloat(), y, paint)
        paint.pathEffect = null
        paint.style = Paint.Style.FILL
        paint.textSize = top * 0.6f
        val text = averageText()
        paint.color = tipBg
        canvas.drawRect(0f, y - top, paint.measureText(text) + 16f, y, paint)
        paint.color = tipTextColor
        canvas.drawText(text, 8f, y - top * 0.25f, paint)
    }
}
