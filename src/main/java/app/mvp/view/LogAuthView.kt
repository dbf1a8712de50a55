package app.mvp.view

import cn.allenex.flowtime.mvp.model.LogAuthResult

/**
 * Gets one LogAuthResult or an error message; there is no list form.
 */
interface LogAuthView : BaseView{
    fun showError(message:String)
    fun showLogAuthResult(logAuthResult: LogAuthResult)
}
