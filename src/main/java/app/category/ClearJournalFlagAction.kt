/*
 * Writes false to the "2.0.0_journal" setting through the settings editor, holding the settings
 * instance's lock while it does so.
 */
package app.category

import app.config.SettingManager as SettingStore

object ClearJournalFlagAction : () -> Unit {
    override fun invoke() {
        SettingStore.getInstance().apply {
            synchronized(this) {
                val edit = editor
                edit.putBoolean("2.0.0_journal", false).apply()
            }
        }
    }
}
