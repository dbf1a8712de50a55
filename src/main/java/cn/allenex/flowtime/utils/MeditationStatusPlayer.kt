package cn.allenex.flowtime.utils

import android.content.Context
import android.media.MediaPlayer
import cn.allenex.flowtime.R

class MeditationStatusPlayer(val context: Context) {
    /**
     * MediaPlayer.create returns null when the sound cannot be prepared.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer.create(
            context,
            R.raw.meditation_reconnect
    )

    /** Plays the raw sound [rawRes] from its start, replacing the sound playing before. */
    fun play(rawRes: Int) {
        stop()
        mediaPlayer = MediaPlayer.create(context, rawRes)
        mediaPlayer?.start()
    }

    fun stop() {
        mediaPlayer?.let {
            try {
                if (it.isPlaying) it.stop()
            } catch (e: IllegalStateException) {
                // A player that was never started cannot be stopped; it is released anyway.
            }
            it.release()
        }
        mediaPlayer = null
    }
}
