/*
 * View contract through which a presenter passes loaded Teacher rows, any subtype, to a screen.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.database.model.Teacher;

/**
 * TeacherObserver calls showTeachers on completion and showError for non-2xx codes.
 */
public interface TeacherView extends BaseView {
    void showError(String message);
    void showTeachers(List<? extends Teacher> teachers);
}
