/*
 * Handles the unguided-lesson result for the For You fragment. It reports load result slot 2. On a
 * non-empty list, it stores the first entry's lesson as both the fragment's selection and the
 * shared unguided lesson id.
 */
package app.category

import app.config.SharedConfig
import app.mvp.view.UnguideLessonView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.UnguideLessonEntity

class UnguideLessonCallback(private val fragment: ForYouFragment) : UnguideLessonView {
    override fun showError(error: String) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(2, false))
        AppUtils.showToast(fragment.activity, error)
    }

    override fun showUnguideLessons(unguideLessonList: List<UnguideLessonEntity>?) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(2, true))
        // A null or empty list keeps the previous selection and shared id, and entries after the
        // first are ignored.
        if (unguideLessonList.isNullOrEmpty()) return

        fragment.selectedId = unguideLessonList[0].lesson
        SharedConfig.unguideLessonId = unguideLessonList[0].lesson
    }
}
