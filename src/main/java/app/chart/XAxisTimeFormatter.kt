/*
 * Labels an x value with one decimal as value times 0.8 divided by 60, so 75 becomes "1.0", and
 * logs the axis entries on every call.
 */
package app.chart

import android.util.Log
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Arrays

class XAxisTimeFormatter(val xAxis: XAxis) : ValueFormatter() {
    override fun getAxisLabel(value: Float, base: AxisBase): String {
        Log.d("####", "x entry is ${Arrays.toString(xAxis.mEntries)}")
        return "%.1f".format(value * 0.8f / 60)
    }
}
