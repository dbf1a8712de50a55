/*
 * Draws each month-calendar day as its day number with a goal-progress ring below it.
 * onPreviewHook sizes the ring and creates one GoalRingView and one CalendarDao that every cell
 * shares. onDrawScheme loads a day's stored meditation and coherence totals into that ring through
 * setGoalRingData. onDrawText draws the number, draws the ring into the cell, then zeroes the ring
 * so the next cell starts empty. For today, the goals come from the user's current goal record
 * when one exists.
 */
package cn.allenex.flowtime.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.config.SettingManager;

import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.database.CalendarDao;
import cn.allenex.flowtime.database.UserGoalDao;
import cn.allenex.flowtime.database.model.CalendarModel;
import cn.allenex.flowtime.mvp.model.UserGoalEntity;
import cn.allenex.flowtime.ui.view.GoalRingProgressView.GoalRingView;

import com.haibin.calendarview.MonthView;

import app.util.AppUtils;

import com.haibin.calendarview.Calendar;

import java.text.SimpleDateFormat;

public class SimpleMonthView extends MonthView {

    //加上自定义的属性
    public int mRadius;
    public GoalRingView mGoalRingView;
    public CalendarDao mCalendarDao;

    public SimpleMonthView(Context context) {
        super(context);
    }

    @Override
    public void onLoopStart(int w, int h) {
    }

    @Override
    public void onPreviewHook() {
        // Uses integer math. For a 100px-wide, 120px-tall cell, 100 / 5 * 2 = 40, minus 3dp; the
        // ring is drawn as a 2 * mRadius square.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2 - AppUtils.dp2px(getContext(), 3f);

        mSchemePaint.setStyle(Paint.Style.FILL);

        mGoalRingView = new GoalRingView(getContext());
        mCalendarDao = new CalendarDao(getContext());
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        setGoalRingData(calendar);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing for the selected state; it only refreshes the inner-ring setting before
        // the ring is drawn.
        mGoalRingView.setShowInnerRing(SettingManager.getInstance().getShowInnerRing());

        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean
            hasScheme, boolean isSelected) {
        // The baseline is raised by mRadius so the number sits above the ring in the lower part of
        // the cell.
        final float baselineY = mTextBaseLine + y - mRadius;
        final int cx = (int) (x + mItemWidth * 1f / 2);
        // Today's paint always wins. Otherwise a day with scheme data uses the scheme paint if it
        // is in the current month and the other-month paint if not. A selected day without scheme
        // data uses the select paint.
        if (isSelected) {
            if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar
                        .isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
            }
        } else {
            if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar
                        .isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar
                        .isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }

        canvas.save();

        // Puts the ring's top-left corner 10dp in from the cell's left edge, so the 2 *
        // mRadius-tall ring ends 3dp above the cell's bottom.
        canvas.translate(x + AppUtils.dp2px(getContext(), 10f), y + mItemHeight - mRadius * 2 - AppUtils.dp2px(getContext(), 3f));
        mGoalRingView.measure(mRadius * 2, mRadius * 2);
        // These bounds only size the view; the canvas translation above decides where the ring
        // appears.
        mGoalRingView.layout(x, 0, x + mRadius * 2, mRadius * 2);
        mGoalRingView.draw(canvas);
        // One ring view is shared by all cells, so its progress is reset to zero after drawing. A
        // day without scheme data then draws an empty ring instead of the previous cell's
        // progress.
        mGoalRingView.animateOffsets(0, 0, false, false);
        mGoalRingView.setShowInnerRing(SettingManager.getInstance().getShowInnerRing());

        canvas.restore();

    }

    /**
     * Sets the ring from the CalendarModel stored for this date and user. When no model exists,
     * the ring keeps its current offsets.
     */
    public void setGoalRingData(Calendar calendar) {
        mGoalRingView.setShowInnerRing(SettingManager.getInstance().getShowInnerRing());
        long time = calendar.getTimeInMillis();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(time);
        CalendarModel calendarModel = mCalendarDao.findByDate(currentDate, SettingManager.getInstance().getUserId());
        if (calendarModel == null) {
            return;
        }
        String localDate = AppUtils.formatIsoTime(System.currentTimeMillis()).split("T")[0];
        // Fraction of goal met: a time of 15 against a goal of 30 gives 0.5.
        float meditationGoalValue = (float) calendarModel.getMeditationTime() / calendarModel.getMeditationGoal();
        float coherenceGoalValue = (float) calendarModel.getCoherenceTime() / calendarModel.getCoherenceGoal();
        // for today the user's current goals replace the stored ones
        if (currentDate.equals(localDate)) {
            UserGoalDao userGoalDao = new UserGoalDao(Application.getInstance());
            UserGoalEntity userGoalEntity = userGoalDao.findByUser(SettingManager.getInstance().getUserId());
            if (null != userGoalEntity) {
                meditationGoalValue = (float) calendarModel.getMeditationTime() / userGoalEntity.getMeditationGoal();
                coherenceGoalValue = (float) calendarModel.getCoherenceTime() / userGoalEntity.getCoherenceGoal();
            }
        }
        // A stored goal of zero forces that fraction to zero after the division, replacing the
        // Infinity or NaN that the float division above produces.
        if (calendarModel.getMeditationGoal() == 0) {
            meditationGoalValue = 0;
        }
        if (calendarModel.getCoherenceGoal() == 0) {
            coherenceGoalValue = 0;
        }
        // Scales each fraction to degrees, so 0.5 becomes 180; a fraction above 1 gives more than
        // 360.
        float startMeditation = 360 * meditationGoalValue;
        float coherenceMeditation = 360 * coherenceGoalValue;
        mGoalRingView.animateOffsets(startMeditation, coherenceMeditation, false, false);
    }
}
