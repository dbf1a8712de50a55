package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the maker's UI-component SDK (not available): a pie of the five band shares in the
 * order the screen gives them (gamma, beta, alpha, theta, delta), each slice labelled with its
 * percentage of the total.
 */
class ReportBrainwaveSpectrumPieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var data: List<Float> = emptyList()
        private set
    var colors = listOf("#FF6682", "#FFC56F", "#5FC695", "#5E76FF", "#9E7EFF").map { Color.parseColor(it) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val box = RectF()

    fun setData(data: List<Float>) {
        this.data = ArrayList(data)
        invalidate()
    }

    /** Each value's share of the total, in percent (all 0 when the total is 0). */
    fun percentages(): List<Float> {
        val total = data.sum()
        return data.map { if (total > 0) it * 100 / total else 0f }
    }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height).toFloat()
        if (size <= 0 || data.isEmpty()) return
        box.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        var start = -90f
        paint.textSize = size / 14
        percentages().forEachIndexed { i, p ->
            paint.color = colors[i % colors.size]
            val sweep = 360f * p / 100
            canvas.drawArc(box, start, sweep, true, paint)
            if (p >= 3) {
                val mid = Math.toRadians((start + sweep / 2).toDouble())
                paint.color = Color.WHITE
                canvas.drawText("${Math.round(p)}%", box.centerX() + (size / 3 * Math.cos(mid)).toFloat() - paint.textSize,
                    box.centerY() + (size / 3 * Math.sin(mid)).toFloat(), paint)
            }
            start += sweep
        }
    }
}
