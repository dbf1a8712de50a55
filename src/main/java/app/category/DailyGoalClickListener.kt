/*
 * On a tap in JourneyListFragment, logs select-content event "4003" and then starts
 * DailyGoalSettingsActivity from the fragment.
 */
package app.category

import android.content.Intent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity

class DailyGoalClickListener (private val fragment: JourneyListFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Throws if the fragment has no activity, before any event is logged.
        val activity = fragment.activity!!
        AppUtils.logSelectContentEvent(activity, "4003", "Statistics 目标设置")
        val intent = Intent(activity, DailyGoalSettingsActivity::class.java)
        fragment.startActivity(intent)
    }
}
