/*
 * Records a finished Bluetooth connection: it logs the connection, stores the device address and a
 * connected-before flag in settings, and then broadcasts a message event with code 0.
 */
package app.category

import app.config.SettingManager
import app.player.Logger
import cn.allenex.flowtime.mvp.model.MessageEvent
import org.greenrobot.eventbus.EventBus

class BluetoothConnectRunnable(private val deviceAddress: String) : Runnable {
    override fun run() {
        Logger.instance.log("Bluetooth connect complete")
        Logger.d("connect succ shake succ$deviceAddress")
        SettingManager.getInstance().setBleMac(deviceAddress)
        // DeviceConnectClickListener reads this flag to choose which screen a later tap opens.
        SettingManager.getInstance().setConnectBefore(true)
        EventBus.getDefault().post(MessageEvent().apply {
            message = "device connect"
            messageCode = 0
        })
    }
}
