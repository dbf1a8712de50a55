/*
 * Takes lesson-load results for a CategoryFragment, reports each outcome as LoadResult(1,
 * success), and on success fills the lesson adapter.
 */
package app.category

import app.mvp.view.NewLessonView
import app.util.AppUtils
import cn.allenex.flowtime.database.model.NewLessonModel

class LessonLoadListener(val fragment:CategoryFragment):NewLessonView {
    override fun showError(error: String) {
        fragment.onResultReceived(ForYouFragment.LoadResult(1,false))
        AppUtils.showToast(fragment.activity,error)
    }

    override fun showNewLessons(it: List<NewLessonModel>?) {
        fragment.onResultReceived(ForYouFragment.LoadResult(1,true))
        // A null or empty list leaves the adapter's earlier data in place, though success was
        // already reported.
        if (it == null || it.isEmpty()){
            return
        }
        fragment.lessonAdapter.setNewData(it)
    }

}
