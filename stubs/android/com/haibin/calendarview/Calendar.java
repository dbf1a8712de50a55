package com.haibin.calendarview;

import java.io.Serializable;

/** Stand-in for the CalendarView library 3.x by huanghaibin (com.haibin:calendarview, not served here): one day (month is 1-based) with its scheme (mark) text and color and its current-month /
 * current-day flags. A day has a scheme once its scheme text is set, even to "". toString() is the
 * key used in CalendarView.setSchemeDate maps. Own code written from the app's callers. */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String scheme;
    private int schemeColor;

    public Calendar() {
    }

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public boolean isCurrentMonth() { return currentMonth; }

    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    public boolean isCurrentDay() { return currentDay; }

    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    /**
     * In the library an empty scheme text, with no scheme list, counts as no scheme.
     */
    public boolean hasScheme() { return scheme != null; }

    /** Local midnight at the start of this day. */
    public long getTimeInMillis() {
        // This gives local midnight, while the library sets only the date fields on the current
        // time, so its result keeps the current time of day.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() { return (year * 100 + month) * 100 + day; }

    /** yyyyMMdd, e.g. 20240305. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
