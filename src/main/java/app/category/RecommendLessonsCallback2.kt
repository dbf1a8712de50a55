/*
 * Receives recommended lessons and reports load slot 0 as loaded before checking the data. A null
 * or empty result keeps the old list. Otherwise the shared list is refilled in place and one
 * adapter is notified: the grid adapter for even user ids and the list adapter for odd ones. For
 * example, userId 7 or -3 leaves a nonzero remainder, so the list adapter is notified.
 */
package app.category

import app.util.AppUtils

import app.config.SettingManager
import app.mvp.view.RecommendLessonsView
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity

// 推荐课程加载回调，按设置在网格与列表适配器间切换
internal class RecommendLessonsCallback2(private val fragment: ForYouFragment) : RecommendLessonsView {
    override fun showError(error: String) {
        fragment.onLessonLoaded(ForYouFragment.LoadedFlag(0, false))
        AppUtils.showToast(fragment.activity, error)
    }

    override fun showRecommendLessons(recommendLessonsEntity: List<RecommendLessonsEntity>?) {
        fragment.onLessonLoaded(ForYouFragment.LoadedFlag(0, true))
        if (recommendLessonsEntity == null || recommendLessonsEntity.isEmpty()) {
            return
        }
        fragment.recommendLessons
            .let {
                it.clear()
                it.addAll(recommendLessonsEntity)
            }
        if (SettingManager.getInstance().userId % 2 == 0) {
            fragment.gridRecommendAdapter.notifyDataSetChanged()
        } else {
            fragment.listRecommendAdapter.notifyDataSetChanged()
        }
    }
}
