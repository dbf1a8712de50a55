package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the CalendarView library 3.x by huanghaibin (com.haibin:calendarview, not served here): the calendar widget. Shows one month (its MonthView) or, after setWeekViewShown(true), the
 * week of the selected day (its WeekView); starts on today, selected. The month/week view classes
 * come from setMonthView/setWeekView, or the layout attributes app:month_view / app:week_view (a
 * class name) when the app declares them; else DefaultMonthView / DefaultWeekView. Days whose
 * toString() is a key of the scheme map get that entry's scheme text ("" when null) and color.
 * Tapping a day selects it (moving to its month) and calls onCalendarSelect(day, true).
 * Years outside 1900..2100 and invalid dates are out of range. Own code written from the app's callers. */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private MonthView mMonthView;
    private WeekView mWeekView;
    private boolean mWeekShown;
    private int mShownYear;
    private int mShownMonth;
    private Calendar mSelected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mShownYear = now.get(java.util.Calendar.YEAR);
        mShownMonth = now.get(java.util.Calendar.MONTH) + 1;
        mSelected = makeDay(mShownYear, mShownMonth, now.get(java.util.Calendar.DAY_OF_MONTH));
        Class<?> month = null, week = null;
        if (attrs != null) {
            month = classFor(attrs.getAttributeValue(APP_NS, "month_view"));
            week = classFor(attrs.getAttributeValue(APP_NS, "week_view"));
        }
        setMonthView(month);
        setWeekView(week);
    }

    private static Class<?> classFor(String name) {
        if (name == null || name.isEmpty()) return null;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private <V extends BaseView> V create(Class<?> cls, Class<V> base, V fallback) {
        if (cls == null || !base.isAssignableFrom(cls)) return fallback;
        try {
            return base.cast(cls.getConstructor(Context.class).newInstance(getContext()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    /** The MonthView subclass to use (public constructor taking a Context); null for the default. */
    public void setMonthView(Class<?> cls) {
        if (mMonthView != null) removeView(mMonthView);
        mMonthView = create(cls, MonthView.class, null);
        if (mMonthView == null) mMonthView = new DefaultMonthView(getContext());
        mMonthView.mParent = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    /** The WeekView subclass to use (public constructor taking a Context); null for the default. */
    public void setWeekView(Class<?> cls) {
        if (mWeekView != null) removeView(mWeekView);
        mWeekView = create(cls, WeekView.class, null);
        if (mWeekView == null) mWeekView = new DefaultWeekView(getContext());
        mWeekView.mParent = this;
        addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    /** Stand-in switch (test hook) between the month grid (default) and the selected day's week row. */
    public void setWeekViewShown(boolean shown) {
        mWeekShown = shown;
        refresh();
    }

    public MonthView getMonthView() { return mMonthView; }

    public WeekView getWeekView() { return mWeekView; }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        if (mSelected != null) mSelected = makeDay(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay());
        refresh();
    }

    public Map<String, Calendar> getSchemeDate() { return mSchemeDates; }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { mSelectListener = listener; }

    public Calendar getSelectedCalendar() { return mSelected; }

    /** Shows and selects the given day (month 1-based); invokeListener reports it as a non-click selection. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        if (year < 1900 || year > 2100 || month < 1 || month > 12 || day < 1 || day > daysIn(year, month)) {
            if (mSelectListener != null) mSelectListener.onCalendarOutOfRange(new Calendar(year, month, day));
            return;
        }
        mShownYear = year;
        mShownMonth = month;
        mSelected = makeDay(year, month, day);
        refresh();
        if (invokeListener && mSelectListener != null) mSelectListener.onCalendarSelect(mSelected, false);
    }

    void onDayClicked(Calendar day) {
        mShownYear = day.getYear();
        mShownMonth = day.getMonth();
        mSelected = makeDay(day.getYear(), day.getMonth(), day.getDay());
        refresh();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(mSelected, true);
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** A day with its flags (relative to the shown month and today) and scheme filled in. */
    private Calendar makeDay(int year, int month, int day) {
        Calendar c = new Calendar(year, month, day);
        java.util.Calendar now = java.util.Calendar.getInstance();
        c.setCurrentMonth(year == mShownYear && month == mShownMonth);
        c.setCurrentDay(year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH));
        Calendar src = mSchemeDates.get(c.toString());
        if (src != null) {
            c.setScheme(src.getScheme() == null ? "" : src.getScheme());
            c.setSchemeColor(src.getSchemeColor());
        }
        return c;
    }

    /** count days from the Sunday on or before the given day. */
    private List<Calendar> daysFrom(int year, int month, int day, int count) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            days.add(makeDay(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private void refresh() {
        if (mMonthView == null || mWeekView == null) return;
        mMonthView.setItems(daysFrom(mShownYear, mShownMonth, 1, 42));
        mWeekView.setItems(daysFrom(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay(), 7));
        mMonthView.setVisibility(mWeekShown ? View.GONE : View.VISIBLE);
        mWeekView.setVisibility(mWeekShown ? View.VISIBLE : View.GONE);
    }
}
