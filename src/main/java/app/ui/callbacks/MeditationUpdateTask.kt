/*
 * Applies one realtime biodata sample to a meditation session. It stamps the last update time and
 * restarts session timing on the first EEG sample after needsReset. If a meditation fragment
 * exists, it updates that fragment with heart rate, tip state, brainwave data and signal quality.
 * Finally it appends the EEG quality to the activity's history. Heart and brainwave updates are
 * posted to the fragment's UI thread, while the fragment's flags and handler callbacks are changed
 * directly here.
 */
package app.ui.callbacks

import app.util.AppUtils
import kotlin.math.roundToInt

import app.category.BrainwaveUpdateTask
import app.category.HeartValueUpdater

import cn.allenex.affectivecloudsdk.entity.RealtimeBioData
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.MeditationHeartView

class MeditationUpdateTask(
    val activity: MeditationBaseActivity,
    val bioData: RealtimeBioData?
) : Runnable {
    override fun run() {
        var fragment: MeditationFragment?
        activity.lastUpdateTime = System.currentTimeMillis()
        // The reset waits for EEG data, so the quality history and start time begin with the first
        // sample that carries EEG.
        if (bioData?.realtimeEEGData != null && activity.needsReset) {
            activity.qualityHistory.clear()
            activity.startTime = System.currentTimeMillis()
            activity.uploadData.startTime = AppUtils.formatUtcTimestamp(activity.startTime!!)
            activity.needsReset = false
        }
        fragment = activity.meditationFragment
        if (fragment != null) {
            val value = bioData?.realtimeHrData?.hr?.toInt()
            if (value != null) {
                fragment.activity?.runOnUiThread(HeartValueUpdater(fragment, value))
            }
        }

        fragment = activity.meditationFragment
        if (fragment != null) {
            val heartRate = bioData?.realtimeHrData?.hr
            if (heartRate != null) {
                // A heart rate of exactly 0.0 marks the tip as shown, and the cover runnable is
                // posted for 3 s later. Any nonzero rate cancels that runnable and hides the
                // loading cover. Neither step runs while the fragment is interrupting.
                fragment.isTipShown = heartRate == 0.0
                if (heartRate != 0.0) {
                    fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.apply {
                        val hrv = heartRate.roundToInt()
                        setHrv(hrv)
                    }
                }
                if (!fragment.isInterrupting) {
                    if (fragment.isTipShown) {
                        fragment.mainHandler.postDelayed(fragment.hrvCoverRunnable, 3000)
                    } else {
                        fragment.mainHandler.removeCallbacks(fragment.hrvCoverRunnable)
                        fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")
                            ?.hideHRVLoadingCover()
                    }
                }
            }
        }
        fragment = activity.meditationFragment
        if (fragment != null) {
            fragment.activity?.runOnUiThread(BrainwaveUpdateTask(fragment, bioData?.realtimeEEGData))
        }

        fragment = activity.meditationFragment
        if (fragment != null) {
            val quality = bioData?.realtimeEEGData?.quality
            synchronized(fragment) {
                var condition = true
                if (quality != null) {
                    // Quality 2 or more clears the bad flag and cancels the pending check. Below
                    // 2, the signal is marked bad and the check is scheduled for 30 s later, but
                    // only while paused and not already marked bad.
                    if (quality >= 2) {
                        fragment.isSignalBad = false
                        fragment.mainHandler.removeCallbacks(fragment.connectionCheckRunnable)
                    } else if (fragment.isPaused && !fragment.isSignalBad) {
                        condition = false
                    }
                    if (!condition) {
                        fragment.isSignalBad = true
                        fragment.mainHandler.postDelayed(fragment.connectionCheckRunnable, 30000)
                    }
                    quality.toDouble()
                }
            }
        }

        val hasEEGQuality = bioData?.realtimeEEGData?.quality != null
        if (hasEEGQuality)
            activity.qualityHistory.add(bioData!!.realtimeEEGData!!.quality!!)
    }
}
