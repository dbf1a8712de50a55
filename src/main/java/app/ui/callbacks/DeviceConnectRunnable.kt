/*
 * Runs on the UI thread after a connection: it marks the device connected, refreshes the status,
 * then finishes setup.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DeviceActivity

class DeviceConnectRunnable(private val callback: DeviceConnectResultHandler) : Runnable {
    override fun run() {
        DeviceActivity.markConnected(callback.activity)
        callback.activity.refreshStatus()
        callback.activity.finishSetup()
    }
}
