package app.mvp.view

import cn.allenex.flowtime.mvp.model.StatisticsEntity

/**
 * Shows one statistics entity, or an error message string.
 */
interface StatisticsView : BaseView{
    fun showStatistics(statistics:StatisticsEntity)
    fun showError(message: String)
}
