package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView 4.1.9 (not served here): one wheel of options (each shown by
 * toString()). {@link #returnData()} gives the selected index to the OnOptionsSelectListener
 * (options2 and options3 are 0: only one wheel is supported).
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        wheel = newWheel(initViews("optionspicker"), 0);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> mPickerOptions.option1 = newVal);
        apply();
    }

    /**
     * Only this single-list setPicker and the one-index setSelectOptions exist in this stub; the
     * library also has overloads taking second and third lists and indexes for linked wheels.
     */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems != null ? optionsItems : new ArrayList<T>();
        apply();
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        apply();
    }

    private void apply() {
        if (items.isEmpty()) {
            configure(wheel, 0, 0, 0, null);
            wheel.setVisibility(View.INVISIBLE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        configure(wheel, 0, labels.length - 1, mPickerOptions.option1, labels);
        wheel.setVisibility(View.VISIBLE);
        mPickerOptions.option1 = wheel.getValue();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
        }
    }
}
