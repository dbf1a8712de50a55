/*
 * Dismisses the report screen's popup window only when it exists and is showing, so running it at
 * any other time does nothing.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.ReportDetailPressureActivity

class DismissPopupRunnable(private val activity: ReportDetailPressureActivity) : Runnable {
    override fun run() {
        if (activity.popupWindow != null && activity.popupWindow!!.isShowing) {
            activity.popupWindow!!.dismiss()
        }
    }
}
