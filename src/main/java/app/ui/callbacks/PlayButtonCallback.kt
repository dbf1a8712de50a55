/*
 * Routes the play button's pause and play events to the meditation screen. The first play starts
 * the meditation before resuming it, and later plays only resume.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MeditationWithoutGuideActivity
import cn.allenex.flowtime.ui.view.ProgressPlayButton

class PlayButtonCallback(
    val activity: MeditationWithoutGuideActivity
) : ProgressPlayButton.IOnButtonStateCallback {
    override fun onPause() {
        activity.pauseMeditation()
    }

    override fun onPlay() {
        if (activity.isInitialPlay) {
            activity.startMeditation()
        }
        activity.resumeMeditation()
        activity.isInitialPlay = false
    }
}
