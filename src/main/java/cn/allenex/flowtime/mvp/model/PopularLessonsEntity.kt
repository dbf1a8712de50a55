/*
 * Maps a category number to its list of lesson numbers, read from JSON.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class PopularLessonsEntity(
    @SerializedName("Category")
    val category: Int,
    @SerializedName("Lessons")
    val lessons: List<Int>
)
