package app.mvp.view

import cn.allenex.flowtime.mvp.model.AppVersionEntity

/**
 * A presenter reports either a version list or an error text.
 */
interface AppVersionView : BaseView {
    fun showError(message: String)
    fun showAppVersions(appVersions: List<AppVersionEntity>)
}
