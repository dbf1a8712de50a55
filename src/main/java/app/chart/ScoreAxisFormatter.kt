/*
 * Labels the score axis only at exactly 0, 100 and 200; any other tick, such as 50, gets an empty
 * label.
 */
package app.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class ScoreAxisFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, base: AxisBase): String {
        return when (value) {
            0f -> "0"
            100f -> "100"
            200f -> "200"
            else -> ""
        }
    }
}
