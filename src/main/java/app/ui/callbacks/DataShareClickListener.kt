/*
 * Shares a screenshot of the data screen's scrolling content, whichever fragment DataActivity is
 * showing. The fragment must be a JournalFragment or an OverviewDetailFragment; any other type
 * fails the cast.
 */
package app.ui.callbacks

import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView

import app.player.ShareHelper
import app.resources.ResourceIds
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.DataActivity
import app.category.JournalFragment
import app.category.OverviewDetailFragment

import kotlin.jvm.internal.Ref

class DataShareClickListener(
    private val activity: DataActivity,
    private val contentRef: View?,
    private val footerRef: View?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A JournalFragment's views are looked up by id on its root view. OverviewDetailFragment
        // provides getters for the same views.
        val scrollView = if (activity.fragment is JournalFragment) {
            (activity.fragment as JournalFragment).requireView().findViewById<View>(ResourceIds.scroll_view)
        } else {
            (activity.fragment as OverviewDetailFragment).getScrollView()
        } as NestedScrollView
        val view = if (activity.fragment is JournalFragment) {
            (activity.fragment as JournalFragment).requireView().findViewById<View>(ResourceIds.ll_bg)
        } else {
            (activity.fragment as OverviewDetailFragment).getBackgroundLayout()
        } as LinearLayout
        // The share color is applied just before shareScrollShot and replaced with the bg2 color
        // as soon as that call returns.
        view.setBackgroundColor(activity.resolveColor(R.color.common_share_bg_color_light, R.color.common_share_bg_color_dark))
        // contentRef and footerRef are passed through unchanged and may be null.
        ShareHelper.shareScrollShot(activity, scrollView, contentRef, footerRef)
        view.setBackgroundColor(activity.resolveColor(R.color.common_bg2_color_light, R.color.common_bg2_color_dark))
    }
}
