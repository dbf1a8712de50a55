/**
 * Stand-in for the headband maker's BLE SDK (not available): the "connected" callback passed to
 * BleClient.scanNearDeviceAndConnect; it hands the headband's MAC address to [onConnected].
 */
package app.core.ble.device

class DeviceConnectedCallback(
    val manager: BleDeviceManager,
    private val onConnected: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(mac: String) = onConnected(mac)
}
