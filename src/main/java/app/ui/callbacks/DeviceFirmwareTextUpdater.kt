/*
 * Runnable that copies the firmware string held by SettingManager into the device_firmware text
 * view of the callback's activity.
 */
package app.ui.callbacks

import android.widget.TextView
import app.config.SettingManager
import cn.allenex.flowtime.R

class DeviceFirmwareTextUpdater(val callback: DeviceFirmwareCallback) : Runnable {
    override fun run() {
        callback.activity.findViewById<TextView>(R.id.device_firmware).text =
                SettingManager.getInstance().getBleFireware()
    }
}
