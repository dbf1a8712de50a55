package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.UserTagView
import cn.allenex.flowtime.mvp.model.UserTagEntity
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds a view, tags and disposables only; it makes no requests itself.
 */
class UserTagsPresenter(var context: Context) {
    var compositeDisposable: CompositeDisposable? = null
    var view: UserTagView? = null
    var tags: List<UserTagEntity>? = null
}
