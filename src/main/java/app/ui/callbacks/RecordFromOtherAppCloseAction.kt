/*
 * Singleton action that sets isRecordFromOtherAppClose to true when the settings instance exists.
 */
package app.ui.callbacks

import app.config.SettingManager as SettingStore

object RecordFromOtherAppCloseAction : (() -> Unit) {
    override fun invoke() {
        SettingStore.getInstance()?.isRecordFromOtherAppClose = true
    }
}
