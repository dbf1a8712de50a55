/*
 * Dismisses the report screen's popup window when one exists and is showing; otherwise it does
 * nothing.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.ReportDetailRelaxationAndAttentionActivity

class PopupDismissTask(
    val activity: ReportDetailRelaxationAndAttentionActivity
) : Runnable {
    override fun run() {
        if (activity.popupWindow != null && activity.popupWindow!!.isShowing) {
            activity.popupWindow!!.dismiss()
        }
    }
}
