/*
 * Click handler that closes the device screen by finishing its activity.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.DeviceActivity

class DeviceCloseClickListener(private val activity: DeviceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
