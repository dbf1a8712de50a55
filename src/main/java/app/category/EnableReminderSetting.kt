/*
 * No-argument callback that sets the first-impression-close flag in the shared settings.
 */
package app.category

import app.config.SettingManager

object EnableReminderSetting : () -> Unit {
    override fun invoke() {
        SettingManager.getInstance().setFirstImpressionClose(true)
    }
}
