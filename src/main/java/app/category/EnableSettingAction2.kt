/*
 * Sets isCrashCardClosed to true on the shared settings instance.
 */
package app.category

import app.config.SettingManager as SettingStore

object EnableSettingAction2 : () -> Unit {
    override fun invoke() {
       SettingStore.getInstance().apply {
           isCrashCardClosed=true
       }
    }
}
