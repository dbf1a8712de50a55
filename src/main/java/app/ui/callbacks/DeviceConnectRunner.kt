// Connect listener of DeviceStatusActivity: a headband that connects (MAC address) is shown on the UI thread.
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceConnectRunner(val deviceActivity: DeviceStatusActivity) : (String) -> Unit {
    override fun invoke(mac: String) {
        // The mac goes to DeviceConnectTask2 with this runner, whose deviceActivity the task
        // reaches.
        deviceActivity.runOnUiThread(DeviceConnectTask2(this, mac))
    }
}
