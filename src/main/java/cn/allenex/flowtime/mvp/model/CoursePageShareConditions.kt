/*
 * Holds two integer thresholds: a minimum meditation time and a minimum total meditation time.
 */
package cn.allenex.flowtime.mvp.model

data class CoursePageShareConditions(
        val min_meditation_time: Int,
        val min_meditation_total_time: Int
)
