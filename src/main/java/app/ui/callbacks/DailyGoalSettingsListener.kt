/*
 * Click listener that passes any click on to the activity's saveGoal, so the saving logic stays in
 * the activity.
 */
package app.ui.callbacks

import android.view.View

import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity

class DailyGoalSettingsListener(private val activity: DailyGoalSettingsActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.saveGoal()
    }
}
