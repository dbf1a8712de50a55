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
}
