/*
 * Holds two share thresholds: a maximum pressure value and a minimum valid-data ratio.
 */
package cn.allenex.flowtime.mvp.model

data class PressurePageShareConditions(
    val max_pressure_value: Int,
    val min_data_valid_ratio: Double
)
