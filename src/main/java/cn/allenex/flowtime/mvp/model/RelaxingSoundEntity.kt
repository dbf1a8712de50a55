/*
 * Records a lesson number with its creation time, kept as a raw string.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class RelaxingSoundEntity(
    @SerializedName("CreatedAt")
    val createdAt: String,
    @SerializedName("Lesson")
    val lesson: Int
)
