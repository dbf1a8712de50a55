/*
 * Plain value holder, not mapped to any table, that groups a year and a month with a list of
 * integers named schemeDays; the accessors read or assign the public fields.
 */
package cn.allenex.flowtime.mvp.model;

import java.util.List;

public class CalendarListEntity {
    public int year;
    public int month;
    public List<Integer> schemeDays;

    public int getMonth() {
        return month;
    }

    public List<Integer> getSchemeDays() {
        return schemeDays;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSchemeDays(List<Integer> schemeDays) {
        this.schemeDays = schemeDays;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
