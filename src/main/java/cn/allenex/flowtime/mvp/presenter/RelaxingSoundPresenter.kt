package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.RelaxingSoundView
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import l1.b.a0.b

class RelaxingSoundPresenter(context: Context) {
    var view: RelaxingSoundView? = null
    private val context: Context? = context
    /**
     * compositeDisposable starts null and is never assigned in this class. Any use must check for
     * null first.
     */
    private var compositeDisposable : b?=null
    var relaxingSounds: List<RelaxingSoundEntity>? = null

}
