/*
 * Click listener that tells ReminderRepeatActivity to return its selected days, whatever view was
 * clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.ReminderRepeatActivity

class ReminderRepeatClickListener(private val activity: ReminderRepeatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.returnSelectedDays()
    }
}
