/*
 * Loads pages of the user's lessons and, separately, one meditation's detail, both with the saved
 * token, running each call on the io scheduler and its callbacks on the main thread.
 * loadUserLessons handles its reply inline: onNext keeps the body only for status 200, and
 * onComplete shows userLessons when it is set. Failures go to showWarning rather than an error
 * display. getMeditationDetail hands its reply to a MeditationObserver built around this
 * presenter. mCompositeDisposable must be assigned before loadUserLessons.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.MeditationObserver
import android.content.Context
import app.config.SettingManager
import app.mvp.view.MeditationView
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class GetUserLessonPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var meditation: MeditationEntity? = null
    var userLessons: List<UserLessonEntity>? = null
    var view: MeditationView? = null

    fun loadUserLessons(page: Int, per_page: Int) {
        RetrofitHelper.getInstance(context).createRetrofitService()
                .getUserLessons( SettingManager.getInstance().token,page, per_page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ErrorHandler.getInstance(context).mapError(e).let {
                            view?.showWarning(
                                    it.message ?: it.toString()
                            )
                        }
                    }

                    // userLessons is never cleared, so a later page that fails with a warning
                    // still shows the previous list here; a first load that fails shows nothing.
                    override fun onComplete() {
                        userLessons?.let {
                            view?.showUserLessons(it)
                        }
                    }

                    override fun onNext(t: Any) {
                        t as Response<List<UserLessonEntity>>
                        // Only exactly 200 passes, so a 201 or 204 reply is also shown as
                        // "code:message".
                        if (t.code() == 200) {
                            // A 200 reply with no body sets userLessons to null, and onComplete
                            // then skips the view.
                            userLessons = t.body()
                        } else {
                            view?.showWarning("${t.code()}:${t.message()}")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                })
    }

    fun attachView(view: MeditationView) {
        this.view = view
    }

    fun getMeditationDetail(id: Int) {
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getMeditationDetail(SettingManager.getInstance().token, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MeditationObserver(this))
    }
}
