package app.mvp.view

import cn.allenex.flowtime.mvp.model.RedeemCodeEntity

/**
 * Shows one redeem code result, or an error message string.
 */
interface RedeemCodeView : BaseView{
    fun showError(message: String)
    fun showRedeemCode(redeemCode:RedeemCodeEntity)
}
