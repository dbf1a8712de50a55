/*
 * Editor-picked lesson entry, where Gson maps capitalized JSON keys onto each property, and the
 * lesson and category fields are plain integer ids rather than nested objects.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class EditorPickLessonEntity(
        @SerializedName("Category")
        val category: Int,
        @SerializedName("Description")
        val description: String,
        @SerializedName("Lesson")
        val lesson: Int,
        @SerializedName("Order")
        val order: Int,
        @SerializedName("Title")
        val title: String
)
