/*
 * Passes scroll position changes from a SmartScrollView to the premium screen's ScrollLayout,
 * telling it whether the child list is at its top. Reaching the bottom is ignored.
 */
package app.ui.callbacks

import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import cn.allenex.flowtime.ui.view.SmartScrollView
import cn.allenex.flowtime.ui.view.scrolllayout.ScrollLayout

class ScrollStateListener(
    private val activity: PremiumGoActivity
) : SmartScrollView.ISmartScrollChangedListener {

    override fun onScrolledToTop() {
        val scrollLayout = activity.findViewById<ScrollLayout>(R.id.scrollLayout)
        // The safe call skips the update if the layout has no view with this id.
        scrollLayout?.setIsChildListTop(true)
    }

    override fun onScrolledNotTop() {
        val scrollLayout = activity.findViewById<ScrollLayout>(R.id.scrollLayout)
        scrollLayout?.setIsChildListTop(false)
    }

    override fun onScrolledToBottom() {}
}
