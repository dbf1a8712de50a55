package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.TodayFreeLessonView
import cn.allenex.flowtime.mvp.model.TodayFreeLessonEntity
import l1.b.a0.b

class TodayFreePresenter(context: Context) {
    var view: TodayFreeLessonView? = null
    private val context: Context? = context
    /**
     * compositeDisposable starts null and is never assigned in this class. Any use must check for
     * null first.
     */
    private var compositeDisposable : b?=null
    var todayFreeLesson:TodayFreeLessonEntity? =null

}
