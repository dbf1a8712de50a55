/*
 * View contract for a log-service authorization request, answered with one LogAuthResult or
 * failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.LogAuthResult;

/**
 * Gets one LogAuthResult or an error message; there is no list form.
 */
public interface LogAuthView extends BaseView {
    void showError(String message);
    void showLogAuthResult(LogAuthResult logAuthResult);
}
