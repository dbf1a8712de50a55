/*
 * Runs when meditation data stops arriving. It marks the fragment as interrupting, which stops the
 * heart and emotion updaters from posting runnables. It then shows loading states, disconnects all
 * BLE devices and stops the "net" upload. Each run moves lastDataTime up one step and re-posts
 * onNetRestored on callbackHandler with that delay.
 */
package app.category

import cn.allenex.flowtime.ui.fragment.MeditationFragment
import app.core.ble.device.BleDeviceManager
import app.meditation.upload.UploadManager
import app.player.Logger
import cn.allenex.flowtime.app.Application

internal class MeditationTimerRunnable2(private val owner: MeditationFragment) : Runnable {
    override fun run() {
        val fragment = owner
        fragment.isInterrupting = true
        fragment.showLoadingStates()
        // The connection state is rechecked here only when the fragment already counts as
        // disconnected.
        if (!fragment.isNetConnected) {
            fragment.checkConnectionState()
        }
        Logger.getInstance().log("Bluetooth finish eeg", "")
        Logger.getInstance().log("Bluetooth finish hr", "")
        BleDeviceManager.getInstance(Application.getInstance()).disconnectAll()
        UploadManager.getInstance().stopUpload("net")
        // 重试间隔逐级递增，到 60 秒后停止重试
        if (fragment.lastDataTime == 0L) {
            // Successive runs wait 5 s, 15 s, 30 s and then 60 s; any value outside this ladder is
            // left unchanged and reused as the delay.
            fragment.lastDataTime = 5000L
        } else if (fragment.lastDataTime == 5000L) {
            fragment.lastDataTime = 15000L
        } else if (fragment.lastDataTime == 15000L) {
            fragment.lastDataTime = 30000L
        } else if (fragment.lastDataTime == 30000L) {
            fragment.lastDataTime = 60000L
        } else if (fragment.lastDataTime == 60000L) {
            // After the 60000 ms step, the connection is marked lost: the restore still pending on
            // callbackHandler, which carries nothing else, is removed and nothing further is posted.
            fragment.callbackHandler.removeCallbacksAndMessages(null)
            fragment.isNetConnected = false
            fragment.checkConnectionState()
        }
        // This is read after the ladder, so the run that reaches the 60000 ms branch posts
        // nothing.
        if (fragment.isNetConnected) {
            fragment.callbackHandler.postDelayed(
                fragment.onNetRestored?.let { InvokeCallbackTask(it) }, fragment.lastDataTime)
        }
    }
}
