/*
 * A no-argument callback that asks the main screen's calendar presenter, when one exists, to
 * reload the calendar.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MainActivity

class CalendarRefreshAction(private val verticalGroupActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        verticalGroupActivity.calendarPresenter?.loadCalendar()
    }
}
