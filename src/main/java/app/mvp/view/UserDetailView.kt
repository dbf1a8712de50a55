package app.mvp.view

import cn.allenex.flowtime.mvp.model.UserDetailEntity

/**
 * Separate callbacks keep a fetched detail apart from an updated one.
 */
interface UserDetailView : BaseView{
    fun showUserDetail(userDetail: UserDetailEntity)
    fun showError(message: String)
    fun showMessage(message:String)
    fun showUpdatedUserDetail(userDetail: UserDetailEntity)
}
