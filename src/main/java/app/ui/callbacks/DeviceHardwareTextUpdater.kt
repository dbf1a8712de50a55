/*
 * Runnable that copies the hardware string held by SettingManager into the device_hardware text
 * view of the callback's activity.
 */
package app.ui.callbacks

import android.widget.TextView
import app.config.SettingManager
import cn.allenex.flowtime.R

class DeviceHardwareTextUpdater(val callback: DeviceHardwareCallback) : Runnable {
    override fun run() {
        callback.activity.findViewById<TextView>(R.id.device_hardware).text =
                SettingManager.getInstance().getBleHardware()
    }
}
