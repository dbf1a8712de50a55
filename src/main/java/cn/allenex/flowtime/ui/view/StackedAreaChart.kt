// The trend chart of the statistics brainwave card: for each session the shares of the five bands, stacked to 100% as coloured areas.
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** Items left to right; each item's values are stacked bottom up in [colors] order (gamma .. delta). */
class StackedAreaChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /** One x position: the band values of a session (any scale, drawn as shares of their sum). */
    data class StackItem(val values: List<Float> = emptyList(), val label: String? = null)

    var stackItems: List<StackItem> = emptyList()
        private set
    var colors = listOf("#FF6682", "#FFC56F", "#5FC695", "#5E76FF", "#9E7EFF").map { Color.parseColor(it) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setStackItems(items: ArrayList<StackItem>) {
        stackItems = ArrayList(items)
        invalidate()
    }

    /** The item's values as fractions of their sum, cumulated (last = 1, or all 0 for an empty sum). */
    fun cumulativeShares(item: StackItem): List<Float> {
        val total = item.values.sum()
        var acc = 0f
        return item.values.map { acc += if (total > 0) it / total else 0f; acc }
    }

    override fun onDraw(canvas: Canvas) {
        if (width == 0 || height == 0 || stackItems.isEmpty()) return
        val bands = stackItems.maxOf { it.values.size }
        val cumulative = stackItems.map { cumulativeShares(it) }
        val step = if (stackItems.size > 1) width.toFloat() / (stackItems.size - 1) else width.toFloat()
        fun x(i: Int) = if (stackItems.size > 1) i * step else if (i == 0) 0f else width.toFloat()
        val points = if (stackItems.size > 1) stackItems.indices.toList() else listOf(0, 1)
        fun level(i: Int, band: Int): Float {
            val shares = cumulative[minOf(i, cumulative.size - 1)]
            val v = if (band < 0) 0f else shares.getOrElse(band) { shares.lastOrNull() ?: 0f }
            return height - height * v
        }
        for (band in bands - 1 downTo 0) {
            val path = Path()
            points.forEachIndexed { n, i -> if (n == 0) path.moveTo(x(i), level(i, band)) else path.lineTo(x(i), level(i, band)) }
            for (n in points.indices.reversed()) path.lineTo(x(points[n]), level(points[n], band - 1))
            path.close()
            paint.color = colors[band % colors.size]
            canvas.drawPath(path, paint)
        }
    }
}
