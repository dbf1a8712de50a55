/*
 * Draws each week-calendar day as a scheme circle, its day number and a goal-progress ring built
 * from the user's lesson records. onPreviewHook sizes the ring, creates the shared GoalRingView
 * and DAOs, and loads the user's lesson list once. onDrawText calls setGoalRingData for the cell's
 * date before drawing the ring into the cell. setGoalRingData sums that day's meditation time from
 * the lessons and its coherence time from each lesson's linked MeditationEntity. For today, the
 * goals come from the user's current goal record when one exists.
 */
package cn.allenex.flowtime.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.config.SettingManager;

import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.database.MeditationDao;
import cn.allenex.flowtime.database.UserGoalDao;
import cn.allenex.flowtime.database.UserLessonRecordDao;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserGoalEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;
import cn.allenex.flowtime.ui.view.GoalRingProgressView.GoalRingView;

import com.haibin.calendarview.WeekView;

import app.util.AppUtils;

import com.haibin.calendarview.Calendar;

import java.text.SimpleDateFormat;
import java.util.List;

public class SimpleWeekView extends WeekView {

    public int mRadius;
    public GoalRingView mGoalRingView;
    public UserLessonRecordDao mUserLessonRecordDao;
    public List<UserLessonEntity> mUserLessons;
    public MeditationDao mMeditationDao;

    public SimpleWeekView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Uses the same sizing as the month view: a 90px-wide, 110px-tall cell gives 90 / 5 * 2 =
        // 36, minus 3dp.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2 - AppUtils.dp2px(getContext(), 3f);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mGoalRingView = new GoalRingView(getContext());
        mUserLessonRecordDao = new UserLessonRecordDao(getContext());
        // Lessons are loaded only here; setGoalRingData reads this one list for every cell.
        mUserLessons = mUserLessonRecordDao.getUserRecords(SettingManager.getInstance().getUserId());
        mMeditationDao = new MeditationDao(getContext());
    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        final int cx = x + mItemWidth / 2;
        // The circle is centred mRadius above the cell's bottom, so it touches the bottom edge.
        final int cy = mItemHeight - mRadius;
        canvas.drawCircle(cx, cy, mRadius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean
            hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int top = mItemHeight - mRadius;
        // Every number uses the library's text baseline unchanged, since these draw calls pass no
        // row y.
        final float baselineY = this.mTextBaseLine;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
            }
        }

        canvas.save();

        // Ring data is set just before each cell is drawn, so each day overwrites the shared
        // ring's offsets and no reset is needed afterwards.
        setGoalRingData(calendar);
        // Places the ring 10dp in from the cell's left edge, with its bottom 3dp above the cell's
        // bottom.
        canvas.translate(x + AppUtils.dp2px(getContext(), 10f), mItemHeight - mRadius * 2 - AppUtils.dp2px(getContext(), 3f));
        mGoalRingView.measure(mRadius * 2, mRadius * 2);
        mGoalRingView.layout(x, 0, x + mRadius * 2, mRadius * 2);
        mGoalRingView.draw(canvas);

        canvas.restore();
    }


    public void setGoalRingData(Calendar calendar) {
        // With no lessons, the ring is reset to no progress.
        if (null == mUserLessons || mUserLessons.size() == 0) {
            mGoalRingView.animateOffsets(0f, 0f, false, false);
            return;
        }
        long time = calendar.getTimeInMillis();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(time);
        int meditationTime = 0, coherenceTime = 0;
        int meditationGoal = 0, coherenceGoal = 0;
        // Sums every lesson whose local start date, the text before the first space, matches this
        // day. Each goal is taken from the first matching lesson, or the first linked entity, that
        // has a non-zero goal.
        for (int i = 0; i < mUserLessons.size(); i++) {
            if (currentDate.equals(mUserLessons.get(i).getLocalStartTime().split(" ")[0])) {
                if (meditationGoal == 0) {
                    meditationGoal = mUserLessons.get(i).getMeditationGoal();
                }
                meditationTime = meditationTime + mUserLessons.get(i).getMeditationTime();
                // Coherence figures come from the MeditationEntity referenced by the lesson's
                // bio-data record; a lesson without one adds no coherence time.
                MeditationEntity entity = mMeditationDao.findById(mUserLessons.get(i).getUserBioDataRecord());
                if (entity != null) {
                    if (coherenceGoal == 0) {
                        coherenceGoal = entity.getCoherenceGoal();
                    }
                    coherenceTime = coherenceTime + entity.getCoherenceTime();
                }
            }
        }
        // Today is recognised by the date part (before "T") of formatIsoTime's output.
        String localDate = AppUtils.formatIsoTime(System.currentTimeMillis()).split("T")[0];
        // for today the user's current goals replace the recorded ones
        if (currentDate.equals(localDate)) {
            UserGoalDao userGoalDao = new UserGoalDao(Application.getInstance());
            UserGoalEntity userGoalEntity = userGoalDao.findByUser(SettingManager.getInstance().getUserId());
            // A missing goal record leaves the goals taken from the lessons in place.
            if (null != userGoalEntity) {
                meditationGoal = userGoalEntity.getMeditationGoal();
                coherenceGoal = userGoalEntity.getCoherenceGoal();
            }
        }
        // If either goal is zero, the ring is reset to no progress. This also keeps the divisions below
        // from producing Infinity or NaN.
        if (meditationGoal == 0 || coherenceGoal == 0) {
            mGoalRingView.animateOffsets(0f, 0f, false, false);
            return;
        }
        // For example, a meditation time of 20 against a goal of 40 gives 0.5 and so 180 degrees;
        // coherence is computed the same way.
        float meditationGoalValue = (float) meditationTime / meditationGoal;
        float coherenceGoalValue = (float) coherenceTime / coherenceGoal;
        float startMeditation = 360 * meditationGoalValue;
        float coherenceMeditation = 360 * coherenceGoalValue;
        mGoalRingView.animateOffsets(startMeditation, coherenceMeditation, false, false);
    }


}
