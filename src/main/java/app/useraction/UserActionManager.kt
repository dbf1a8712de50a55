/*
 * Posts user-action records to the server through a presenter that is set up when the object is
 * first accessed. The init block gives that presenter a new CompositeDisposable and a view that
 * shows a toast on error and ignores results. postUserAction builds the RetrofitHelper instance
 * when it is first needed. It then sends the entity with the stored token on an IO thread and
 * delivers the response to a UserActionObserver on the main thread.
 */
package app.useraction

import io.reactivex.schedulers.Schedulers

import io.reactivex.android.schedulers.AndroidSchedulers

import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.UserActionPostEntity
import cn.allenex.flowtime.mvp.model.UserActionResultEntity
import cn.allenex.flowtime.mvp.presenter.UserActionPresenter

import app.util.AppUtils
import app.config.SettingManager
import app.mvp.observer.UserActionObserver
import app.mvp.view.UserActionResultView

import io.reactivex.disposables.CompositeDisposable

object UserActionManager {
    private val presenter = UserActionPresenter(Application.getInstance())

    private var viewCallback = object : UserActionResultView {
        override fun showError(error: String) {
            AppUtils.showToast(Application.getInstance(), error)
        }

        override fun showUserActionResult(data: UserActionResultEntity?) {

        }
    }

    init {
        presenter.mCompositeDisposable = CompositeDisposable()
        presenter.view = viewCallback
    }

    fun postUserAction(entity: UserActionPostEntity) {
        val context = presenter.context
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                // Checked again inside the lock so that two threads arriving together build only
                // one helper.
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        RetrofitHelper.instance!!
            .createRetrofitService()
            .postUserAction(SettingManager.getInstance().token, entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserActionObserver(presenter))
    }
}
