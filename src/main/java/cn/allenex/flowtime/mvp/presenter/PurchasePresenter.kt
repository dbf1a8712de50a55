/*
 * Sends store purchase receipts to the server and loads the user's purchases and premium expiry
 * dates for a PurchaseView. Each request uses the stored token, runs on an IO thread and registers
 * its subscription in mCompositeDisposable. It reports on the main thread from onNext, so
 * onComplete does nothing. The expected order is attachView, then createCompositeDisposable, then
 * any requests, and disposeCompositeDisposable when done. Only an exact 200 reply counts as
 * success here.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context

import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.SubscriptionDao
import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity
import cn.allenex.flowtime.mvp.model.PutSubscriptionRequestEntity

import app.config.SettingManager
import app.mvp.view.BaseView
import app.mvp.view.PurchaseView
import app.player.ErrorHandler

import java.sql.SQLException

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class PurchasePresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: PurchaseView? = null
    fun attachView(view: BaseView) {
        // Throws ClassCastException if the view is not a PurchaseView.
        this.view = view as PurchaseView
    }

    /**
     * Resolves subscriptionName to a local subscription id before sending; a failed query or no
     * match ends the call without any request or view message.
     */
    fun postPurchaseReceipt(userId: Int,receipt: String?,subscriptionName:String?) {
        // The DAO is built from the Application instance, not the presenter's context.
        var subscriptionDao = SubscriptionDao(Application.getInstance())
        var subscriptions: List<SubscriptionModel>?=null
        try {
            // A SQLException is only printed, leaving subscriptions null so the check below
            // returns.
            subscriptions = subscriptionDao.dao.queryBuilder().where().eq("name",subscriptionName).query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        var subscriptionId:Int?
        if(subscriptions!=null&& subscriptions!!.isNotEmpty()){
            // With several rows of the same name, the first one returned is used.
            subscriptionId = subscriptions!![0].id
        }else{
            return
        }
        var purchase = PutSubscriptionRequestEntity()
        // Platform is always sent as 2; receipt and subscription id come from the arguments.
        purchase.Platform = 2
        purchase.Receipt = receipt
        purchase.Subscription = subscriptionId
        // Double-checked creation of the shared RetrofitHelper, repeated in each request method.
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val service = RetrofitHelper.instance!!.createRetrofitService()
        service.createPurchase(SettingManager.getInstance().token, userId, purchase)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any>{
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    val customError = ErrorHandler.getInstance(context).mapError(e)
                    // Failures surface through showWarning here, while loadPremiumExpire uses
                    // showMessage and loadPurchases uses showError.
                    view?.showWarning(customError.message ?: customError.toString())
                }

                override fun onNext(t: Any) {
                    val response = t as Response<PurchaseModel>
                    // Only exactly 200 passes: a 201 reply is shown as a warning such as
                    // "201:Created".
                    if (response.code() == 200) {
                        this@PurchasePresenter.view?.showPurchase(response.body() as PurchaseModel)
                    } else {
                        this@PurchasePresenter.view?.showWarning("${response.code()}:${response.message()}")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    getCompositeDisposable().add(d)
                }

            } )
    }

    /**
     * Throws UninitializedPropertyAccessException if createCompositeDisposable has not run yet.
     */
    fun getCompositeDisposable(): CompositeDisposable {
        return mCompositeDisposable
    }

    /**
     * Fetches a list of premium expiry entries and hands it whole to showPremiumExpires.
     */
    fun loadPremiumExpire(){
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val service = RetrofitHelper.instance!!.createRetrofitService()
        service.getPremiumExpire(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    val customError = ErrorHandler.getInstance(context).mapError(e)
                    view?.showMessage(customError.message ?: customError.toString())
                }

                override fun onNext(t: Any) {
                    val response = t as Response<List<PremiumExpireEntity>>
                    if (response.code() == 200) {
                        this@PurchasePresenter.view?.showPremiumExpires(response.body() as List<PremiumExpireEntity>)
                    } else {
                        this@PurchasePresenter.view?.showMessage("${response.code()}:${response.message()}")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    getCompositeDisposable().add(d)

                }

            })
    }

    /**
     * Fetches the user's purchase list; any non-200 code or transport error goes to showError.
     */
    fun loadPurchases() {
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val service = RetrofitHelper.instance!!.createRetrofitService()
        service.getPurchase(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    val customError = ErrorHandler.getInstance(context).mapError(e)
                    view?.showError(customError.message ?: customError.toString())
                }

                override fun onNext(t: Any) {
                    val response = t as Response<List<PurchaseModel>>
                    if (response.code() == 200) {
                        this@PurchasePresenter.view?.showPurchases(response.body() as List<PurchaseModel>)
                    } else {
                        this@PurchasePresenter.view?.showError("${response.code()}:${response.message()}")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    getCompositeDisposable().add(d)
                }

            })
    }

    /**
     * Must run before any request, since each onSubscribe adds to this set.
     */
    fun createCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun disposeCompositeDisposable() {
        // Cancels all registered requests. RxJava disposes anything added to a disposed set at
        // once, so requests started afterwards stop at subscribe until createCompositeDisposable
        // runs again.
        mCompositeDisposable.dispose()
    }
}
