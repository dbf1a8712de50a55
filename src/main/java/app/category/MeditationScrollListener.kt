/*
 * Passes SmartScrollView position changes to the MeditationFragment's listener: true at the top,
 * false when it leaves the top, and nothing on reaching the bottom.
 */
package app.category

import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.SmartScrollView

class MeditationScrollListener(val fragment:MeditationFragment): SmartScrollView.ISmartScrollChangedListener {
    override fun onScrolledToBottom() {

    }

    // 滑动到顶部
    override fun onScrolledToTop() {
        fragment.listener?.onStateChanged(true)
    }
    // 未滑动到顶部
    override fun onScrolledNotTop() {
        fragment.listener?.onStateChanged(false)
    }

}
