/*
 * Loads and updates a user's detail record through the shared Retrofit service and reports to a
 * UserDetailView. Both requests create RetrofitHelper.instance if needed, send the stored token on
 * the IO scheduler, and handle replies on the main thread in inline observers. Each observer
 * stores a 200 body in userDetail and passes that field to the view on completion.
 * initCompositeDisposable must run before either request, since onSubscribe adds to the lateinit
 * container.
 */
package cn.allenex.flowtime.mvp.presenter

import io.reactivex.schedulers.Schedulers

import android.content.Context
import app.config.SettingManager
import app.mvp.view.BaseView
import app.mvp.view.UserDetailView
import app.player.ErrorHandler
import cn.allenex.flowtime.database.model.UserModel
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.mvp.model.UserDetailRequestEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Response

class UserAttributePresenter(context: Context) {
    val context = context
    var view: UserDetailView? = null
    lateinit var mCompositeDisposable: CompositeDisposable
    var userDetail: UserDetailEntity? =null
    /**
     * The argument is cast to UserDetailView, so any other BaseView throws ClassCastException.
     */
    fun attachView(baseView: BaseView){
        this.view = baseView as UserDetailView?
    }
    fun loadUserDetail(userId:Int){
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
        retrofitService.getUserDetail(token,userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    // Runs after onNext, so userDetail is the body just stored. It stays the
                    // previous value if the status was not 200 or the body was null.
                    override fun onComplete() {
                            view?.showUpdatedUserDetail(userDetail)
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
                            response.body()?.let {
                                userDetail = it as UserDetailEntity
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
    /**
     * Once disposed, the container disposes any disposable added later. Requests made afterwards
     * are cancelled as they subscribe until initCompositeDisposable installs a new one.
     */
    fun disposeCompositeDisposable(){
        mCompositeDisposable.dispose()
    }
    /**
     * Copies the UserModel fields into a request entity and turns its comma-separated tag text
     * into integers for Tags. It then sends the update; a 200 reply replaces userDetail, and
     * completion shows it through showUserDetail.
     */
    fun updateUserDetail(userId: Int, userModel: UserModel){
        val userDetailRequestEntity = UserDetailRequestEntity()
        userDetailRequestEntity.Birth = userModel.birth
        userDetailRequestEntity.Gender = userModel.gender
        userDetailRequestEntity.WhenMeditationStart = userModel.medStart
        userDetailRequestEntity.WhenMeditationStartOffset = userModel.medOffset
        userDetailRequestEntity.Name = userModel.userName
        userDetailRequestEntity.MeditationOften = userModel.medOften
        userDetailRequestEntity.DeviceStatus = userModel.deviceStatus
        // Tags are split on commas, trimmed, and blanks are dropped, so " 3, ,12 " becomes [3,
        // 12]. A null tag string, or one with only blanks, leaves Tags unset.
        userModel.tags?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.let {
            if (!it.isEmpty()) {
                val tagsList = ArrayList<Int>()
                it.forEach {
                    // A tag that is not an integer, such as "a", makes parseInt throw
                    // NumberFormatException before any request is sent.
                    val tag = Integer.parseInt(it)
                    tagsList.add(tag)
                }
                userDetailRequestEntity.Tags = tagsList
            }
        }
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
        retrofitService.updateUserDetail(token,userId,userDetailRequestEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                            view?.showUserDetail(userDetail)
                    }

                    // Failures on this path are reported with showMessage, whereas loadUserDetail
                    // uses showError.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        var error = ErrorHandler.getInstance(context!!).mapError(e)
                        view?.showMessage(error.message?:error.toString())
                    }

                    override fun onNext(any: Any) {
                        var response = any as Response<*>
                        if(response.code()==200){
                            response.body()?.let {
                                userDetail = it as UserDetailEntity?
                            }
                        } else {
                            view?.showMessage("${response.code()}:${response.message()}")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                })
    }

}
