// Ends DataActivity's share tip five seconds after it showed: the popup is dismissed (the animation's end brings the share icon back).
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DataActivity

/** Does nothing when there is no popup or it is already hidden, so a late run is harmless. */
class DataActivityPopupDismisser(private val activity: DataActivity) : Runnable {
    override fun run() {
        val popup = activity.popupWindow
        if (popup != null && popup.isShowing) {
            popup.dismiss()
        }
    }
}
