package app.mvp.view

import cn.allenex.flowtime.mvp.model.UserActionResultEntity

/**
 * UserActionObserver calls showUserActionResult on completion, showError on non-2xx codes.
 */
interface UserActionResultView : BaseView{
    fun showError(message: String)
    fun showUserActionResult(userActionResult:UserActionResultEntity)
}
