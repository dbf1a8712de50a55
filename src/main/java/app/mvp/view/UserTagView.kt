package app.mvp.view

import cn.allenex.flowtime.mvp.model.UserTagEntity

/**
 * Receives the user's tags as a list, or an error message.
 */
interface UserTagView : BaseView{
    fun showError(message:String)
    fun showUserTags(userTags:List<UserTagEntity>)
}
