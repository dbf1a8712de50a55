/*
 * View contract through which a presenter passes the loaded UserTagEntity items to a screen, or
 * failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.UserTagEntity;

/**
 * Receives the user's tags as a list, or an error message.
 */
public interface UserTagView extends BaseView {
    void showError(String message);
    void showUserTags(List<UserTagEntity> userTags);
}
