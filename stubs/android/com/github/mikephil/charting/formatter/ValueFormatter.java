package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): turns values into label text; subclasses override what they need. Own code written from the app's callers. */
public abstract class ValueFormatter {
    /**
     * Whole numbers print without ".0" here, while MPAndroidChart's base class returns
     * String.valueOf(value).
     */
    public String getFormattedValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The text of an axis label at the given value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
