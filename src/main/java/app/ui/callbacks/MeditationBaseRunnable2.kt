/*
 * When run, reads the activity's delayedAction property.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity

class MeditationBaseRunnable2(private val activity: MeditationBaseActivity) : Runnable {
    override fun run() {
        activity.delayedAction
    }
}
