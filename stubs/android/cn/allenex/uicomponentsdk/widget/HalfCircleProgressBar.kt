package cn.allenex.uicomponentsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the maker's UI-component SDK (not available): a half-circle gauge (180 degrees,
 * left to right) filled to value / 100.
 */
class HalfCircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var value = 0
        private set
    var progressColor = Color.parseColor("#5E76FF")
    var trackColor = Color.parseColor("#E9EBF1")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val box = RectF()

    /** 0..100 (clamped). */
    fun setValue(value: Int) {
        this.value = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width / 2f, height.toFloat())
        if (radius <= 0) return
        val stroke = radius / 8
        paint.strokeWidth = stroke
        box.set(width / 2f - radius + stroke, height - radius + stroke, width / 2f + radius - stroke, height + radius - stroke)
        paint.color = trackColor
        canvas.drawArc(box, 180f, 180f, false, paint)
        paint.color = progressColor
        canvas.drawArc(box, 180f, 180f * value / 100f, false, paint)
    }
}
