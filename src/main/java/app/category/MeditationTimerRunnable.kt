/*
 * Periodic check for a MeditationFragment. Each run refreshes the connection state and moves
 * lastReceiveTime one step along a backoff ladder. It then reschedules the scan runnable with that
 * delay while the device stays ready.
 */
package app.category

import cn.allenex.flowtime.ui.fragment.MeditationFragment
import app.player.Logger

class MeditationTimerRunnable(private val outer: MeditationFragment) : Runnable {
    override fun run() {
        val fragment = outer
        if (!fragment.isDeviceReady) {
            fragment.isDeviceConnected = false
            fragment.checkConnectionState()
        }
        // The ladder is 0, 5000, 15000, 30000 and 60000 ms, and each run moves one step. Any other
        // value is left unchanged.
        when (fragment.lastReceiveTime) {
            0L -> {
                fragment.lastReceiveTime = 5000L
            }
            5000L -> {
                fragment.lastReceiveTime = 15000L
            }
            15000L -> {
                fragment.lastReceiveTime = 30000L
            }
            30000L -> {
                fragment.lastReceiveTime = 60000L
            }
            // At the last step, scanning stops and the device is marked not ready, so the check
            // below reschedules nothing.
            60000L -> {
                fragment.reconnectHandler.removeCallbacks(fragment.scanRunnable)
                fragment.isDeviceConnected = false
                fragment.isDeviceReady = false
                fragment.checkConnectionState()
            }
        }
        if (fragment.isDeviceReady) {
            fragment.reconnectHandler.postDelayed(fragment.scanRunnable, fragment.lastReceiveTime)
        }

        Logger.instance.log("Bluetooth scan failed")
    }
}
