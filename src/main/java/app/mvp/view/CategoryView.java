/*
 * View contract through which a presenter passes the loaded CategoryModel rows to a screen, or
 * failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.database.model.CategoryModel;

/**
 * Receives category models as a list, or an error message string.
 */
public interface CategoryView extends BaseView {
    void showError(String message);
    void showCategories(List<CategoryModel> categories);
}
