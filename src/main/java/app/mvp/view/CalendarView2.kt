package app.mvp.view

import cn.allenex.flowtime.database.model.CalendarModel

/**
 * Receives calendar models as a list, or an error message text.
 */
interface CalendarView2 : BaseView{
    fun showError(message:String)
    fun showCalendars(calendars:List<CalendarModel>)
}
