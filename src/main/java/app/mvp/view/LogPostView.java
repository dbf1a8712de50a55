/*
 * View contract for a log upload request, answered with one LogPostResult or failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.LogPostResult;

/**
 * Gets one LogPostResult or an error message string from its presenter.
 */
public interface LogPostView extends BaseView {
    void showError(String message);
    void showLogPostResult(LogPostResult logPostResult);
}
