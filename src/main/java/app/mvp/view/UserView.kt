package app.mvp.view

import cn.allenex.flowtime.mvp.model.UserEntity

/**
 * Receives user entities as a list, or an error message string.
 */
interface UserView : BaseView{
    fun showUsers(users: List<UserEntity>)
    fun showError(message: String)
}
