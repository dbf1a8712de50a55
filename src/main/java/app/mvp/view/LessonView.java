/*
 * View contract through which a presenter passes loaded LessonEntity items to a screen, or failure
 * text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.LessonEntity;

/**
 * Receives lesson entities as a list, or an error message string.
 */
public interface LessonView extends BaseView {
    void showError(String message);
    void showLessons(List<LessonEntity> lessons);
}
