/*
 * Opens the first-impression survey from JournalFragment: logs select-content event "5210", then
 * starts WebActivity titled "Survey" with the URL read from the settings at call time.
 */
package app.category

import android.content.Intent
import app.config.SettingManager as SettingStore
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.WebActivity

class OpenSurveyAction(private val owner: JournalFragment) : () -> Unit {
    override fun invoke() {
        AppUtils.logSelectContentEvent(owner.activity!!, "5210", "Journal 满意度问卷")
        val intent = Intent(owner.activity, WebActivity::class.java)
            .putExtra("webTitle", "Survey")
            .putExtra("url", SettingStore.getInstance().firstImpressionSurvey)
        owner.startActivity(intent)
    }
}
