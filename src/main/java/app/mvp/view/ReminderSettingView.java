/*
 * Callbacks for reminder setting requests: the list, one fetched setting and an updated one come
 * through separate methods, beside message, warning and error texts.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.mvp.model.ReminderSettingEntity;

/**
 * ReminderSettingObserver2 calls showUpdatedReminderSetting only for status 200, otherwise
 * showError.
 */
public interface ReminderSettingView extends BaseView {
    void showReminderSettings(List<ReminderSettingEntity> reminderSettings);
    void showMessage(String message);
    void showReminderSetting(ReminderSettingEntity reminderSetting);
    void showWarning(String message);
    void showError(String message);
    void showUpdatedReminderSetting(ReminderSettingEntity updatedReminderSetting);
}
