package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.NotificationTokenView
import l1.b.a0.b

class UserNotificationTokenPresenter(context: Context) {
    private val context: Context? = context
    var view: NotificationTokenView? = null
    /**
     * Must be assigned before any subscription reads it. An unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCompositeDisposable: b
}
