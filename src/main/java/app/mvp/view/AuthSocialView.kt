package app.mvp.view

import cn.allenex.flowtime.mvp.model.AuthSocialEntity

/**
 * A presenter reports either one social auth result or an error text.
 */
interface AuthSocialView : BaseView{
    fun showError(message: String)
    fun showAuthSocial(authSocial:AuthSocialEntity)
}
