package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.UnguideLessonView
import cn.allenex.flowtime.mvp.model.UnguideLessonEntity
import l1.b.a0.b

class UnguideLessonPresenter(context: Context) {
    var view: UnguideLessonView? = null
    private val context: Context? = context
    /**
     * compositeDisposable starts null and is never assigned in this class. Any use must check for
     * null first.
     */
    private var compositeDisposable : b?=null
    var unguideLessons: List<UnguideLessonEntity>? = null

}
