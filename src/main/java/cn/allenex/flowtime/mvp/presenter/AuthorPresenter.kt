/*
 * Holds an author record, an optional view and a disposable container for a presenter that
 * declares no methods.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.AuthorView
import cn.allenex.flowtime.mvp.model.AuthorEntity
import io.reactivex.disposables.CompositeDisposable

class AuthorPresenter(var context: Context) {
    var author: AuthorEntity? = null
    var view: AuthorView? = null
    lateinit var mCompositeDisposable: CompositeDisposable

}
