/*
 * When run, calls initViews on the meditation activity and then startTimer, in that order.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity

class MeditationBaseRunnable(
    private val activity: MeditationBaseActivity
) : Runnable {
    override fun run() {
        activity.initViews()
        activity.startTimer()
    }
}
