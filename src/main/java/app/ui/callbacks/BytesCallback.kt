/*
 * Handles each incoming byte packet for a meditation screen. It stamps the activity's recordTime
 * with the current wall-clock time as "yyyy-MM-dd HH:mm:ss". It hands the bytes to the binder's
 * appendEegData only while the connection reports it is initialised, and otherwise drops them.
 */
package app.ui.callbacks

import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity

class BytesCallback(
    private val activity: MeditationBaseActivity
) : (ByteArray) -> Unit {

    override fun invoke(bytes: ByteArray) {
        val currentTime = System.currentTimeMillis()
        activity.recordTime = AppUtils.formatTimestamp(
            currentTime, "yyyy-MM-dd HH:mm:ss"
        )

        val cloud = activity.affectiveCloudConnection
        if (cloud != null && cloud.isCloudInit()) {
            activity.affectiveCloudConnection?.binder?.appendEegData(bytes)
        }

        // Close the cloud connection once 15 s have passed since lastSendTime
        val last = activity.lastSendTime
        if (last != null && currentTime - last >= 15_000) {
            // Clearing lastSendTime first keeps later packets out of this branch until it is set
            // again, so the socket closes once per timestamp; for example, last = 1000 and now =
            // 16000 gives 15000, which closes it.
            activity.lastSendTime = null
            activity.affectiveCloudConnection?.binder?.cloudManager?.closeWebSocket()
        }
    }
}
