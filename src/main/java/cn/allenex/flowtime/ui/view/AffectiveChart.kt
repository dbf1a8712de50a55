/*
 * Draws a series of 0..100 values as a line across the padded width, with a vertical two-colour
 * gradient filled beneath it down to the bottom. setValues and setColors store their input and
 * invalidate, and onDraw rebuilds both paths from chartValues on every draw. The default height is
 * 120 dp unless the layout fixes it.
 */
package cn.allenex.flowtime.ui.view

// Line chart of one affective value (attention or relaxation, 0..100) on the statistics cards: the line and a gradient fill below it.

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class AffectiveChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Values on the 0..100 scale, drawn left to right. */
    var chartValues: List<Double> = emptyList()
        private set

    /** Top of the fill, bottom of the fill, line. */
    private var colors = intArrayOf(Color.parseColor("#ffc3ab"), Color.parseColor("#ff8e6e"), Color.parseColor("#e0643e"))

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    fun setValues(values: List<Double>) {
        // The list is copied, so later changes to the caller's list do not alter the drawing.
        chartValues = ArrayList(values)
        invalidate()
    }

    /** Three colours: the fill's top, the fill's bottom and the line. */
    fun setColors(colors: IntArray) {
        // Arrays with fewer than three colours are ignored, and the current colours stay.
        if (colors.size >= 3) {
            this.colors = colors.copyOf()
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps 120 dp unless the parent gives an exact height or an at-most height
        // smaller than that.
        val defaultHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(defaultHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing is skipped with no data or before the view has a size.
        if (chartValues.isEmpty() || width == 0 || height == 0) return
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        // Values spread evenly from the left to the right edge. With 4 values in a width of 300,
        // step is 100; a single value gets step 0 and sits at the left edge.
        val step = if (chartValues.size > 1) w / (chartValues.size - 1) else 0f
        val line = Path()
        chartValues.forEachIndexed { i, v ->
            val x = left + i * step
            // Values outside 0..100 are clamped. With h = 200, a value of 75 sits 150 above the
            // bottom, at top + 50.
            val y = top + h - (v.coerceIn(0.0, 100.0) / 100.0 * h).toFloat()
            if (i == 0) line.moveTo(x, y) else line.lineTo(x, y)
        }
        // The fill copies the line and closes it down along the bottom edge, so the gradient fills
        // only the area under the line.
        val fill = Path(line)
        fill.lineTo(left + (chartValues.size - 1) * step, top + h)
        fill.lineTo(left, top + h)
        fill.close()
        // The gradient runs top to bottom across the drawing height and is rebuilt on each draw,
        // so it follows size changes.
        fillPaint.shader = LinearGradient(0f, top, 0f, top + h, colors[0], colors[1], Shader.TileMode.CLAMP)
        canvas.drawPath(fill, fillPaint)
        linePaint.color = colors[2]
        canvas.drawPath(line, linePaint)
    }
}
