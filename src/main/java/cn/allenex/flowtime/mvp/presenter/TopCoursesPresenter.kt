package cn.allenex.flowtime.mvp.presenter

import android.content.Context

class TopCoursesPresenter(context: Context) {

}
