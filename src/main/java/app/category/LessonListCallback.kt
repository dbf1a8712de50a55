/*
 * Passes the result of the today-free-lesson request to ForYouFragment. Both outcomes first report
 * load slot 3 with a success flag. After that, a non-null entity replaces the shared id list and
 * the fragment's id list and refreshes the adapters, and an error shows a toast.
 */
package app.category

import app.config.SharedConfig
import app.mvp.view.TodayFreeLessonView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.TodayFreeLessonEntity

class LessonListCallback(private val fragment: ForYouFragment) : TodayFreeLessonView {

    override fun showTodayFreeLesson(entity: TodayFreeLessonEntity?) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(3, true))
        // The loaded state is reported before this check, so a null entity still counts as a
        // success but leaves all lists untouched.
        entity ?: return
        SharedConfig.indices.clear()
        SharedConfig.indices.addAll(entity.Lessons)
        fragment.todayFreeIds.clear()
        fragment.todayFreeIds.addAll(entity.Lessons)
        fragment.todayFreeAdapter.notifyDataSetChanged()
        fragment.refreshAdapters()
    }

    override fun showError(error: String) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(3, false))
        AppUtils.showToast(fragment.activity, error)
    }


}
