/*
 * Narrows UserLessonView through default methods: its message, error, warning and meditation
 * callbacks forward to four abstract methods, so an implementer writes those plus showUserLesson,
 * showUpdatedMeditation and showUpdatedUserLesson.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.MeditationEntity;

/**
 * PostUserLessonPresenter's answers as the sync manager takes them: the posted meditation and
 * one error callback for each of the three uploads (lesson record, meditation, its file).
 */
public interface PostUserLessonView extends UserLessonView {
    void showPostLessonError(String error);

    void showPostMeditationError(String error);

    void showUpdateMeditationError(String error);

    void showPostedMeditation(MeditationEntity meditation);

    /**
     * A plain message counts as a lesson-record post error here; overriding this breaks that
     * routing.
     */
    @Override
    default void showMessage(String message) {
        showPostLessonError(message);
    }

    @Override
    default void showError(String message) {
        showPostMeditationError(message);
    }

    @Override
    default void showWarning(String message) {
        showUpdateMeditationError(message);
    }

    @Override
    default void showMeditation(MeditationEntity meditation) {
        showPostedMeditation(meditation);
    }
}
