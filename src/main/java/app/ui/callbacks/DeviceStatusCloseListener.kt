/*
 * Click listener that finishes the DeviceStatusActivity regardless of which view sent the click.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceStatusCloseListener(private val activity: DeviceStatusActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
