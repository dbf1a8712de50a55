/*
 * Callbacks for notification token requests: a fetched token, a token list, an updated token, and
 * three text levels (message, warning, error) each reported separately.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.NotificationTokenEntity;

/**
 * Separate callbacks for one token, a token list, an updated token and messages.
 */
public interface NotificationTokenView extends BaseView {
    void showMessage(String message);
    void showToken(NotificationTokenEntity token);
    void showError(String message);
    void showWarning(String message);
    void showTokens(List<NotificationTokenEntity> tokens);
    void showUpdatedToken(NotificationTokenEntity token);
}
