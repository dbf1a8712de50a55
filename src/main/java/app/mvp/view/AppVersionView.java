/*
 * View contract through which a presenter hands over the AppVersionEntity list it loaded, or
 * failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.AppVersionEntity;

/**
 * A presenter reports either a version list or an error text.
 */
public interface AppVersionView extends BaseView {
    void showError(String message);
    void showAppVersions(List<AppVersionEntity> appVersions);
}
