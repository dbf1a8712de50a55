/*
 * No-argument callback that opens the in-app web page titled Survey, loading the first-impression
 * survey URL held in settings.
 */
package app.category

import android.content.Intent
import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.WebActivity

class OpenSurveyAction2(private val fragment: OverviewDetailFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(
            fragment.activity,
            WebActivity::class.java
        ).putExtra(
            "webTitle",
            "Survey"
        )
        // Read on each invocation rather than when the action is built.
        val firstImpressionSurvey =
            SettingManager.getInstance().firstImpressionSurvey
        intent.putExtra("url", firstImpressionSurvey)
        fragment.startActivity(intent)
    }
}
