/*
 * Callbacks for user lesson and meditation requests; PostUserLessonView extends it and redirects
 * some of these methods through default implementations.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;

/**
 * Fetched and updated meditations and user lessons use separate callbacks, beside three message
 * levels.
 */
public interface UserLessonView extends BaseView {
    void showMessage(String message);
    void showWarning(String message);
    void showError(String message);
    void showMeditation(MeditationEntity meditation);
    void showUserLesson(UserLessonEntity userLesson);
    void showUpdatedMeditation(MeditationEntity meditation);
    void showUpdatedUserLesson(UserLessonEntity userLesson);
}
