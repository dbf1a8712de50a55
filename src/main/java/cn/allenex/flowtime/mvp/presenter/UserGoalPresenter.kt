/*
 * Sends a user's new training goal and reports the stored goal to a UserGoalView.
 * updateUserTrainingGoal creates the shared RetrofitHelper if needed and sends the token, user id
 * and goal entity on the IO scheduler. On the main thread it keeps a successful body in userGoal,
 * which onComplete then passes to the view. initCompositeDisposable must precede the request, and
 * disposeCompositeDisposable ends all subscriptions added so far.
 */
package cn.allenex.flowtime.mvp.presenter

import io.reactivex.schedulers.Schedulers

import android.content.Context
import app.config.SettingManager
import app.mvp.view.BaseView
import app.mvp.view.UserGoalView
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Response

class UserGoalPresenter(context: Context) {
    val context = context
    var view: UserGoalView? = null
    lateinit var mCompositeDisposable: CompositeDisposable
    var userGoal: UserGoalEntity? =null
    /**
     * The argument is cast to UserGoalView, so any other BaseView throws ClassCastException.
     */
    fun attachView(baseView: BaseView){
        this.view = baseView as UserGoalView?
    }
    fun initCompositeDisposable(){
        mCompositeDisposable = CompositeDisposable()
    }
    fun disposeCompositeDisposable(){
        mCompositeDisposable.dispose()
    }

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
        retrofitService.updateUserTrainingGoal(token,userId,userGoalPutEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    // Runs after onNext, so the view receives the goal just stored, or the earlier
                    // value when the reply was outside 2xx.
                    override fun onComplete() {
                            view?.showGoalUpdated(userGoal)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        var error = ErrorHandler.getInstance(context!!).mapError(e)
                        view?.showMessage(error.message?:error.toString())
                    }

                    override fun onNext(any: Any) {
                        // a.h is the HTTP status code of the raw response, a.i its status message
                        var response = any as Response<*>
                        // Unlike the 200-only checks in the other presenters, any 2xx counts as
                        // success. A 204 with no body sets userGoal to null, while a 400 shows
                        // "400:" plus the message and keeps the old goal.
                        if(!(response.code() in 200..299)){
                            view?.showMessage("${response.code()}:${response.message()}")
                        } else {
                            userGoal = response.body() as UserGoalEntity?
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                })
    }

}
