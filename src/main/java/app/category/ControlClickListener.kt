/*
 * Any click shows the fragment's loading state, then calls loadData to reload.
 */
package app.category

import android.view.View

class ControlClickListener(private val fragment: CategoryFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showLoading()
        fragment.loadData()
    }
}
