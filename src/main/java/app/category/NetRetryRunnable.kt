/*
 * Clears the player-enabled flag, restarts the "net" upload and rechecks the connection state.
 */
package app.category

import cn.allenex.flowtime.ui.fragment.MeditationFragment
import app.meditation.upload.UploadManager

internal class NetRetryRunnable(private val owner: MeditationFragment) : Runnable {
    override fun run() {
        owner.isPlayerEnabled = false
        UploadManager.getInstance().startUpload("net")
        owner.checkConnectionState()
    }
}
