/*
 * Loops playback by restarting the activity's media player each time it completes.
 */
package app.ui.callbacks

import android.media.MediaPlayer
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity

class LoopMusicCompletionListener(private val activity: MeditationBaseActivity) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        // This uses the activity's player rather than the mp argument, and does nothing if that
        // player is null.
        activity.mediaPlayer?.start()
    }
}
