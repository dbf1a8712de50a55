/*
 * View contract through which a presenter passes loaded NewLessonModel rows to a screen, or
 * failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.database.model.NewLessonModel;

/**
 * Receives new lesson database models as a list, or an error message.
 */
public interface NewLessonView extends BaseView {
    void showError(String message);
    void showNewLessons(List<NewLessonModel> newLessons);
}
