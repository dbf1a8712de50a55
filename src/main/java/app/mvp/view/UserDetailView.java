/*
 * Callbacks for user detail requests: one UserDetailEntity per fetch or update, plus error and
 * plain message texts.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.UserDetailEntity;

/**
 * Separate callbacks keep a fetched detail apart from an updated one.
 */
public interface UserDetailView extends BaseView {
    void showUserDetail(UserDetailEntity userDetail);
    void showError(String message);
    void showMessage(String message);
    void showUpdatedUserDetail(UserDetailEntity userDetail);
}
