// Reconnect of DeviceStatusActivity (its retry button): scans and connects again, then refreshes the screen, or shows it disconnected when that fails.
package app.ui.callbacks

import app.core.ble.device.BleDeviceManager
import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceRetryRunner(val outer: DeviceStatusActivity) : Runnable {
    /** The screen the result is shown on. */
    val deviceActivity: DeviceStatusActivity get() = outer

    override fun run() {
        val manager = BleDeviceManager.getInstance(outer)
        // When already connected there is no scan; the screen is only refreshed.
        if (manager.isConnected()) {
            outer.runOnUiThread(DeviceStatusRefresher(this))
            return
        }
        // The first listener does nothing; the second and fourth post DeviceRetryTask, and the
        // third DeviceStatusRefresher, each through runOnUiThread. Every task gets this runner,
        // through which it reaches deviceActivity.
        manager.bleClient.scanNearDeviceAndConnect(
            {},
            { outer.runOnUiThread(DeviceRetryTask(this)) },
            { outer.runOnUiThread(DeviceStatusRefresher(this)) },
            { outer.runOnUiThread(DeviceRetryTask(this)) }
        )
    }
}
