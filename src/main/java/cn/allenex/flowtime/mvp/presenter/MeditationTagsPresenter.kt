/*
 * Holds only state for meditation tags: a context, an uninitialized disposable set, an optional
 * view and a cached tag list, with no methods.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context

import cn.allenex.flowtime.mvp.model.MeditationTagsEntity

import app.mvp.view.MeditationTagsView

import io.reactivex.disposables.CompositeDisposable

class MeditationTagsPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: MeditationTagsView? = null
    var tags: List<MeditationTagsEntity>? = null
}
