package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.DeviceTurnOnActivity

/**
 * Finishes the device turn-on activity whenever the view this listener is attached to is clicked.
 */
class DeviceTurnOnCloseListener(private val activity: DeviceTurnOnActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
