/*
 * No-argument callback that persists the setting-reminder-closed flag as true, writing under the
 * settings instance lock.
 */
package app.category

import app.config.SettingManager

object MarkReminderClosedAction : () -> Unit {
    override fun invoke() {
        val instance = SettingManager.getInstance()
        synchronized(instance) {
            instance.editor.putBoolean("isSettingReminderClosed", true).apply()
        }
    }
}
