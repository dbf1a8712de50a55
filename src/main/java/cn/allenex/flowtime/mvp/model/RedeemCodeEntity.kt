/*
 * Holds a redeem-code response: a numeric code and its message text.
 */
package cn.allenex.flowtime.mvp.model

data class RedeemCodeEntity(
    val code: Int,
    val msg: String
)
