/*
 * Fetches the lessons of one meditation from the server and hands them to an attached view.
 * loadLessons runs the request on an IO thread. During onNext it keeps a 2xx body in lessons, and
 * at onComplete it shows that list on the main thread; failures go to the view's showError.
 * Nothing here assigns mCompositeDisposable, so the caller must set it before loading.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context

import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.mvp.RetrofitHelper

import app.config.SettingManager
import app.mvp.view.NewLessonView
import app.player.ErrorHandler

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class NewLessonPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: NewLessonView? = null
    var lessons: List<NewLessonModel>? = null
    fun loadLessons(meditationId: Int?) {
        // Double-checked creation of the shared RetrofitHelper, so concurrent first calls build a
        // single instance.
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val service = RetrofitHelper.instance!!.createRetrofitService()
        service.getCourseLesson(SettingManager.getInstance().token, meditationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any>{
                override fun onComplete() {
                    // Shows whatever lessons holds: after a non-2xx reply that is the list from an
                    // earlier call, or null.
                    this@NewLessonPresenter.view?.showNewLessons(lessons)
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Falls back to the mapped error's toString when it has no message.
                    val customError = ErrorHandler.getInstance(context).mapError(e)
                    view?.showError(customError.message ?: customError.toString())
                }

                override fun onNext(t: Any) {
                    val response = t as Response<List<NewLessonModel>>
                    // Any 2xx code counts, so 200 and 204 both take this branch.
                    if (response.code() in 200..299) {
                        lessons = response.body() as List<NewLessonModel>
                    } else {
                        view?.showError(response.code().toString() + ":" + response.message())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

            })
    }
}
