package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.EditorPickLessonView
import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds a nullable list of editor picks and a view; it declares no methods.
 */
class EditorPickLessonPresenter(var context: Context) {
    var editorPickLessons: List<EditorPickLessonEntity>? = null
    var view: EditorPickLessonView? = null
    private var compositeDisposable: CompositeDisposable? = null

}
