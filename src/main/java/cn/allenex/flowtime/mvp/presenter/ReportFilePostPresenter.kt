package cn.allenex.flowtime.mvp.presenter

import android.content.Context

class ReportFilePostPresenter(context: Context) {
}
