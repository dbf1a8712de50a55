/*
 * View contract through which a presenter passes the loaded UnguideLessonEntity items to a screen,
 * or failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.UnguideLessonEntity;

/**
 * UnguideLessonObserver calls showUnguideLessons on completion and showError for non-2xx
 * responses.
 */
public interface UnguideLessonView extends BaseView {
    void showError(String message);
    void showUnguideLessons(List<UnguideLessonEntity> unguideLessons);
}
