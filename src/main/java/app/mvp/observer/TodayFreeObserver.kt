/*
 * Fetches today's free lesson. onNext keeps only the first entry of a 2xx list body in
 * presenter.todayFreeLesson, and onComplete hands that field to the view. Error statuses go to
 * showError as "code:message", and stream errors go there as mapped text.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.TodayFreeLessonEntity
import cn.allenex.flowtime.mvp.presenter.TodayFreePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class TodayFreeObserver(val presenter: TodayFreePresenter) : Observer<Response<*>> {
    override fun onComplete() {
        presenter.view?.showTodayFreeLesson(presenter.todayFreeLesson)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

    override fun onNext(t: Response<*>) {
        when (t.code()) {
            in 200..299 -> {
                val todayFreeLessonEntity=t.body() as List<TodayFreeLessonEntity>
                // An empty list leaves todayFreeLesson untouched, so onComplete shows whatever
                // value the presenter held before; with three entries, only index 0 is kept.
                if(todayFreeLessonEntity.isNotEmpty()){
                    presenter.todayFreeLesson = todayFreeLessonEntity[0]
                }
            }
            else -> {
                presenter.view?.showError(t.code().toString() + ":" + t.message())
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        var domainError = ErrorHandler.getInstance(presenter.context).mapError(e)
        val message = domainError.message
        presenter.view?.showError(if (message != null) message!! else domainError.toString())
    }
}
