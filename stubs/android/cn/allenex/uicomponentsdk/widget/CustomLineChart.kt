package cn.allenex.uicomponentsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart

/**
 * Stand-in for the maker's UI-component SDK (not available): the LineChart of the report cards;
 * draws [gridLines] horizontal grid lines in [gridLineColor] under the lines the LineChart draws.
 * Needs the MPAndroidChart stand-in (com.github.mikephil.charting).
 */
class CustomLineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LineChart(context, attrs) {
    var gridLineColor = Color.parseColor("#E9EBF1")
    var gridLines = 4
    private val gridPaint = Paint()

    override fun drawChart(canvas: Canvas) {
        calculateOffsets()
        gridPaint.color = gridLineColor
        val r = contentRect
        for (i in 0..gridLines) {
            val y = r.top + r.height() * i / gridLines
            canvas.drawLine(r.left, y, r.right, y, gridPaint)
        }
        super.drawChart(canvas)
    }
}
