/*
 * View contract through which a presenter passes the loaded UserEntity items to a screen, or
 * failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.UserEntity;

/**
 * Receives user entities as a list, or an error message string.
 */
public interface UserView extends BaseView {
    void showUsers(List<UserEntity> users);
    void showError(String message);
}
