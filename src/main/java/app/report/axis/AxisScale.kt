/*
 * Chooses a whole-number axis step: two candidates around a quarter of the range, scaled by a
 * power of ten, and the one giving a tick count nearer five wins.
 */
package app.report.axis

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

object AxisScale {
    @JvmStatic
    fun niceStep(min: Double, max: Double): Int {
        val range = max - min
        val rough = range / 4                // 目标段数
        val exp = log10(rough).toInt()
        // Base never drops below 1, so steps stay whole numbers.
        val base = ceil(10.0.pow(exp)).toInt().coerceAtLeast(1)
        val n = rough / base
        // 向上取整的候选步长
        val upperStep = when {
            n >= 0.0 && n < 1.0 -> 1
            n >= 1.0 && n <= 2.0 -> 2
            n > 2.0 && n <= 5.0 -> 5
            n > 5 && n <= 10 -> 10
            else -> n.toInt()
        } * base
        // 向下取整的候选步长
        val lowerStep = when {
            n >= 0.0 && n < 2.0 -> 1
            n >= 2.0 && n < 5.0 -> 2
            n >= 5 && n < 10 -> 5
            else -> n.toInt()
        } * base

        // 选择主刻度数更接近 5 的候选步长，相同时取较小的步长
        val upperCount = countTicks(min, max, upperStep)
        val lowerCount = countTicks(min, max, lowerStep)
        // For 0..37: rough is 9.25 and base is 1; the upper step of 10 gives 5 ticks and the lower
        // step of 5 gives 9, so 10 wins. Ties go to the lower step.
        return if (abs(upperCount - 5) >= abs(lowerCount - 5)) lowerStep else upperStep
    }

    @JvmStatic
    fun countTicks(min: Double, max: Double, step: Int): Int {
        val start = floor(min / step).toInt() * step
        val end = ceil(max / step).toInt() * step
        return ((end - start) / step) + 1
    }
}
