package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for Android-PickerView 4.1.9 (not served here): called with the inflated custom picker layout, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
