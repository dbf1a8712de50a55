package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.DeviceUpdateActivity

/**
 * Finishes the device update activity whenever the view this listener is attached to is clicked.
 */
class DeviceUpdateCloseListener(private val activity: DeviceUpdateActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
