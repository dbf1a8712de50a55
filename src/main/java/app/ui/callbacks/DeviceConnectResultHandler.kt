/*
 * Receives the Bluetooth connect result, logs it to both loggers and posts DeviceConnectRunnable
 * to the activity's UI thread. The activity is public so that runnable can reach it.
 */
package app.ui.callbacks

import app.player.Logger
import cn.allenex.flowtime.ui.activity.DeviceActivity

class DeviceConnectResultHandler(val activity: DeviceActivity) : (String) -> Unit {
    override fun invoke(result: String) {
        Logger.getInstance().log("Bluetooth connect complete")
        com.orhanobut.logger.Logger.d("device connect success")
        activity.runOnUiThread(DeviceConnectRunnable(this))
    }
}
