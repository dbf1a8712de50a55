/*
 * Runnable that reacts to one attention reading for a MeditationFragment. A reading of exactly 0.0
 * sets isBrainwaveEnabled and posts attentionLoadingRunnable after 3000 ms; any other value
 * removes pending posts of it and hides the attention loading on the Emotion-tagged view.
 */
package app.category

import android.view.View
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.MeditationEmotionView

class EmotionUpdateTask(private val fragment: MeditationFragment, private val attentionValue: Double?) : Runnable {
    override fun run() {
        // Null does not equal 0.0, so a missing reading is handled like a nonzero one.
        fragment.isBrainwaveEnabled = attentionValue == 0.0
        if (!fragment.isInterrupting) {
            if (fragment.isBrainwaveEnabled) {
                fragment.mainHandler.postDelayed(fragment.attentionLoadingRunnable, 3000)
            } else {
                fragment.mainHandler.removeCallbacks(fragment.attentionLoadingRunnable)
                fragment.rootView?.apply {
                    (findViewWithTag<MeditationEmotionView>("Emotion"))?.apply {
                        hideAttentionLoaidng()
                    }
                }
            }
        }
    }
}
