/*
 * View contract through which a presenter reports one UserActionResultEntity for a user action, or
 * failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.UserActionResultEntity;

/**
 * UserActionObserver calls showUserActionResult on completion, showError on non-2xx codes.
 */
public interface UserActionResultView extends BaseView {
    void showError(String message);
    void showUserActionResult(UserActionResultEntity userActionResult);
}
