package app.mvp.view

import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity

/**
 * Receives relaxing sound entities as a list, or an error message.
 */
interface RelaxingSoundView : BaseView{
    fun showError(message: String)
    fun showRelaxingSounds(relaxingSounds: List<RelaxingSoundEntity>)
}
