/*
 * Reads, adds and updates notification tokens on the server. Each call sends the session token
 * from SettingManager and passes the reply to its own observer class built with this presenter.
 * The network work runs on the IO scheduler, and the observers are called on the main thread.
 */
package cn.allenex.flowtime.mvp.presenter

import cn.allenex.flowtime.mvp.model.NotificationTokenEntity
import app.mvp.observer.NotificationTokenUpdateObserver
import app.mvp.observer.NotificationTokenObserver
import app.mvp.observer.NotificationTokenListObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.NotificationTokenView
import io.reactivex.disposables.CompositeDisposable

class UserNotificationTokenPresenter(context: Context) {
    val context: Context? = context
    var view: NotificationTokenView? = null
    lateinit var compositeDisposable: CompositeDisposable

    fun getNotificationToken() {
        service().getNotificationToken(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotificationTokenListObserver(this))
    }

    fun addNotificationToken(token: String) {
        // The token parameter goes into the request body as the notification token, while the
        // first argument is the session token from SettingManager.
        service().postNotificationToken(SettingManager.getInstance().token, NotificationTokenEntity().also { it.token = token })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotificationTokenObserver(this))
    }

    fun updateNotificationToken(id: Int, token: String) {
        service().updateNotificationToken(SettingManager.getInstance().token, id, NotificationTokenEntity().also { it.token = token })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotificationTokenUpdateObserver(this))
    }

    /**
     * Fetches a fresh service from RetrofitHelper on every call instead of caching one in a field.
     */
    private fun service() = RetrofitHelper.getInstance(context).createRetrofitService()
}
