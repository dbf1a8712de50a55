/*
 * Callbacks for meditation requests: one MeditationEntity, the user's lesson list, or warning and
 * error texts, each through its own method.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;

/**
 * Warnings and errors use separate callbacks, so implementations can show them differently.
 */
public interface MeditationView extends BaseView {
    void showWarning(String message);
    void showError(String message);
    void showMeditation(MeditationEntity meditation);
    void showUserLessons(List<UserLessonEntity> userLessons);
}
