/*
 * Runnable that dismisses the report screen's share tip popup if it exists and is still showing;
 * otherwise it does nothing.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.ReportOverviewActivity

class PopupDismissTask2(
    private val activity: ReportOverviewActivity
) : Runnable {

    override fun run() {
        val popup = activity.shareTipPopup
        if (popup != null && popup.isShowing) {
            popup.dismiss()
        }
    }
}
