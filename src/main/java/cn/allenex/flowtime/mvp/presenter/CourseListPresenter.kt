/*
 * Requests the courses of one collection with the saved token and passes the reply to a
 * CourseObserver built around this presenter, with the call on the io scheduler and delivery on
 * the main thread. onCreate creates the disposable container and onDestory disposes it, bracketing
 * the presenter's life.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.CourseObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.CourseView
import cn.allenex.flowtime.mvp.model.CourseEntity
import io.reactivex.disposables.CompositeDisposable

class CourseListPresenter (var context: Context){
    var view: CourseView? = null
    var course: CourseEntity? = null
    lateinit var mCompositeDisposable: CompositeDisposable

    /**
     * Must run before onDestory, which reads the lateinit container and throws if it was never
     * set.
     */
    fun onCreate() {
        mCompositeDisposable = CompositeDisposable()
    }

    /** The courses of one collection, the first page of up to 100. */
    fun getCourseListByCollectionId(collectionId: Int) {
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getCourseListByCollectionId(SettingManager.getInstance().token, collectionId, 100, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CourseObserver(this))
    }

    fun onDestory() {
        mCompositeDisposable.dispose()
    }
}
