/*
 * Turns an x value into a label equal to value × 0.8 / 60 with one decimal, and logs the axis
 * entries on every call.
 */
package app.chart

import android.util.Log
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter

class XAxisLabelFormatter(val axis: XAxis) : ValueFormatter() {
    override fun getAxisLabel(value: Float, base: AxisBase): String {
        Log.d("####","x entry is ${axis.mEntries.contentToString()}")
        // value 150 gives 150 × 0.8 / 60 = 2.0, shown as "2.0" in a dot-decimal locale.
        return "%.1f".format(value*0.8f/60)
    }
}
