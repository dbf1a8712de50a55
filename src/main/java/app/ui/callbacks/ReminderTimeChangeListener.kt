/*
 * Turns each TimePicker change into two strings on ReminderActivity: time in 24-hour "HH:mm:00"
 * form, and pendingDays as a 12-hour English "hh:mm a" label.
 */
package app.ui.callbacks

import android.widget.TimePicker
import cn.allenex.flowtime.ui.activity.ReminderActivity
import java.text.SimpleDateFormat
import java.util.Locale

class ReminderTimeChangeListener(
    private val activity: ReminderActivity
) : TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        // For example, 19 and 5 give "19:05", so time becomes "19:05:00" and pendingDays becomes
        // "07:05 PM".
        val time = String.format("%02d:%02d", hourOfDay, minute)
        val date = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(time)
        val apmSimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        val s = "$time:00"
        activity.time =
            s
        val pendingDays = apmSimpleDateFormat.format(date)
        activity.pendingDays =
            pendingDays
    }
}
