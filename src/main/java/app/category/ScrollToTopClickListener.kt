/*
 * Smoothly scrolls the journey list back to position 0 through the fragment's smoothScrollTo.
 */
package app.category

import android.view.View
import cn.allenex.flowtime.R

// 点击后列表滚回顶部
internal class ScrollToTopClickListener(private val fragment: JourneyListFragment) : View.OnClickListener {
    override fun onClick(v: View?): Unit {
        fragment.smoothScrollTo(fragment.requireView().findViewById(
            R.id.rv_journey_list), 0)
    }
}
