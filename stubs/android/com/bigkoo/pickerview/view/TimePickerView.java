package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView 4.1.9 (not served here): date/time wheels (year, month, day,
 * hours, minutes, seconds; PickerOptions.type says which show) kept inside startDate..endDate
 * (years / months / days). {@link #returnData()} gives the selected Date (seconds precision) to the
 * OnTimeSelectListener; hidden wheels keep the values of the initial date.
 */
public class TimePickerView extends BasePickerView {
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] values = new int[6];
    private final Calendar start;
    private final Calendar end;

    /**
     * This stub has no lunar-calendar mode; the library's TimePickerView can switch its wheels to
     * the Chinese lunar calendar with setLunarCalendar.
     */
    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        start = pickerOptions.startDate != null ? pickerOptions.startDate : at(1900, 0, 1);
        end = pickerOptions.endDate != null ? pickerOptions.endDate : at(2100, 11, 31);
        ViewGroup parent = initViews("timepicker");
        boolean[] type = pickerOptions.type != null && pickerOptions.type.length >= 6
                ? pickerOptions.type : new boolean[]{true, true, true, false, false, false};
        int[] offsets = {pickerOptions.x_offset_year, pickerOptions.x_offset_month, pickerOptions.x_offset_day,
                pickerOptions.x_offset_hours, pickerOptions.x_offset_minutes, pickerOptions.x_offset_seconds};
        for (int i = 0; i < 6; i++) {
            wheels[i] = newWheel(parent, offsets[i]);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                values[field] = newVal;
                if (field <= MONTH) refresh();
            });
        }
        setDate(pickerOptions.date);
    }

    /** Selects this date (now when null). */
    public void setDate(Calendar date) {
        Calendar c = date != null ? date : Calendar.getInstance();
        values[YEAR] = c.get(Calendar.YEAR);
        values[MONTH] = c.get(Calendar.MONTH) + 1;
        values[DAY] = c.get(Calendar.DAY_OF_MONTH);
        values[HOUR] = c.get(Calendar.HOUR_OF_DAY);
        values[MINUTE] = c.get(Calendar.MINUTE);
        values[SECOND] = c.get(Calendar.SECOND);
        refresh();
    }

    private void refresh() {
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH) + 1, sd = start.get(Calendar.DAY_OF_MONTH);
        int ey = end.get(Calendar.YEAR), em = end.get(Calendar.MONTH) + 1, ed = end.get(Calendar.DAY_OF_MONTH);
        set(YEAR, sy, ey, mPickerOptions.label_year);
        int y = values[YEAR];
        set(MONTH, y == sy ? sm : 1, y == ey ? em : 12, mPickerOptions.label_month);
        int m = values[MONTH];
        int days = at(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        set(DAY, y == sy && m == sm ? sd : 1, y == ey && m == em ? Math.min(ed, days) : days, mPickerOptions.label_day);
        set(HOUR, 0, 23, mPickerOptions.label_hours);
        set(MINUTE, 0, 59, mPickerOptions.label_minutes);
        set(SECOND, 0, 59, mPickerOptions.label_seconds);
    }

    private void set(int field, int min, int max, String label) {
        String[] labels = null;
        // This stub ignores PickerOptions.isCenterLabel and always appends the label to every
        // value's text; with that flag set (its default), the library draws the label once beside
        // the centre row.
        if (label != null && !label.isEmpty()) {
            labels = new String[Math.max(min, max) - min + 1];
            for (int i = 0; i < labels.length; i++) labels[i] = (min + i) + label;
        }
        configure(wheels[field], min, max, values[field], labels);
        values[field] = wheels[field].getValue();
    }

    /** The date the wheels show now. */
    public Calendar getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[YEAR], values[MONTH] - 1, values[DAY], values[HOUR], values[MINUTE], values[SECOND]);
        return c;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getSelectedDate().getTime(), clickView);
        }
    }

    private static Calendar at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }
}
