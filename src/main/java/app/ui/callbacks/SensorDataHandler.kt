/*
 * Takes sensor state values from any thread and runs a SensorCardTask for each on the activity's
 * UI thread.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity

class SensorDataHandler(
    val activity: MeditationBaseActivity
) : (Int) -> Unit {

    override fun invoke(state: Int) {
        activity.runOnUiThread(SensorCardTask(this, state))
    }
}
