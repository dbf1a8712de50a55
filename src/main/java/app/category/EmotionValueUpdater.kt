/*
 * Applies one relaxation reading to the meditation screen. It pushes the value to the emotion view
 * and sets the fragment's isHrvEnabled flag. Unless the fragment is interrupting, it then
 * schedules or cancels the relaxation-loading and realtime-attention runnables on the fragment's
 * main handler, each with a 3000 ms delay. The brainwave and HRV flags together decide the
 * attention runnable.
 */
package app.category

import android.view.View
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.MeditationEmotionView

// 放松度为 0 时 3 秒后显示加载状态，否则立即隐藏
internal class EmotionValueUpdater(
    private val fragment: MeditationFragment,
    private val relaxation: Double?
) : Runnable {
    override fun run() {
        fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.apply {
            setRealtimeRelaxation(relaxation)
        }
        // A null reading is not 0.0, so null turns isHrvEnabled off, just as any nonzero value
        // does.
        fragment.isHrvEnabled = relaxation == 0.0
        // While interrupting, only the view value and the flag change; no runnable is posted or
        // removed.
        if (!fragment.isInterrupting) {
            if (fragment.isHrvEnabled) {
                fragment.mainHandler.postDelayed(
                    fragment.relaxationLoadingRunnable,
                    3000L
                )
            } else {
                fragment.mainHandler.removeCallbacks(
                    fragment.relaxationLoadingRunnable
                )
                fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.apply {
                    hideRelaxationLoaidng()
                }
            }
            // The attention runnable is cancelled only when both flags are off; otherwise it is
            // posted again for 3000 ms later.
            if (!fragment.isBrainwaveEnabled && !fragment.isHrvEnabled) {
                fragment.mainHandler.removeCallbacks(fragment.realtimeAttentionRunnable)
                fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.apply {
                    hideRealtimeAttentionAndRelaxation()
                }
            } else {
                fragment.mainHandler.postDelayed(
                    fragment.realtimeAttentionRunnable,
                    3000L
                )
            }
        }
    }
}
