/*
 * Builds and shares a long screenshot of the Statistics page when the share control is clicked. It
 * inflates a header with the record's date and the user's name, plus a footer share view. It
 * switches the page background to the share colour for the capture and hands everything to
 * ShareHelper. It then restores the normal background and hides the share tip.
 */
package app.category

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.config.SettingManager
import app.player.ShareHelper
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.util.AppUtils
import cn.allenex.flowtime.R

class ShareClickListener(private val fragment: StatisticsFragment): View.OnClickListener {
    override fun onClick(view: View) {
        val headView = LayoutInflater.from(fragment.activity).inflate(R.layout.layout_share_head_view, null)
        val tvTime = headView.findViewById<TextView>(R.id.tv_time)
        tvTime.text = AppUtils.formatLessonDate(fragment.activity!!, fragment.recordId)
        val tvUserName = headView.findViewById<TextView>(R.id.tv_user_name)
        // The name gets "'s" appended, so a name Ann shows as Ann's.
        tvUserName.text = SettingManager.getInstance().socialUserName + "'s"

        val shareView = LayoutInflater.from(fragment.activity!!).inflate(R.layout.layout_product_share_view, null)
        // The tab's pages are the journey list (0) and the Statistics page (1): the screenshot is
        // the Statistics page, as StatisticsActivity shares it.
        val page = fragment.fragments[1].requireView()
        val scrollView = page.findViewById<View>(ResourceIds.scroll_view) as NestedScrollView
        val llBg = page.findViewById<View>(ResourceIds.ll_bg) as LinearLayout
        // The share colour is set only around the capture, and the call after shareScrollShot puts
        // back the usual background.
        llBg.setBackgroundColor((fragment.activity!! as BaseThemedActivity).resolveColor(R.color.common_share_bg_color_light,
                R.color.common_share_bg_color_dark))
        ShareHelper.shareScrollShot(fragment.activity!!, scrollView, headView, shareView)
        llBg.setBackgroundColor((fragment.activity!! as BaseThemedActivity).resolveColor(R.color.common_bg2_color_light,
                R.color.common_bg2_color_dark))
        fragment.hideShareTip()
    }
}
