/*
 * Receives the Bluetooth connect result, logs it to both loggers, and posts the UI update to the
 * main thread through DeviceConnectedRunnable.
 */
package app.ui.callbacks

import app.player.Logger
import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class DeviceConnectCallback(val activity: DeviceStatusActivity) : (String) -> Unit {
    /**
     * The result string is not used.
     */
    override fun invoke(result: String) {
        Logger.getInstance().log("Bluetooth connect complete")
        com.orhanobut.logger.Logger.d("device connect success")
        activity.runOnUiThread(
            DeviceConnectedRunnable(this)
        )
    }
}
