package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView 4.1.9 (not served here): the settings of a picker, filled by
 * TimePickerBuilder / OptionsPickerBuilder (or directly) and read by the picker views.
 */
public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public CustomListener customListener;

    /** Options picker: initially selected index of the first wheel. */
    public int option1;

    /** Time picker: which wheels show - year, month, day, hours, minutes, seconds. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    public int x_offset_year, x_offset_month, x_offset_day, x_offset_hours, x_offset_minutes, x_offset_seconds;

    /** Custom content layout (0 = built-in title bar with Cancel / OK). */
    public int layoutRes;
    /** Where the picker overlay is added (default: the activity's content view). */
    public ViewGroup decorView;
    public Context context;
    /** Wheel text size in dp. */
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    /** Whether a tap outside the picker closes it. */
    public boolean cancelable = true;
    public boolean isCenterLabel = true;

    public final int buildType;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}
