/*
 * Tag record in which Gson names map capitalised JSON keys onto lower-case properties. isSelected
 * has no such mapping and is the only mutable field.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class UserTagEntity(
        @SerializedName("Deleted")
        val deleted: Boolean,
        @SerializedName("Description")
        val description: String,
        @SerializedName("ID")
        val id: Int,
        @SerializedName("Name")
        val name: String,
        var isSelected: Boolean
)
