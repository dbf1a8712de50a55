/*
 * Sends a social sign-in request through the Retrofit service, running the call on the io
 * scheduler and delivering the result on the Android main thread. onNext keeps the raw response
 * and its body in fields. onComplete then chooses between showing the parsed entity and showing an
 * error, so the view hears nothing until the stream ends. The caller must assign
 * mCompositeDisposable before loginWithSocial, because onSubscribe adds to it straight away.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.AuthSocialView
import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.AuthRequestEntity
import cn.allenex.flowtime.mvp.model.AuthSocialEntity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class AuthSocialPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: AuthSocialView? = null
    private var authSocialResponse: Response<AuthSocialEntity>? = null
    var authSocialEntity: AuthSocialEntity? = null

    fun loginWithSocial(uid: String?, nickName: String?, socialType: Int, socialToken: String) {
        val entity = AuthRequestEntity()
        entity.NickName = nickName
        // Platform is always 2 here; no parameter sets it.
        entity.Platform = 2
        entity.UID = uid
        entity.SocialType = socialType
        entity.Token = socialToken
        RetrofitHelper.getInstance(context).createRetrofitService()
            .authSocial(entity)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                // Adding the subscription lets whoever owns mCompositeDisposable cancel a pending
                // request; an unassigned lateinit throws here.
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }


                override fun onNext(t: Any) {
                    authSocialResponse = t as Response<AuthSocialEntity>
                    authSocialEntity = authSocialResponse?.body()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    ErrorHandler.getInstance(context).mapError(e).let {
                        view?.showError(it.message ?: it.toString())
                    }
                }

                override fun onComplete() {

                    // A null body and a code outside 200..299 both end as "code:message". For
                    // example, a 401 reply, whose body Retrofit leaves null, shows "401:" followed
                    // by the HTTP reason phrase.
                    if (authSocialEntity != null) {
                        if (authSocialResponse?.code() in 200..299) {
                            view?.showAuthSocial(authSocialEntity!!)
                        } else {
                            view?.showError("${authSocialResponse?.code()}:${authSocialResponse?.message()}")
                        }
                    } else {
                        view?.showError("${authSocialResponse?.code()}:${authSocialResponse?.message()}")
                    }
                }


            })
    }


}
