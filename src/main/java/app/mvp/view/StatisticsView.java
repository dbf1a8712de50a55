/*
 * View contract through which a presenter delivers one loaded StatisticsEntity, or failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.StatisticsEntity;

/**
 * Shows one statistics entity, or an error message string.
 */
public interface StatisticsView extends BaseView {
    void showStatistics(StatisticsEntity statistics);
    void showError(String message);
}
