package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the CalendarView library 3.x by huanghaibin (com.haibin:calendarview, not served here): what month and week views share: the day list, cell size, paints and text baseline the
 * subclasses draw with, the draw loop over the days (onPreviewHook first, whenever the days or
 * the cell size changed) and the tap that selects a day. Own code written from the app's callers. */
public abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected final Paint mOtherMonthTextPaint = textPaint(0xFFCCCCCC);
    protected final Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected final Paint mSelectTextPaint = textPaint(0xFF333333);
    protected final Paint mCurDayTextPaint = textPaint(0xFFE84A5F);
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();
    CalendarView mParent;
    private boolean mPrepared;

    public BaseView(Context context) {
        super(context);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint,
                mSelectTextPaint, mCurDayTextPaint}) {
            p.setTextSize(15 * sp);
        }
        mSchemePaint.setColor(0xFF4B5DCC);
        mSelectedPaint.setColor(0xFF4B5DCC);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    private static Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    /** Called before drawing whenever the days or the cell size changed; mItemWidth/Height are set. */
    protected void onPreviewHook() {
    }

    abstract int rows();

    /** Draws the day at index through the subclass' hooks; x, y is the cell's top left. */
    abstract void drawDay(Canvas canvas, Calendar day, int x, int y, boolean selected);

    void setItems(List<Calendar> items) {
        mItems = items;
        mPrepared = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows() * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) return;
        int w = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        if (w != mItemWidth) {
            mItemWidth = w;
            mPrepared = false;
        }
        if (!mPrepared) {
            Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
            mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            onPreviewHook();
            mPrepared = true;
        }
        Calendar selected = mParent == null ? null : mParent.getSelectedCalendar();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            // A day whose scheme color is 0 keeps whatever color the previous day left in
            // mSchemePaint, while the library falls back to the theme's scheme color.
            if (day.hasScheme() && day.getSchemeColor() != 0) mSchemePaint.setColor(day.getSchemeColor());
            drawDay(canvas, day, x, y, day.equals(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP || mItemWidth <= 0) return false;
        int col = (int) ((event.getX() - getPaddingLeft()) / mItemWidth);
        int row = (int) (event.getY() / mItemHeight);
        int index = row * 7 + col;
        if (col < 0 || col > 6 || row < 0 || index >= mItems.size()) return false;
        performClick();
        if (mParent != null) mParent.onDayClicked(mItems.get(index));
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
