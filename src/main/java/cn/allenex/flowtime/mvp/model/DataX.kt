/*
 * Pairs a URL with a Fields bundle of four strings.
 */
package cn.allenex.flowtime.mvp.model

data class DataX(
        val fields: Fields,
        val url: String
)
