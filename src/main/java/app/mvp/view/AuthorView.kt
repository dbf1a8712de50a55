package app.mvp.view

import cn.allenex.flowtime.mvp.model.AuthorEntity

/**
 * Shows a single author; errors arrive as a plain message string.
 */
interface AuthorView : BaseView{
    fun showAuthor(author:AuthorEntity)
    fun showError(message:String)
}
