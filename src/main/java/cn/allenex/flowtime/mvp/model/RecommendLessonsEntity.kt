/*
 * Gson-mapped lesson recommendation with a cover, description, lesson number and reason text.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class RecommendLessonsEntity(
    @SerializedName("Cover")
    val cover: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Lesson")
    val lesson: Int,
    @SerializedName("Reason")
    val reason: String
) {
    /**
     * Replaces the generated toString and wraps the three strings in single quotes, e.g.
     * cover='a.png' but lesson=7.
     */
    override fun toString(): String {
        return "RecommendLessonsEntity(cover='$cover', description='$description', lesson=$lesson, reason='$reason')"
    }
}
