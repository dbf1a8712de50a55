/*
 * Callbacks for user goal requests: one UserGoalEntity per fetch or update, plus error and plain
 * message texts.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.UserGoalEntity;

/**
 * UserGoalObserver calls showGoal on completion and showError for non-2xx codes.
 */
public interface UserGoalView extends BaseView {
    void showGoalUpdated(UserGoalEntity updatedGoal);
    void showGoal(UserGoalEntity userGoal);
    void showError(String message);
    void showMessage(String message);
}
