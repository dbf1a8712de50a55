/*
 * Logs a failed Bluetooth connection to two loggers, then posts a DeviceDismissRunnable built from
 * this callback to the device screen's UI thread.
 */
package app.ui.callbacks

import app.player.Logger

import cn.allenex.flowtime.ui.activity.DeviceActivity

class ConnectFailureCallback(
    val activity: DeviceActivity
) : Function1<String, Unit> {
    override fun invoke(result: String) {
        Logger.instance.log("Bluetooth connect failed")
        com.orhanobut.logger.Logger.d("connect failure")

        activity.runOnUiThread(DeviceDismissRunnable(this))
    }
}
