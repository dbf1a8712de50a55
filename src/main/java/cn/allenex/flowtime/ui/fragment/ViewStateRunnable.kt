/*
 * Maps an integer state code to one loading or realtime call on a panel of the fragment, found by
 * its tag, so each call can be posted as a Runnable. It looks up fragment.rootView when it runs,
 * so it does nothing if the view or that panel is gone.
 */
package cn.allenex.flowtime.ui.fragment

import cn.allenex.flowtime.ui.view.MeditationBrainwaveView
import cn.allenex.flowtime.ui.view.MeditationEmotionView
import cn.allenex.flowtime.ui.view.MeditationHeartView

/**
 * The state is fixed at construction and is not checked until run.
 */
class ViewStateRunnable(private val state: Int, private val fragment: MeditationFragment) : Runnable {

    override fun run() {
        when (state) {

            0 -> {
                fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showRealtimeAttentionAndRelaxation()
            }

            1 -> {
                fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showAttentionLoading()
            }

            2 -> {
                fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.showBrainwaveLoadingCover()
            }

            3 -> {
                fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.showBrainwaveSpectrumLoadingCover()
            }

            4 -> {
                fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.showLoadingCover()
            }

            5 -> {
                fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.showHRVLoadingCover()
            }

            6 -> {
                fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showPressureLoading()
            }

            7 -> {
                fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showRelaxationLoading()
            }

            else -> {
                // Codes outside 0 to 7 throw here, when the runnable runs.
                throw IllegalStateException()

            }
        }
    }

}
