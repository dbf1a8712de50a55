/*
 * Gson fills fontColorMode from font_color_mode, and cover is typed Any, so its shape is not
 * checked.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class Detail(
    val bg: String,
    val cover: Any,
    val location: String,
    @SerializedName("font_color_mode")
    val fontColorMode: Int
)
