// Battery listener of the headband screens: each reading is drawn on the UI thread, on DeviceStatusActivity's connect panel or on DeviceActivity's toolbar.
package app.ui.callbacks

import ble.model.BatteryState

class DeviceBatteryHost(val activity: BaseThemedActivity, private val onToolbar: Boolean) : (BatteryState) -> Unit {
    override fun invoke(state: BatteryState) {
        // onToolbar picks BatteryUpdateRunnable2 or BatteryUpdateRunnable; each gets this host,
        // whose activity it can reach, plus the reading.
        activity.runOnUiThread(if (onToolbar) BatteryUpdateRunnable2(this, state) else BatteryUpdateRunnable(this, state))
    }
}
