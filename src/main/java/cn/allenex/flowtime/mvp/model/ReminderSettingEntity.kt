/*
 * Gson-mapped reminder setting whose weekdays and time stay strings as received.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * The id is nullable and defaults to null, so a setting can be built before it has an ID.
 */
data class ReminderSettingEntity(
    @SerializedName("DaysOfTheWeek")
    val daysOfTheWeek: String,
    @SerializedName("Enable")
    val enable: Boolean,
    @SerializedName("ID")
    val id: Int? = null,
    @SerializedName("PushMessage")
    val pushMessage: Int,
    @SerializedName("Time")
    val time: String,
    @SerializedName("User")
    val user: Int
)
