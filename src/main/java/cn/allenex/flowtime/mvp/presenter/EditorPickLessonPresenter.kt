/*
 * Loads the editors' picked lessons with the saved token and passes the reply to an
 * EditorPickLessonObserver built around this presenter, with the call on the io scheduler and
 * delivery on the main thread. initCompositeDisposable and attachView set the container and the
 * view; loadLessons itself reads neither.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.EditorPickLessonObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.EditorPickLessonView
import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity
import io.reactivex.disposables.CompositeDisposable

class EditorPickLessonPresenter(var context: Context) {
    var editorPickLessons: List<EditorPickLessonEntity>? = null
    var view: EditorPickLessonView? = null
    lateinit var mCompositeDisposable: CompositeDisposable

    /**
     * Each call replaces the container, and an earlier one is dropped without being disposed.
     */
    fun initCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: EditorPickLessonView) {
        this.view = view
    }

    fun loadLessons() {
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getEditorPickLessons(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EditorPickLessonObserver(this))
    }
}
