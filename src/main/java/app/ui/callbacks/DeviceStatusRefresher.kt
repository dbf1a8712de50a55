/*
 * A Runnable that refreshes the device status for the activity held as outer by the given
 * DeviceRetryRunner.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceStatusRefresher(private val activity: DeviceRetryRunner) : Runnable {
    override fun run() {
        DeviceStatusActivity.refreshStatus(activity.outer)
    }
}
