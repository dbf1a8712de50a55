/*
 * Forwards a date picked in a month's CalendarView to the adapter's dateSelectListener, if one is
 * set, as year, month and day. Out-of-range picks do nothing.
 */
package app.ui.adapter

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class CalendarSelectListener constructor(private val mCalendarListAdapter: CalendarListAdapter) : CalendarView.OnCalendarSelectListener {
    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        mCalendarListAdapter.dateSelectListener?.let { it(calendar?.year, calendar?.month, calendar?.day) }
    }


}
