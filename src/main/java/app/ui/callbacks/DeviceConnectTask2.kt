/*
 * Runnable that records a successful connection. It stores the device address as the bleMac
 * setting, marks that a connection has happened before, and refreshes the owner's device activity
 * views. It then posts a "device connect" MessageEvent with code 0 on the default EventBus, so
 * subscribers see it after the views are updated.
 */
package app.ui.callbacks

import app.config.SettingManager
import cn.allenex.flowtime.mvp.model.MessageEvent
import org.greenrobot.eventbus.EventBus

class DeviceConnectTask2(
    private val owner: DeviceConnectRunner,
    private val deviceAddress: String
) : Runnable {

    override fun run() {
        SettingManager.getInstance().bleMac = deviceAddress
        SettingManager.getInstance().setConnectBefore(true)
        owner.deviceActivity.showConnected()
        owner.deviceActivity.updateDeviceInfo()
        owner.deviceActivity.updateConnectionViews()
        EventBus.getDefault().post(MessageEvent().apply {
            message = "device connect"
            messageCode = 0
        })
    }
}
