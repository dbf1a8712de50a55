package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * The remote config "invate_rate_app_conditions" (stored as the setting rate_condition): what a
 * session must reach before the app asks for a rating.
 */
data class FirebaseRemoteConfigRate(
    val min_meditation_time: Int,
    val min_data_valid_ratio: Double,
    @SerializedName("min_r&a_value_1")
    val min_r_a_value_1: Float,
    @SerializedName("min_r&a_value_2")
    val min_r_a_value_2: Float
)
