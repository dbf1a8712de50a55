/*
 * Shows the connection-failure state on the activity held by the given ConnectFailureCallback.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DeviceActivity

class DeviceDismissRunnable(private val callback: ConnectFailureCallback) : Runnable {
    override fun run() {
        DeviceActivity.showConnectFailure(callback.activity)
    }
}
