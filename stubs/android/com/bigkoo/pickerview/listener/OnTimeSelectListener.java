package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for Android-PickerView 4.1.9 (not served here): receives the chosen date when a TimePickerView returns its data. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
