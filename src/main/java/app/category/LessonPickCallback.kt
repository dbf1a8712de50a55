/*
 * Reports the editor-pick lesson request back to ForYouFragment: failure sends LoadResult(4,
 * false) and shows the error as a toast, and success sends LoadResult(4, true) before copying the
 * lessons into the fragment's list.
 */
package app.category

import app.mvp.view.EditorPickLessonView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity

class LessonPickCallback (private val fragment: ForYouFragment) : EditorPickLessonView {
    override fun showError(error: String) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(4, false))
        AppUtils.showToast(fragment.activity, error)
    }
    override fun showEditorPickLessons(editorPickLessons: List<EditorPickLessonEntity>?) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(4, true))
        // A null or empty result is still reported as loaded, but the lessons already shown and
        // the adapter are left unchanged.
        if (!editorPickLessons.isNullOrEmpty()) {
            fragment.editorPickLessons.clear()
            fragment.editorPickLessons.addAll(editorPickLessons)
            fragment.editorPickAdapter?.notifyDataSetChanged()
        }
    }
}
