/*
 * Fetches the user's statistics and shows the first entry on a StatisticsView. loadStatistics
 * creates the shared RetrofitHelper if needed and sends the request with the stored token. An
 * inline observer stores the entry in statistics in onNext, and onComplete then hands that field
 * to the view. initCompositeDisposable must run before loading, since onSubscribe adds to the
 * lateinit container.
 */
package cn.allenex.flowtime.mvp.presenter

import io.reactivex.schedulers.Schedulers

import android.content.Context
import app.mvp.view.BaseView
import app.mvp.view.StatisticsView
import app.config.SettingManager
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.StatisticsEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Response

class StatisticsPresenter(context: Context) {
    val context = context
    var view: StatisticsView? = null
    lateinit var mCompositeDisposable: CompositeDisposable
    var statistics: StatisticsEntity? =null
    /**
     * The argument is cast to StatisticsView, so a BaseView of any other type throws
     * ClassCastException here.
     */
    fun attachView(baseView: BaseView){
        this.view = baseView as StatisticsView?
    }
    fun loadStatistics(){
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
        retrofitService.getStatistics(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    // Shows whatever statistics holds when the stream completes. That can be a
                    // value left by an earlier load if this reply had an empty body or a non-200
                    // code.
                    override fun onComplete() {
                        view?.showStatistics(statistics)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        var error = ErrorHandler.getInstance(context!!).mapError(e)
                        view?.showError(error.message?:error.toString())
                    }

                    override fun onNext(any: Any) {
                        // a.h is the HTTP status code of the raw response, a.i its status message
                        var response = any as Response<*>
                        if(response.code()==200){
                            // Only the first element of a non-empty list is kept. A null or empty
                            // body leaves statistics unchanged.
                            if(response.body()!=null && !(response.body() as List<StatisticsEntity>).isEmpty()){
                                statistics  = (response.body() as List<StatisticsEntity>)[0]
                            }
                        } else {
                            view?.showError("${response.code()}:${response.message()}")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                })
    }
    fun initCompositeDisposable(){
        mCompositeDisposable = CompositeDisposable()
    }

}
