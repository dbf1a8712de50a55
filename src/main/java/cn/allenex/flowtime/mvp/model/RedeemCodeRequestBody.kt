/*
 * Both fields start with defaults (0 and an empty code) until the caller sets them.
 */
package cn.allenex.flowtime.mvp.model

/**
 * The body of premium/redeem_code/.
 */
class RedeemCodeRequestBody {
    var Platform: Int = 0
    var RedeemCode: String = ""
}
