/*
 * Shows the report screen's share-tip popup below the lottie view with no offset; when the popup
 * is null, nothing happens.
 */
package app.ui.callbacks

import android.view.Gravity
import cn.allenex.flowtime.ui.activity.ReportOverviewActivity
import kotlinx.android.synthetic.main.activity_report_overview.*

class ReportPopupRunnable2(private val activity: ReportOverviewActivity) : Runnable {
    override fun run() {
        activity.shareTipPopup?.showAsDropDown(
            activity.lottie_view,
            0,
            0, Gravity.BOTTOM
        )
    }
}
