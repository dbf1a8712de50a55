package app.ui.callbacks

import app.player.Logger
import cn.allenex.flowtime.ui.activity.DeviceStatusActivity

class BluetoothConnectFailureHandler(private val activity: DeviceStatusActivity) : ((String) -> Unit) {
    /**
     * The result text is not used.
     */
    override fun invoke(result: String) {
        Logger.getInstance().log("Bluetooth connect failed")
        h1.q.a.e.b("connect failure")
        // The disconnected state is applied through runOnUiThread, so it runs on the UI thread.
        activity.runOnUiThread(DeviceDisconnectedRunnable(this))
    }
}
