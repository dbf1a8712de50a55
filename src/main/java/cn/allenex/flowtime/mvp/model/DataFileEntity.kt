/*
 * Gson maps the capitalized JSON keys Code and Data onto these two properties.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class DataFileEntity(
    @SerializedName("Code")
    val code: Int,
    @SerializedName("Data")
    val `data`: List<DataItem>
)
