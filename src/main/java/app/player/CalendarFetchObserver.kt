/*
 * Adapts an RxJava stream of Retrofit responses to two callbacks. A 2xx response passes its body,
 * cast to CalendarModel, to onSuccess; any other status, or a stream error, reaches onFailure as a
 * string. The subscription is registered with the manager's disposables when that collection
 * exists.
 */
package app.player

import io.reactivex.disposables.Disposable

import io.reactivex.Observer
import retrofit2.Response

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
        manager.disposables?.add(d)
    }

    override fun onNext(t: Any) {
        val r = t as Response<*>
        val code: Int = r.code()
        if (code !in 200..299) {
            // The message reads like "404:Not Found".
            onFailure("${r.code()}:${r.message()}")
            return
        } else {
            val item: CalendarModel = r.body() as CalendarModel
            onSuccess(item)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onFailure(e.toString())
    }
}
