/*
 * Any click on the bound view shows the fragment's loading state, then calls loadAllLessons to
 * reload.
 */
package app.category

import android.view.View

class ActionClickListener(private val fragment: ForYouFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showLoading()
        fragment.loadAllLessons()
    }
}
