// Hardware-version read of DeviceStatusActivity: stores the version and shows it on the UI thread.
package app.ui.callbacks

import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceHardwareCallback(val activity: DeviceStatusActivity) : (String) -> Unit {
    override fun invoke(version: String) {
        // Stored on the calling thread before the UI work is posted; the updater gets only this
        // callback, not the version string.
        SettingManager.getInstance().setBleHardware(version)
        activity.runOnUiThread(DeviceHardwareTextUpdater(this))
    }
}
