/*
 * View contract through which a presenter delivers one TodayFreeLessonEntity, or failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.TodayFreeLessonEntity;

/**
 * TodayFreeObserver calls showTodayFreeLesson on completion with only the first list entry.
 */
public interface TodayFreeLessonView extends BaseView {
    void showTodayFreeLesson(TodayFreeLessonEntity todayFreeLesson);
    void showError(String message);
}
