/*
 * Fetches the calendar list with the token saved in SettingManager, running the call on the io
 * scheduler and its callbacks on the main thread. onNext keeps the body when the status is 2xx and
 * otherwise reports "code:message". onComplete then hands calendarList to the view.
 * mCompositeDisposable has to be assigned before loadCalendar, since onSubscribe adds to it.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.config.SettingManager
import app.mvp.view.CalendarView2
import app.player.ErrorHandler
import cn.allenex.flowtime.database.model.CalendarModel
import cn.allenex.flowtime.mvp.RetrofitHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class CalendarPresenter(var context: Context) {
    var view: CalendarView2? = null
    lateinit var mCompositeDisposable: CompositeDisposable
    var calendarList: List<CalendarModel>? = null

    fun loadCalendar(){
        RetrofitHelper.getInstance(context).createRetrofitService()
                .getCalendarList(SettingManager.getInstance().token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                    // onComplete follows onNext even after a non-2xx reply, so the view then
                    // receives calendarList as earlier loads left it, or null if none succeeded.
                    override fun onComplete() {
                        view?.showCalendars(calendarList)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        t as Response<List<CalendarModel>>
                        if (t.code() in 200..299) {
                            calendarList = t.body() as List<CalendarModel>
                        } else {
                            view?.showError("${t.code()}:${t.message()}")
                        }
                    }

                    // On failure onComplete does not run; the view gets the mapped error's
                    // message, or its toString when that message is null.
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
