/*
 * Fetches the current user's list from the Retrofit service and hands it to an attached UserView
 * on the main thread. fetchUser builds the shared RetrofitHelper the first time it is needed,
 * sends the stored token, and handles the reply in an Observer. Replies with a non-2xx status
 * become an error message, and 2xx bodies are cached in users. onComplete then passes users to the
 * view. compositeDisposable must be assigned before fetchUser runs, because onSubscribe adds to it
 * and reading an unset lateinit throws.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.config.SettingManager as SettingStore
import app.mvp.view.UserView
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.UserEntity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class UserPresenter(var context: Context) {
    lateinit var compositeDisposable: CompositeDisposable
    var view: UserView? = null
    var users: List<UserEntity>? = null
    fun fetchUser() {
        // Double-checked locking builds only one RetrofitHelper when threads race. The inner check
        // repeats because another thread may have set the instance while this one waited for the
        // lock.
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val instance = RetrofitHelper.instance
        val createRetrofitService = instance!!.createRetrofitService()
        val token = SettingStore.getInstance().token
        createRetrofitService.getUser(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<UserEntity>>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: Response<List<UserEntity>>) {
                    // Any status outside 200..299 is reported as code and message, e.g. 404 with
                    // "Not Found" shows "404:Not Found". In that case users keeps any earlier
                    // value, which onComplete may still show.
                    if (200 > t.code() || 299 < t.code()) {
                        view?.showError("" + t.code() + ":" + t.message())
                    } else {
                        users = t.body()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    val responseError = ErrorHandler.getInstance(context).mapError(e)
                    // If the mapped error has no message, the error object itself is used, so
                    // showError receives its toString.
                    var errorMessage: Any? = responseError.message
                    if (errorMessage == null) {
                        errorMessage = responseError
                    }
                    view?.showError(errorMessage.toString())
                }

                override fun onComplete() {
                    // This runs only when the stream ends without error. A null body leaves users
                    // null, so nothing is shown.
                    if (users != null) {
                        view?.showUsers(users!!)
                    }
                }
            })
    }
}
