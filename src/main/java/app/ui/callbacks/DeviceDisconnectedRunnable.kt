/*
 * Shows the connect-failed state on the DeviceStatusActivity held by the
 * BluetoothConnectFailureHandler it was given.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceDisconnectedRunnable(private val holder: BluetoothConnectFailureHandler) : Runnable {
    override fun run() {
        DeviceStatusActivity.showConnectFailedState(holder.activity)
    }
}
