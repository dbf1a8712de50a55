/*
 * Fetches the user's reminder settings and routes the result to a ReminderSettingView.
 * loadReminderSetting creates the shared RetrofitHelper if none exists and sends the request with
 * the stored token on the IO scheduler. The reply is handled on the main thread by an inline
 * observer, which forwards a list on status 200 and a status message otherwise.
 * initCompositeDisposable must be called before loading, because onSubscribe adds to the lateinit
 * container.
 */
package cn.allenex.flowtime.mvp.presenter

import io.reactivex.schedulers.Schedulers

import android.content.Context
import app.config.SettingManager
import app.mvp.view.ReminderSettingView
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.ReminderSettingEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Response

class ReminderSettingPresenter(context: Context) {
    var view: ReminderSettingView? = null
    val context: Context? = context
    lateinit var mCompositeDisposable: CompositeDisposable
    fun loadReminderSetting(){
        // The outer check skips the lock once an instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context!!)
                }
            }
        }
        var retrofitHelper = RetrofitHelper.instance
        var retrofitService = retrofitHelper!!.createRetrofitService()
        var token = SettingManager.getInstance().token
        retrofitService.getReminderSetting(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        var error = ErrorHandler.getInstance(context!!).mapError(e)
                        view?.showMessage(error.message?:error.toString())
                    }

                    // The body of a 200 reply is cast to a list of ReminderSettingEntity without a
                    // check. Any other code is shown as code and message, for example 404 with
                    // message Not Found becomes "404:Not Found".
                    override fun onNext(any: Any) {
                        // a.h is the HTTP status code of the raw response, a.i its status message
                        var response = any as Response<*>
                        if(response.code()==200){
                            view?.showReminderSettings(response.body() as List<ReminderSettingEntity>)
                        } else {
                            view?.showMessage("${response.code()}:${response.message()}")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                })
    }

    fun initCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: ReminderSettingView) {
        this.view = view
    }
}
