/*
 * Makes a piece of text clickable so that tapping it opens WebActivity. It passes the
 * coherence-time string as "webTitle" and the breath coherence intro address from the settings
 * store as "url".
 */
package app.ui.callbacks

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import app.config.SettingManager as SettingStore
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity
import cn.allenex.flowtime.ui.activity.WebActivity

class DailyGoalSettingsLinkSpan(
    private val activity: DailyGoalSettingsActivity
) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(
            Intent(activity, WebActivity::class.java)
                .putExtra("webTitle", activity.getString(R.string.coherence_time))
                .putExtra("url", SettingStore.getInstance().breathCoherenceIntro)
        )
    }
}
