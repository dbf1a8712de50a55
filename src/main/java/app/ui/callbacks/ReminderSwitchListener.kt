/*
 * Reacts to the reminder switch: records the new state on the activity, shows or hides the time
 * settings row, and saves the reminder.
 */
package app.ui.callbacks

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import app.resources.ResourceIds
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.ReminderActivity

class ReminderSwitchListener(private val activity: ReminderActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.reminderEnabled = isChecked
        if (isChecked) {
            // The analytics event is logged only when the switch is turned on.
            AppUtils.logSelectContentEvent(activity, "1601", "\u95f9\u949f\u63d0\u9192\u754c\u9762 \u5f00\u542f\u95f9\u949f")
            activity.findViewById<LinearLayout>(ResourceIds.ll_time_setting).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(ResourceIds.ll_time_setting).visibility = View.GONE
        }
        // Saves on every change in both branches, passing the activity's current days and time
        // along with the new flag.
        activity.saveReminder(activity.reminderEnabled, activity.days, activity.time)
    }
}
