/*
 * Holds a user's activity statistics; Gson maps each capitalized JSON key named in SerializedName
 * onto its Kotlin property.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON stays null, and
 * Lessons may hold null entries.
 */
data class StatisticsEntity(
        @SerializedName("ActiveDays")
        val activeDays: Int? = null,
        @SerializedName("ContinuousDays")
        val continuousDays: Int? = null,
        @SerializedName("HistoryLongestContinuousDays")
        val historyLongestContinuousDays: Int? = null,
        @SerializedName("Lessons")
        val lessons: List<Int?>? = null,
        @SerializedName("ActiveTime")
        val activeTime: Int? = null,
        @SerializedName("DuringTheMonthActiveDate")
        val duringTheMonthActiveDate: String? = null,
        @SerializedName("User")
        val user: Int? = null
)
