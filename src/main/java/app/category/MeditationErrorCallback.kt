/*
 * Handles a meditation error reported as a message and a type. It stops the session, sets the
 * fragment's interruption and enable flags, and shows the message on the brainwave, heart and
 * emotion views.
 */
package app.category

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.MeditationBrainwaveView
import cn.allenex.flowtime.ui.view.MeditationEmotionView
import cn.allenex.flowtime.ui.view.MeditationHeartView

/**
 * Implementing Function2 lets an instance be passed wherever a (String, Int) -> Unit callback is
 * expected.
 */
class MeditationErrorCallback(private val fragment: MeditationFragment) : Function2<String, Int, Unit> {
    override fun invoke(error: String, errorType: Int) {
        // Type 2 skips the activity's error handler, but every type still stops the session below.
        if (errorType != 2) (fragment.activity as MeditationBaseActivity).onMeditationError()

        (fragment.activity as MeditationBaseActivity).sessionController.stop()

        fragment.isInterrupting = true
        fragment.isEnabled = true
        fragment.isTipShown = true
        fragment.isHeartEnabled = true
        fragment.isEmotionEnabled = true
        fragment.isBrainwaveEnabled = true
        fragment.isHrvEnabled = true
        // The views are looked up by tag and may be absent, in which case that view is skipped.
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.showErrorMessage(error)
        fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.showErrorMessage(error)
        fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showErrorMessage(error)
    }
}
