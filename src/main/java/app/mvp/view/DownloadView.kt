package app.mvp.view

import o1.k0

/**
 * Each progress update carries the id of the download it refers to.
 */
interface DownloadView : BaseView{
    fun showProgress(progress:k0,downloadFileId:Long)
    fun showError(message: String)
}
