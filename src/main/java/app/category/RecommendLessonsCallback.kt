/*
 * Feeds the recommended-lesson result into the category fragment. Each outcome is reported as load
 * result slot 0, and a non-empty list replaces the adapter's data.
 */
package app.category

import app.mvp.view.RecommendLessonsView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity

class RecommendLessonsCallback(private val fragment: CategoryFragment) : RecommendLessonsView {
    override fun showError(error: String) {
        fragment.onResultReceived(ForYouFragment.LoadResult(0, false))
        AppUtils.showToast(fragment.activity, error)
    }

    override fun showRecommendLessons(recommendLessonsEntityList: List<RecommendLessonsEntity>?) {
        fragment.onResultReceived(ForYouFragment.LoadResult(0, true))
        // A null or empty list still counts as success but leaves the adapter's current items in
        // place.
        if (recommendLessonsEntityList.isNullOrEmpty()) return

        fragment.recommendAdapter.setNewData(recommendLessonsEntityList)
    }
}
