/*
 * Drives playback from the progress play button. Play logs the event, resumes playback, schedules
 * the progress updater after 50 ms and clears isPaused. Pause stops the media player and the
 * countdown chronometer, and removes pending progress updates. It does not set isPaused.
 */
package app.ui.callbacks

import android.os.SystemClock
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.view.Chronometer
import cn.allenex.flowtime.ui.view.ProgressPlayButton

/**
 * Callback for play button state changes.
 */
class MeditationPlayButtonCallback(private val activity: MeditationActivity) : ProgressPlayButton.IOnButtonStateCallback {
    override fun onPlay() {
        AppUtils.logSelectContentEvent(activity, "904", "体验 播放按钮")
        activity.resumePlayback()
        activity.progressHandler.postDelayed(activity.progressUpdater, 50)
        activity.isPaused = false
    }

    override fun onPause() {
        SystemClock.elapsedRealtime()
        activity.mediaPlayer?.pause()
        activity.findViewById<Chronometer>(R.id.tv_time_count_down).stop()
        activity.progressHandler.removeCallbacks(activity.progressUpdater)
    }
}
