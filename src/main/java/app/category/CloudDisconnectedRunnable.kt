// Runs on the main thread when the affective cloud's websocket closes: the session's data stops reaching the cloud, and the live-data sheet rechecks its state.
package app.category

import app.meditation.upload.UploadManager
import cn.allenex.flowtime.ui.fragment.MeditationFragment

class CloudDisconnectedRunnable(private val fragment: MeditationFragment) : Runnable {
    override fun run() {
        UploadManager.getInstance().stopUpload("net")
        if (fragment.activity != null && fragment.rootView != null) {
            fragment.showLoadingStates()
            fragment.checkConnectionState()
        }
    }
}
