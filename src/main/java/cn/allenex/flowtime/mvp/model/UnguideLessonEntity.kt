/*
 * Wraps a single lesson number, which Gson reads from the key Lesson.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class UnguideLessonEntity(
        @SerializedName("Lesson")
        val lesson: Int
)
