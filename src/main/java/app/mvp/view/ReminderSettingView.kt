package app.mvp.view

import cn.allenex.flowtime.mvp.model.ReminderSettingEntity

/**
 * ReminderSettingObserver2 calls showUpdatedReminderSetting only for status 200, otherwise
 * showError.
 */
interface ReminderSettingView: BaseView{
    fun showReminderSettings(reminderSettings:List<ReminderSettingEntity>)
    fun showMessage(message:String)
    fun showReminderSetting(reminderSetting:ReminderSettingEntity)
    fun showWarning(message:String)
    fun showError(message:String)
    fun showUpdatedReminderSetting(updatedReminderSetting:ReminderSettingEntity)
}
