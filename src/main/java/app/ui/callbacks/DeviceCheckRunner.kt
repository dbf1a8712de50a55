// Disconnect listener of DeviceStatusActivity: a headband that drops its link is shown as disconnected on the UI thread.
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceCheckRunner(val deviceActivity: DeviceStatusActivity) : (String) -> Unit {
    override fun invoke(reason: String) {
        // The reason text goes no further; DeviceCheckTask gets only this runner, and through it
        // deviceActivity.
        deviceActivity.runOnUiThread(DeviceCheckTask(this))
    }
}
