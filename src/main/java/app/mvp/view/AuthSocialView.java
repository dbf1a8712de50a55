/*
 * View contract for one social auth request, answered with a single AuthSocialEntity or failure
 * text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.AuthSocialEntity;

/**
 * A presenter reports either one social auth result or an error text.
 */
public interface AuthSocialView extends BaseView {
    void showError(String message);
    void showAuthSocial(AuthSocialEntity authSocial);
}
