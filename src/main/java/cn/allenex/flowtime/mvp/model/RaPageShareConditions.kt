/*
 * Holds share thresholds; the key min_r&a_value needs SerializedName because a Kotlin name cannot
 * contain '&'.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class RaPageShareConditions(
    val min_data_valid_ratio: Double,
    @SerializedName("min_r&a_value")
    val min_r_a_value: Int
)
