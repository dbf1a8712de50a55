/*
 * Keeps the flowtime setting and the goal screen in step with a switch. Checking it stores
 * hasFlowtime as false and disables the coherence-time controls. Unchecking it stores true and
 * enables them.
 */
package app.ui.callbacks

import android.widget.CompoundButton
import app.config.SettingManager as SettingStore
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity

class DailyGoalSwitchListener(
    private val activity: DailyGoalSettingsActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            SettingStore.getInstance().setHasFlowtime(false)
            // In both branches the setting is written before the ring is updated.
            activity.updateGoalRing()
            activity.disableCohTimeControls()
        } else {
            SettingStore.getInstance().setHasFlowtime(true)
            activity.updateGoalRing()
            activity.enableCohTimeControls()
        }
    }
}
