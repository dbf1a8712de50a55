package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.RedeemCodeView
import cn.allenex.flowtime.mvp.model.RedeemCodeEntity
import l1.b.a0.b

class RedeemCodePresenter(context: Context) {
    var view: RedeemCodeView? = null
    /**
     * context is held as nullable even though the constructor requires a non-null value, so any
     * read needs !! or a null check.
     */
    private val context: Context? = context
    private var compositeDisposable : b?=null
    var redeemCode: RedeemCodeEntity? =null

}
