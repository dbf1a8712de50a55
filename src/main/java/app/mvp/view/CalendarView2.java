/*
 * View contract through which a presenter passes loaded CalendarModel rows to a screen, or failure
 * text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.database.model.CalendarModel;

/**
 * Receives calendar models as a list, or an error message text.
 */
public interface CalendarView2 extends BaseView {
    void showError(String message);
    void showCalendars(List<CalendarModel> calendars);
}
