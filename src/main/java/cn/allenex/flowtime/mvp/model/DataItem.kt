/*
 * Pairs a path with a URL, which Gson reads from the keys Path and URL.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class DataItem(
    @SerializedName("Path")
    val path: String,
    @SerializedName("URL")
    val url: String
)
