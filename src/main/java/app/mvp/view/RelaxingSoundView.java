/*
 * View contract through which a presenter passes the loaded RelaxingSoundEntity items to a screen,
 * or failure text.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity;

/**
 * Receives relaxing sound entities as a list, or an error message.
 */
public interface RelaxingSoundView extends BaseView {
    void showError(String message);
    void showRelaxingSounds(List<RelaxingSoundEntity> relaxingSounds);
}
