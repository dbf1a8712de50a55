/*
 * Deletes one of the user's meditation records through the Retrofit service, running the call on
 * the io scheduler and its callbacks on the main thread. onNext keeps the raw response. onComplete
 * reports success to the view with the body and the caller's id, or shows "delete fail" otherwise,
 * and transport errors show the mapped error's message instead. mCompositeDisposable must be
 * assigned before deleteUserLesson.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.config.SettingManager
import app.mvp.view.DownloadView
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.UserMeditationRecordDeleteRequest
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

class DeleteUserLessonPresenter(var context: Context) {
    private var deleteResponse: Response<ResponseBody>? = null
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: DownloadView? = null

    fun deleteUserLesson(user_meditation_id: Long) {
        // The request carries true plus the signed-in user's id.
        val request = UserMeditationRecordDeleteRequest(true, SettingManager.getInstance().userId)
        RetrofitHelper.getInstance(context).createRetrofitService()
                .deleteUserLessons( SettingManager.getInstance().token,user_meditation_id.toInt(),request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                    override fun onComplete() {
                        // A null response counts as outside 200..299, so it ends as "delete fail".
                        if (deleteResponse?.code() in 200..299) {
                            // Retrofit gives a null body for a 204 reply, so the view may receive
                            // null here, along with the original Long id rather than the narrowed
                            // one.
                            view?.showProgress(deleteResponse!!.body(), user_meditation_id)
                        } else {
                            view?.showError("delete fail")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        deleteResponse = t as Response<ResponseBody>
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ErrorHandler.getInstance(context).mapError(e).let {
                            view?.showError(
                                    it.message ?: it.toString()
                            )
                        }
                    }

                })
    }


}
