/*
 * View contract through which a presenter delivers one loaded AuthorEntity, or failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.AuthorEntity;

/**
 * Shows a single author; errors arrive as a plain message string.
 */
public interface AuthorView extends BaseView {
    void showAuthor(AuthorEntity author);
    void showError(String message);
}
