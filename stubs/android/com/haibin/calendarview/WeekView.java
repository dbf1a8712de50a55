package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Stand-in for the CalendarView library 3.x by huanghaibin (com.haibin:calendarview, not served here): one row of 7 days, Sunday first, for the week of the selected day. For each day: for the
 * selected day onDrawSelected (its result says whether a scheme is drawn too), for a day with a
 * scheme onDrawScheme (mSchemePaint carries the day's scheme color), then onDrawText. Own code written from the app's callers. */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; return true to have onDrawScheme called as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    int rows() { return 1; }

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean selected) {
        boolean scheme = day.hasScheme();
        boolean drawScheme = scheme;
        if (selected) drawScheme = onDrawSelected(canvas, day, x, scheme) && scheme;
        if (drawScheme) onDrawScheme(canvas, day, x);
        onDrawText(canvas, day, x, scheme, selected);
    }
}
