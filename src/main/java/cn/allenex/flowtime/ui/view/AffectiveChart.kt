// The trend chart of the statistics attention and relaxation cards: one value (0..100) per session, drawn as a line over a gradient area.
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * setColors takes three colours: the area's top and bottom, and the line. Values outside 0..100
 * are drawn at the nearest edge.
 */
class AffectiveChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    var values: List<Double> = emptyList()
        private set
    var colors = intArrayOf(Color.parseColor("#FFD8A8"), Color.parseColor("#FFB066"), Color.parseColor("#FF8A3D"))
        private set
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f }
    private val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint().apply { color = Color.parseColor("#E9EBF1") }
    private val path = Path()

    fun setValues(values: List<Double>) {
        this.values = ArrayList(values)
        invalidate()
    }

    fun setColors(colors: IntArray) {
        if (colors.size >= 3) this.colors = colors.copyOf()
        invalidate()
    }

    /** The y of a value (0 at the bottom, 100 at the top). */
    private fun y(value: Double) = (height - height * value.coerceIn(0.0, 100.0) / 100).toFloat()

    override fun onDraw(canvas: Canvas) {
        if (width == 0 || height == 0) return
        for (i in 0..4) canvas.drawLine(0f, height * i / 4f, width.toFloat(), height * i / 4f, gridPaint)
        if (values.isEmpty()) return
        val step = if (values.size > 1) width.toFloat() / (values.size - 1) else 0f
        path.reset()
        values.forEachIndexed { i, v -> if (i == 0) path.moveTo(0f, y(v)) else path.lineTo(i * step, y(v)) }
        if (values.size == 1) path.lineTo(width.toFloat(), y(values[0]))
        val area = Path(path).apply {
            lineTo(if (values.size == 1) width.toFloat() else (values.size - 1) * step, height.toFloat())
            lineTo(0f, height.toFloat())
            close()
        }
        areaPaint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(), colors[0], colors[1], Shader.TileMode.CLAMP)
        canvas.drawPath(area, areaPaint)
        linePaint.color = colors[2]
        canvas.drawPath(path, linePaint)
    }
}
