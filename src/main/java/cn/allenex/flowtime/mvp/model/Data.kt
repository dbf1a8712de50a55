/*
 * Wraps a single URL string in an immutable value.
 */
package cn.allenex.flowtime.mvp.model

data class Data(
    val url: String
)
