/*
 * Turns the new-version tip setting off, writing it while holding the settings instance's lock.
 */
package app.category

import app.config.SettingManager

// 清除新版本提示标记
internal object ClearNewVersionTipAction : () -> Unit {
    override fun invoke() {
        SettingManager.getInstance().apply {
            synchronized(this) {
                editor.putBoolean("newVersionTip", false).apply()
            }
        }
    }
}
