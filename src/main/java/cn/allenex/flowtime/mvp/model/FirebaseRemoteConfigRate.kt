// The rate-card conditions of the remote config "rate_condition" (SettingManager.rateCondition).
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * Parsed with Gson, e.g. {"min_meditation_time":8,"min_data_valid_ratio":0.8,"min_r&a_value_1":75,
 * "min_r&a_value_2":60}: minutes, the share of valid attention samples, the attention and the
 * relaxation averages a session must exceed.
 */
data class FirebaseRemoteConfigRate(
    val min_meditation_time: Int,
    val min_data_valid_ratio: Double,
    @SerializedName("min_r&a_value_1")
    val min_r_a_value_1: Int,
    @SerializedName("min_r&a_value_2")
    val min_r_a_value_2: Int
)
