package app.category

import app.meditation.upload.UploadManager

/**
 * Disables the player, then restarts "net" uploads and rechecks the connection.
 */
internal class NetRetryRunnable(private val owner: NetRetryOwner) : Runnable {
    override fun run() {
        owner.fragment.isPlayerEnabled = false
        UploadManager.getInstance().startUpload("net")
        owner.fragment.checkConnectionState()
    }
}
