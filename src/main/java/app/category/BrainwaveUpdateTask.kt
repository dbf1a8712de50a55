/*
 * Applies one real-time EEG sample to the Brainwave-tagged view of a MeditationFragment and
 * decides whether the fragment's two loading-cover runnables should run. It records the receive
 * time in lastReceivedData as "yyyy-MM-dd HH:mm:ss" text, passes both waveforms and the five band
 * powers to the view, then sets isHeartEnabled when the largest value in each wave is 0.0 and
 * isEmotionEnabled when all band powers are zero. Unless the fragment is interrupting, each flag
 * either posts its runnable on the fragment's main handler after 3000 ms, or cancels it and hides
 * the matching cover.
 */
package app.category

import app.util.AppUtils
import cn.allenex.affectivecloudsdk.entity.RealtimeEEGData
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.MeditationBrainwaveView
import java.util.Collections

class BrainwaveUpdateTask(
    private val fragment: MeditationFragment,
    private val eegData: RealtimeEEGData?
) : Runnable {
    override fun run() {
        fragment.lastReceivedData=AppUtils.formatTimestamp(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")
        // Every setter looks the view up again by tag, so with no root view or no tagged view the
        // call is skipped; a null sample passes null to each setter.
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.setLeftBrainwave(eegData?.leftwave?:null)
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.setRightBrainwave(eegData?.rightwave?:null)
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.setAlphaWavePercent(eegData?.alphaPower?:null)
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.setBetaWavePercent(eegData?.betaPower?:null)
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.setDeltaWavePercent(eegData?.deltaPower?:null)
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.setGammaWavePercent(eegData?.gammaPower?:null)
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.setThetaWavePercent(eegData?.thetaPower?:null)
        // Both lists must be present and non-empty, which also keeps Collections.max from throwing
        // on an empty list; otherwise both flags keep their previous values and no timer changes.
        if (eegData?.leftwave?.isEmpty() == false && eegData?.rightwave?.isEmpty() == false) {
            fragment.isHeartEnabled = Collections.max(eegData?.leftwave) == 0.0 && Collections.max(
                eegData?.rightwave
            ) == 0.0
            // Null powers count as 0.0: alpha 0.0, beta null and the rest 0.0 gives true, while
            // any nonzero power gives false.
            fragment.isEmotionEnabled =
                (eegData?.alphaPower ?: 0.0) == 0.0 && (eegData?.betaPower ?: 0.0) == 0.0 && (eegData?.deltaPower ?: 0.0) == 0.0 && (eegData?.gammaPower ?: 0.0) == 0.0 && (eegData?.thetaPower ?: 0.0) == 0.0
            // While the fragment is interrupting, the flags are still updated but nothing is
            // posted, cancelled or hidden.
            if (!fragment.isInterrupting) {
                if (fragment.isHeartEnabled) {
                   fragment.mainHandler.postDelayed(fragment.brainwaveCoverRunnable, 3000)
                } else {
                   fragment.mainHandler.removeCallbacks(fragment.brainwaveCoverRunnable)
                    fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")
                        ?.hideBrainwaveLoadingCover()
                }
                if (fragment.isEmotionEnabled) {
                    fragment.mainHandler.postDelayed(fragment.brainwaveSpectrumRunnable, 3000)
                } else {
                    fragment.mainHandler.removeCallbacks(fragment.brainwaveSpectrumRunnable)
                    fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")
                        ?.hideBrainwaveSpectrumLoadingCover()
                }
            }
        }
    }
}
