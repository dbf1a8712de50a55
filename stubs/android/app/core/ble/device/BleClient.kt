/**
 * Stand-in for the headband maker's BLE SDK (not available): the scan/connect client reached as
 * BleDeviceManager.bleClient. Scanning and connecting complete at once, on the caller's thread,
 * against the manager's SimulatedHeadband.
 */
package app.core.ble.device

class BleClient internal constructor(private val manager: BleDeviceManager) {

    /**
     * Scans for the headband and connects to it. Order of callbacks: [onScanSuccess] (or
     * [onScanFailure] when no headband is available), then the manager's connect listeners and
     * [onConnected] with the MAC address (or [onConnectFailure] when the headband refuses).
     */
    fun scanNearDeviceAndConnect(
        onScanSuccess: () -> Unit,
        onScanFailure: (String) -> Unit,
        onConnected: (String) -> Unit,
        onConnectFailure: (String) -> Unit
    ) {
        val headband = manager.simulator
        if (!headband.available) {
            onScanFailure("no headband found")
            return
        }
        onScanSuccess()
        if (headband.refuseConnection) {
            onConnectFailure("connection refused by headband")
            return
        }
        onConnected(manager.connect())
    }
}
