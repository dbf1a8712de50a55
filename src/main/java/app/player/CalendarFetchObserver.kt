package app.player

import io.reactivex.disposables.Disposable

import io.reactivex.Observer

import cn.allenex.flowtime.database.model.CalendarModel
import cn.allenex.flowtime.utils.CalendarSyncManager

internal class CalendarFetchObserver(
    private val manager: CalendarSyncManager,
    private val onSuccess: (CalendarModel) -> Unit,
    private val onFailure: (String) -> Unit
) : Observer<Any> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        // The subscription is handed to manager.disposables only when that is non-null.
        manager.disposables?.c(d)
    }

    override fun onNext(t: Any) {
        // Any other type throws ClassCastException.
        val r = t as r1.d0<*>
        val code: Int = r.a.h
        // Values outside 200..299 reach onFailure as "h:i" text.
        if (code !in 200..299) {
            onFailure("${r.a.h}:${r.a.i}")
            return
        } else {
            // A null body throws here rather than reaching onSuccess.
            val item: CalendarModel = r.b as CalendarModel
            onSuccess(item)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onFailure(e.toString())
    }
}
