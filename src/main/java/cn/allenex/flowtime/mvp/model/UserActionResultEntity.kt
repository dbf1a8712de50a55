/*
 * Pairs a numeric Code with a MSG text, both declared non-null.
 */
package cn.allenex.flowtime.mvp.model

data class UserActionResultEntity(
    val Code: Int,
    val MSG: String
)
