/*
 * Applies one heart-rate reading to the meditation screen's heart view and flags. Unless the
 * fragment is interrupting, it then posts or cancels the heart-cover and HRV-cover runnables on
 * the main handler, each with a 3000 ms delay.
 */
package app.category

import android.view.View
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.MeditationHeartView

// 心率值为 0 时 3 秒后显示加载遮罩，否则立即隐藏
internal class HeartValueUpdater(
    private val fragment: MeditationFragment,
    private val heartValue: Int?
) : Runnable {
    override fun run() {
        // The flag is true only for exactly 0; null leaves it false.
        fragment.isEnabled = heartValue == 0
        // This passes null and every nonzero value, so a 0 reading never reaches the view and it
        // keeps its previous value.
        if (heartValue == null || heartValue != 0) {
            fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.apply {
                setHeartValue(heartValue)
            }
        }
        if (!fragment.isInterrupting) {
            if (fragment.isEnabled) {
                fragment.mainHandler.postDelayed(
                    fragment.heartCoverRunnable,
                    3000L
                )
            } else {
                fragment.mainHandler.removeCallbacks(fragment.heartCoverRunnable)
                fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.apply {
                    hindLoadingCover()
                }
            }
            // The HRV cover follows isTipShown, not the heart value passed in.
            if (fragment.isTipShown) {
                fragment.mainHandler.postDelayed(
                    fragment.hrvCoverRunnable,
                    3000L
                )
            } else {
                fragment.mainHandler.removeCallbacks(fragment.hrvCoverRunnable)
                fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.apply {
                    hideHRVLoadingCover()
                }
            }
        }
    }
}
