package app.mvp.view

import cn.allenex.flowtime.mvp.model.NotificationTokenEntity

/**
 * Separate callbacks for one token, a token list, an updated token and messages.
 */
interface NotificationTokenView : BaseView{
    fun showMessage(message: String)
    fun showToken(token:NotificationTokenEntity)
    fun showError(message: String)
    fun showWarning(message: String)
    fun showTokens(tokens: List<NotificationTokenEntity>)
    fun showUpdatedToken(token:NotificationTokenEntity)
}
