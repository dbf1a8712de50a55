/*
 * Handles the result of a calendar fetch for MainActivity. Each returned calendar is marked as
 * synced and saved locally. On first run, pending lessons are then uploaded, and the calendar is
 * reloaded afterwards. On error, the upload still runs.
 */
package app.ui.callbacks

import app.mvp.view.CalendarView2
import cn.allenex.flowtime.database.model.CalendarModel
import cn.allenex.flowtime.ui.activity.MainActivity

class MainCalendarCallback(
    private val activity: MainActivity
) : CalendarView2 {
    override fun showError(error: String) {
        activity.uploadPendingLessons()
    }

    override fun showCalendars(calendars: List<CalendarModel>?) {
        // A null or empty list returns at once, with no save, upload or reload.
        if (calendars == null || calendars.isEmpty()) {
            return
        }
        for (i in calendars.indices) {
            calendars[i].sync = true
            activity.calendarDao?.save(
                calendars[i]
            )
        }
        if (activity.isFirstRun) {
            activity.uploadPendingLessons()
        }
        activity.loadCalendar()
    }
}
