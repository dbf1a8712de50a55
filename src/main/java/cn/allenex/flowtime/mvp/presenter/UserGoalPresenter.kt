package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.config.SettingManager
import app.mvp.view.BaseView
import app.mvp.view.UserGoalView
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import l1.b.a0.b
import l1.b.a0.c
import l1.b.s
import l1.b.z.a.a
import app.network.call.d0

class UserGoalPresenter(context: Context) {
    private val context = context
    var view: UserGoalView? = null
    /**
     * Must be set through initCompositeDisposable before updateUserTrainingGoal runs, because
     * onSubscribe reads it.
     */
    private lateinit var mCompositeDisposable: b
    var userGoal: UserGoalEntity? =null
    fun attachView(baseView: BaseView){
        this.view = baseView as UserGoalView?
    }
    fun initCompositeDisposable(){
        mCompositeDisposable = b()
    }
    fun disposeCompositeDisposable(){
        mCompositeDisposable.dispose()
    }

    /**
     * Sends the new goal with the stored token. The view gets the goal from the response at
     * completion.
     */
    fun updateUserTrainingGoal(userId: Int,userGoalPutEntity: UserGoalPutEntity){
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
        retrofitService.updateUserTrainingGoal(token,userId,userGoalPutEntity).subscribeOn(l1.b.g0.a.c)
                .observeOn(a.a())
                .subscribe(object : s<Any> {
                    // Runs after onNext whatever the status code. After a failed status, userGoal
                    // keeps its earlier value or null.
                    override fun onComplete() {
                            view?.showGoalUpdated(userGoal)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        var error = ErrorHandler.create(context!!).handle(e)
                        view?.showMessage(error.message?:error.toString())
                    }

                    override fun onNext(any: Any) {
                        // a.h is the HTTP status code of the raw response, a.i its status message
                        var response = any as d0<*>
                        // Any 2xx counts as success here, so 201 or 204 are accepted, while other
                        // presenters require exactly 200.
                        if(!(response.a.h in 200..299)){
                            view?.showMessage("${response.a.h}:${response.a.i}")
                        } else {
                            // userGoal is replaced only on a 2xx status. Other codes leave the
                            // previous goal in place.
                            userGoal = response.b as UserGoalEntity
                        }
                    }

                    override fun onSubscribe(d: c) {
                        mCompositeDisposable.c(d)
                    }
                })
    }

}
