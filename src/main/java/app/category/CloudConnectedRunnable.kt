// Runs on the main thread when the affective cloud's websocket opens: the network is back for the session, and the live-data sheet rechecks its state.
package app.category

import app.meditation.upload.UploadManager
import cn.allenex.flowtime.ui.fragment.MeditationFragment

class CloudConnectedRunnable(private val fragment: MeditationFragment) : Runnable {
    override fun run() {
        UploadManager.getInstance().startUpload("net")
        fragment.isNetConnected = true
        if (fragment.activity != null) fragment.checkConnectionState()
    }
}
