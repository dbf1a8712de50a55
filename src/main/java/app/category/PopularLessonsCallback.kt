/*
 * Receives popular lessons and reports load slot 5 to the fragment first, false on error and true
 * on success, so an empty result still counts as loaded. A null or empty list leaves the adapter
 * unchanged, and entries whose lessons are null are dropped.
 */
package app.category

import app.util.AppUtils

import app.mvp.view.PopularLessonsView
import cn.allenex.flowtime.mvp.model.PopularLessonsEntity

// 热门课程加载回调
internal class PopularLessonsCallback(private val fragment: ForYouFragment) : PopularLessonsView {
    override fun showError(error: String) {
        fragment.onLessonLoaded(ForYouFragment.LoadedFlag(5, false))
        AppUtils.showToast(fragment.activity, error)
    }

    override fun showPopularLessons(popularLessonEntity: List<PopularLessonsEntity>?) {
        fragment.onLessonLoaded(ForYouFragment.LoadedFlag(5, true))
        if (popularLessonEntity == null || popularLessonEntity.isEmpty()) {
            return
        }
        fragment.popularLessonAdapter.setNewData(popularLessonEntity.filter { it.lessons != null })
    }
}
