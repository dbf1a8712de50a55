/*
 * View contract through which a presenter delivers one loaded CourseEntity, or failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.CourseEntity;

/**
 * Shows one course entity; failures arrive through showError as text.
 */
public interface CourseView extends BaseView {
    void showCourse(CourseEntity course);
    void showError(String message);
}
