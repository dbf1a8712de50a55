package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Stand-in for the CalendarView library 3.x by huanghaibin (com.haibin:calendarview, not served here): a month grid, 6 rows of 7 days starting on Sunday (days of the previous and next month fill
 * the gaps, with isCurrentMonth() false). For each day: onLoopStart, then for the selected day
 * onDrawSelected (its result says whether a scheme is drawn too), for a day with a scheme
 * onDrawScheme (mSchemePaint carries the day's scheme color), then onDrawText. Own code written from the app's callers. */
public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    /** Called at each cell before its hooks; x, y is the cell's top left. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the selected day's background; return true to have onDrawScheme called as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    int rows() { return 6; }

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean selected) {
        onLoopStart(x, y);
        boolean scheme = day.hasScheme();
        boolean drawScheme = scheme;
        if (selected) drawScheme = onDrawSelected(canvas, day, x, y, scheme) && scheme;
        if (drawScheme) onDrawScheme(canvas, day, x, y);
        onDrawText(canvas, day, x, y, scheme, selected);
    }
}
