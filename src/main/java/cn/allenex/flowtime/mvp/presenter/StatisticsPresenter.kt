package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.BaseView
import app.mvp.view.StatisticsView
import app.config.SettingManager
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.StatisticsEntity
import l1.b.a0.b
import l1.b.a0.c
import l1.b.s
import l1.b.z.a.a
import app.network.call.d0

class StatisticsPresenter(context: Context) {
    private val context = context
    var view: StatisticsView? = null
    private lateinit var mCompositeDisposable: b
    var statistics: StatisticsEntity? =null
    /**
     * Throws ClassCastException when baseView does not implement StatisticsView.
     */
    fun attachView(baseView: BaseView){
        this.view = baseView as StatisticsView?
    }
    /**
     * Requires initCompositeDisposable to have run first, because onSubscribe reads the lateinit
     * mCompositeDisposable.
     */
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
        retrofitService.getStatistics(token).subscribeOn(l1.b.g0.a.c)
                .observeOn(a.a())
                .subscribe(object : s<Any> {
                    // onComplete runs after onNext whatever the status code. The view then gets
                    // whatever statistics holds: the first element from this call, an earlier
                    // value, or null.
                    override fun onComplete() {
                        view?.showStatistics(statistics)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        var error = ErrorHandler.create(context!!).handle(e)
                        view?.showError(error.message?:error.toString())
                    }

                    override fun onNext(any: Any) {
                        // a.h is the HTTP status code of the raw response, a.i its status message
                        var response = any as d0<*>
                        if(response.a.h==200){
                            // A null or empty body leaves statistics unchanged. Of a list like
                            // [s1, s2], only s1 is kept.
                            if(response.b!=null && !(response.b as List<StatisticsEntity>).isEmpty()){
                                statistics  = (response.b as List<StatisticsEntity>)[0]
                            }
                        } else {
                            // Non-200 responses are reported through showError rather than
                            // showMessage.
                            view?.showError("${response.a.h}:${response.a.i}")
                        }
                    }

                    override fun onSubscribe(d: c) {
                        mCompositeDisposable.c(d)
                    }
                })
    }
    fun initCompositeDisposable(){
        mCompositeDisposable = b()
    }

}
