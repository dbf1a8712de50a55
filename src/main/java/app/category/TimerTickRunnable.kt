/*
 * Advances or resets the fragment's signal-state counter. Action 0 records a good tick, and any
 * other action marks the signal bad and schedules a connection check one second later.
 */
package app.category

import cn.allenex.flowtime.ui.fragment.MeditationFragment

class TimerTickRunnable(private val fragment: MeditationFragment, private val action: Int) : Runnable {
    override fun run() {
        if (action == 0) {
            fragment.isSignalBad = false
            fragment.mainHandler.removeCallbacks(fragment.connectionCheckRunnable)
            // A good tick cancels any pending check. The fifth good tick while interrupting
            // restores the device connection, pauses and resets the count. The test is for exactly
            // 5, so ticks past 5 without interrupting never trigger it until a bad tick resets the
            // count.
            fragment.pendingState++
            if (fragment.pendingState == 5 && fragment.isInterrupting) {
                fragment.restoreDeviceConnection()
                fragment.isPaused = true
                fragment.pendingState = 0
            }
        } else {
            fragment.isPaused = false
            fragment.pendingState = 0
            fragment.isSignalBad = true
            fragment.mainHandler.postDelayed(fragment.connectionCheckRunnable, 1000)
        }
    }
}
