package cn.allenex.flowtime.ui.view

// Stacked area chart of the brainwave bands on the statistics card: each item is one band's share over time, stacked bottom to top.

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class StackedAreaChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** One band: its colour and its values over time (any positive scale; each point is normalised). */
    class StackItem(val color: Int, val values: List<Double>)

    var items: List<StackItem> = emptyList()
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    fun setStackItems(items: ArrayList<StackItem>) {
        this.items = ArrayList(items)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(defaultHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val points = this.items.minOfOrNull { it.values.size } ?: 0
        if (points == 0 || width == 0 || height == 0) return
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        val step = if (points > 1) w / (points - 1) else 0f
        val totals = DoubleArray(points) { i -> this.items.sumOf { maxOf(0.0, it.values[i]) } }
        val lower = DoubleArray(points)
        for (item in this.items) {
            val upper = DoubleArray(points) { i ->
                lower[i] + if (totals[i] > 0) maxOf(0.0, item.values[i]) / totals[i] else 0.0
            }
            val path = Path()
            for (i in 0 until points) {
                val x = left + i * step
                val y = top + h - (upper[i] * h).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            for (i in points - 1 downTo 0) {
                path.lineTo(left + i * step, top + h - (lower[i] * h).toFloat())
            }
            path.close()
            paint.color = item.color
            canvas.drawPath(path, paint)
            upper.copyInto(lower)
        }
    }
}
