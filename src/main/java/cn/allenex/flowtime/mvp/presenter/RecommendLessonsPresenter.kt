/*
 * Fetches recommended lessons for a mind plan and passes them to an attached view. Call
 * initCompositeDisposable and attachView first. loadRecommendLessons then runs the request on an
 * IO thread and keeps a 2xx body in lessons during onNext. At onComplete it shows that list on the
 * main thread, while errors go to showError.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context

import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity

import app.config.SettingManager
import app.mvp.view.RecommendLessonsView
import app.player.ErrorHandler

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class RecommendLessonsPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: RecommendLessonsView? = null
    var lessons: List<RecommendLessonsEntity>? = null
    /**
     * mindPlanAppId may be null and is passed to the service unchanged with the stored token.
     */
    fun loadRecommendLessons(mindPlanAppId: Int?) {
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val service = RetrofitHelper.instance!!.createRetrofitService()
        service.getRecommendLessons(SettingManager.getInstance().token,mindPlanAppId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any>{
                override fun onComplete() {
                   // Shows the current lessons even after a non-2xx reply, so the view gets a list
                   // from an earlier call, or null.
                   this@RecommendLessonsPresenter.view?.showRecommendLessons(lessons)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    val customError = ErrorHandler.getInstance(context).mapError(e)
                    view?.showError(customError.message ?: customError.toString())
                }

                override fun onNext(t: Any) {
                    val response = t as Response<List<RecommendLessonsEntity>>
                    // Any 2xx code stores the body, which may itself be null.
                    if (response.code() in 200..299) {
                        lessons = response.body()
                    } else {
                        view?.showError(response.code().toString() + ":" + response.message())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Adding throws UninitializedPropertyAccessException if
                    // initCompositeDisposable has not run.
                    mCompositeDisposable.add(d)
                }

            })
    }

    fun initCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: RecommendLessonsView) {
        this.view = view
    }
}
