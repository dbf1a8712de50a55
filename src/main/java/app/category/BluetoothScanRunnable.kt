/*
 * Logs that a Bluetooth scan finished and changes no state.
 */
package app.category

import app.player.Logger

object BluetoothScanRunnable : Runnable {
    override fun run() {
        Logger.instance.log("Bluetooth scan complete")
        Logger.instance.log("Bluetooth connecting")
        Logger.d("scan succ")
    }
}
