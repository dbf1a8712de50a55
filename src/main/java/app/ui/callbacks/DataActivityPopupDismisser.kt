// Ends DataActivity's share tip five seconds after it showed: the popup is dismissed and the share icon comes back in place of the animation.
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DataActivity
import cn.allenex.flowtime.ui.activity.resetShareTipIcon

/** Does nothing to a popup that is missing or already hidden, so a late run is harmless. */
class DataActivityPopupDismisser(private val activity: DataActivity) : Runnable {
    override fun run() {
        // Read once into a local so the null check and the dismiss act on the same popup.
        val popup = activity.popupWindow
        if (popup != null && popup.isShowing) {
            popup.dismiss()
        }
        // Runs even when no popup was showing, so the share icon is restored either way.
        activity.resetShareTipIcon()
    }
}
