/*
 * Invoking this sets the first-impression-close setting to true.
 */
package app.category

import app.config.SettingManager

object EnableSettingAction : () -> Unit {
    override fun invoke() {
        SettingManager.getInstance().setFirstImpressionClose(true)
    }
}
