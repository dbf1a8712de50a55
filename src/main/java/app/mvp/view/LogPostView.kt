package app.mvp.view

import cn.allenex.flowtime.mvp.model.LogPostResult

/**
 * Gets one LogPostResult or an error message string from its presenter.
 */
interface LogPostView : BaseView {
    fun showError(message:String)
    fun showLogPostResult(logPostResult: LogPostResult)
}
