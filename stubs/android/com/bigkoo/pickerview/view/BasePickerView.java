package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Stand-in for Android-PickerView 4.1.9 (not served here): a bottom sheet added over the
 * decor view by {@link #show()} and removed by {@link #dismiss()}. Its content is the custom
 * layout (PickerOptions.layoutRes, handed to the CustomListener) or a built-in Cancel / OK bar,
 * followed by the wheels (framework NumberPickers). If the custom layout has a ViewGroup with
 * id "timepicker" / "optionspicker", the wheels go inside it.
 */
public class BasePickerView {
    protected final Context context;
    protected PickerOptions mPickerOptions;
    protected FrameLayout rootView;
    protected LinearLayout contentContainer;
    protected View clickView;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the overlay and content; returns the layout that receives the wheels. */
    protected ViewGroup initViews(String wheelsIdName) {
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        ViewGroup wheels = null;
        if (mPickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int id = context.getResources().getIdentifier(wheelsIdName, "id", context.getPackageName());
            View found = id != 0 ? custom.findViewById(id) : null;
            if (found instanceof ViewGroup) wheels = (ViewGroup) found;
            if (mPickerOptions.customListener != null) mPickerOptions.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            TextView cancel = barButton("Cancel", Gravity.START);
            TextView submit = barButton("OK", Gravity.END);
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            contentContainer.addView(bar);
        }
        if (wheels == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            contentContainer.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wheels = row;
        }
        return wheels;
    }

    private TextView barButton(String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    protected NumberPicker newWheel(ViewGroup parent, int xOffset) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // NumberPicker.setTextSize exists only from API 29, so on older devices textSizeContent
        // has no effect here, unlike Android-PickerView, whose wheels always use it.
        if (Build.VERSION.SDK_INT >= 29) wheel.setTextSize(dp(mPickerOptions.textSizeContent));
        wheel.setTranslationX(xOffset);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        parent.addView(wheel, lp);
        return wheel;
    }

    /** Sets a wheel's range min..max (each shown as value + label) and its value, clamped. */
    protected static void configure(NumberPicker wheel, int min, int max, int value, String[] labels) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(min, max));
        wheel.setMinValue(min);
        if (labels != null) wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(min, Math.min(Math.max(min, max), value)));
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private ViewGroup decor() {
        if (mPickerOptions.decorView != null) return mPickerOptions.decorView;
        return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /** Sends the current selection to the select listener (the subclasses fill this in). */
    public void returnData() {
    }

    public void show() {
        if (isShowing()) return;
        decor().addView(rootView);
        rootView.requestFocus();
    }

    /** Shows the picker; v is passed back to the select listener. */
    public void show(View v) {
        clickView = v;
        show();
    }

    /**
     * withAnim is ignored and clickView keeps its last value; in Android-PickerView this overload
     * sets clickView to null and plays the slide-in animation when withAnim is true.
     */
    public void show(boolean withAnim) {
        show();
    }

    /**
     * The overlay is removed at once, with no animation; Android-PickerView first plays its
     * slide-out animation and removes the view when that ends.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }
}
