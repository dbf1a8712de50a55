package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.UserActionResultView
import cn.allenex.flowtime.mvp.model.UserActionResultEntity
import l1.b.a0.b

class UserActionPresenter(context: Context) {
    var view: UserActionResultView? = null
    private val context: Context? = context
    /**
     * compositeDisposable starts null and is never assigned in this class. Any use must check for
     * null first.
     */
    private var compositeDisposable : b?=null
    var userActionResult: UserActionResultEntity? =null

}
