/*
 * Logs an analytics event, then opens WebActivity with the co-work string as its title and the
 * co-work info URL from SettingManager.
 */
package app.ui.callbacks

import android.content.Intent

import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity
import cn.allenex.flowtime.ui.activity.WebActivity

class LearnMoreAction(private val activity: UnguidePreSettingsActivity) : () -> Unit {
    override fun invoke() {
        AppUtils.logSelectContentEvent(activity, "5310", "Journal LearnMore")
        val intent = Intent(activity, WebActivity::class.java).putExtra("webTitle", activity.getString(R.string.unguide_co_work))
        // The URL is read each time the action runs, so a changed setting takes effect on the next
        // tap.
        intent.putExtra("url", SettingManager.getInstance().flowtimeCoWorkInfo)
        activity.startActivity(intent)
    }
}
