/*
 * Runs after a successful connect: shows the connected state, then refreshes the device info on
 * the callback's activity.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceConnectedRunnable(private val holder: DeviceConnectCallback) : Runnable {
    override fun run() {
        DeviceStatusActivity.showConnectedState(holder.activity)
        holder.activity.updateDeviceInfo()
    }
}
