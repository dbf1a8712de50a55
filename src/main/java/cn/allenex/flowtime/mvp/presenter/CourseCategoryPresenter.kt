/*
 * Loads course categories with the saved token; the request runs on the io scheduler and its
 * callbacks run on the main thread. A 2xx reply replaces the private categoryList, and any other
 * code is shown as "code:message". When the stream completes, the view receives the list, and
 * because the field is private, showCategories is the only way the list leaves the presenter. The
 * caller must assign mCompositeDisposable first.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.config.SettingManager
import app.mvp.view.CategoryView
import app.player.ErrorHandler
import cn.allenex.flowtime.database.model.CategoryModel
import cn.allenex.flowtime.mvp.RetrofitHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class CourseCategoryPresenter(var context: Context) {

    lateinit var mCompositeDisposable: CompositeDisposable
    var view: CategoryView? = null
    private var categoryList: List<CategoryModel>? = null

    fun loadCourseCategories(){
        RetrofitHelper.getInstance(context).createRetrofitService()
                .getCourseCategory(SettingManager.getInstance().token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                    // A rejected reply still reaches here, so the view gets the previous list, or
                    // null on a first load.
                    override fun onComplete() {
                        view?.showCategories(categoryList)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        t as Response<List<CategoryModel>>
                        if (t.code() in 200..299) {
                            categoryList = t.body() as List<CategoryModel>
                        } else {
                            view?.showError("${t.code()}:${t.message()}")
                        }
                    }

                    // Runs in place of onComplete on failure, so showCategories is not called for
                    // this request.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ErrorHandler.getInstance(context).mapError(e).let {
                            view?.showError(
                                    it.message ?: it.toString()
                            )
                        }
                    }

                })
    }
}
