/*
 * Handles a failed Bluetooth connect: it logs the failure to two loggers, ignores the result text
 * and queues DeviceDisconnectedRunnable on the activity's UI thread.
 */
package app.ui.callbacks

import app.player.Logger
import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class BluetoothConnectFailureHandler(val activity: DeviceStatusActivity) : ((String) -> Unit) {
    override fun invoke(result: String) {
        Logger.getInstance().log("Bluetooth connect failed")
        com.orhanobut.logger.Logger.d("connect failure")
        activity.runOnUiThread(DeviceDisconnectedRunnable(this))
    }
}
