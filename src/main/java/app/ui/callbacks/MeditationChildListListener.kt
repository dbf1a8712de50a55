/*
 * Passes the meditation fragment's report of whether its child list sits at the top on to the
 * activity's scroll layout.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.fragment.MeditationFragment

class MeditationChildListListener(private val activity: MeditationBaseActivity)
    : MeditationFragment.ChildListTopListener {

    override fun onStateChanged(isChildListTop: Boolean) {
        activity.getScrollLayout().setIsChildListTop(isChildListTop)
    }
}
