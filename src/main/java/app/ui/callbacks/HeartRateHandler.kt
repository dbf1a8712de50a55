/*
 * Receives each heart rate value and stamps lastHeartRateTime with the current time as "yyyy-MM-dd
 * HH:mm:ss". It passes the value to the cloud manager only while the connection reports it is
 * initialised; otherwise the reading is dropped.
 */
package app.ui.callbacks

import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity

class HeartRateHandler(
    private val activity: MeditationBaseActivity
) : (Int) -> Unit {

    override fun invoke(heartRate: Int) {
        activity.lastHeartRateTime = AppUtils.formatTimestamp(
            System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"
        )
        val cloud = activity.affectiveCloudConnection
        if (cloud != null && cloud.isCloudInit()) {
            activity.affectiveCloudConnection?.binder?.cloudManager?.appendHeartRateData(heartRate)
        }
    }
}
