/*
 * Loops one audio file by alternating two MediaPlayer instances loaded with the same file. prepare
 * builds and primes both players and records the duration. playA or playB starts one player and
 * posts its progress task on the main-thread handler, which starts the other player shortly before
 * the end. pause and stop clear the playing flags and remove the posted tasks. resume prepares
 * players again after a release and continues with the player named in lastMode. One shared
 * instance is kept in the companion object.
 */
package app.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import unnamed.PlaybackCompletionListener

class DualMediaPlayer(var context: Context) {
    var audioFile: File? = null
    var playerA: MediaPlayer? = null
    var playerB: MediaPlayer? = null
    @JvmField
    var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * -1 means no duration is known yet; the progress tasks return without re-posting until
     * prepare sets a real value.
     */
    var duration: Int? = -1
    var isPrepared = false
    @JvmField
    var progressTaskA: Runnable = ProgressTaskA(this)
    @JvmField
    var progressTaskB: Runnable = ProgressTaskB(this)
    @JvmField
    var isPlayingA = false
    @JvmField
    var isPlayingB = false
    /**
     * Set to "A" or "B" by playA and playB; resume picks B only for "B", so the empty start value
     * plays A.
     */
    var lastMode = ""

    companion object {
        @Volatile
        private var instance: DualMediaPlayer? = null
        fun getInstance(context: Context): DualMediaPlayer {
            // Once created, the instance keeps the context from the first call; contexts passed
            // later are ignored.
            if (instance == null) {
                synchronized(DualMediaPlayer::class.java) {
                    instance = DualMediaPlayer(context)
                }
            }
            return instance!!
        }

        /** The shared player, created on first use with the application context. */
        @JvmStatic
        fun getInstance(): DualMediaPlayer = getInstance(cn.allenex.flowtime.app.Application.getInstance())

        /** Replaces the shared player. */
        @JvmStatic
        fun setInstance(player: DualMediaPlayer) {
            instance = player
        }

    }

    fun prepare() {
        // Old players are released before new ones are made, so repeated prepare calls do not
        // leave earlier players holding the file.
        release()
        if (audioFile == null) {
            isPrepared = false
            isPlayingA = false
            isPlayingB = false
            return
        }
        playerA = MediaPlayer.create(context, Uri.fromFile(audioFile))
        playerB = MediaPlayer.create(context, Uri.fromFile(audioFile))
        // Starting and pausing at once leaves both players paused, so a later start() plays from
        // there.
        playerA?.start()
        playerA?.pause()
        playerB?.start()
        playerB?.pause()
        playerA?.setOnCompletionListener(PlaybackCompletionListener(0, this))
        playerB?.setOnCompletionListener(PlaybackCompletionListener(1, this))
        isPrepared = true
        // Both players hold the same file, so A's duration serves both progress tasks.
        duration = playerA?.duration
    }

    /** Plays [file] from now on: it is loaded into both players. */
    fun prepare(file: File?) {
        audioFile = file
        prepare()
    }

    fun pause() {
        try {
            isPlayingA = false
            playerA?.pause()
            handler?.removeCallbacks(progressTaskA)
            isPlayingB = false
            playerB?.pause()
            handler?.removeCallbacks(progressTaskB)
        } catch (e: java.lang.IllegalStateException) {
            isPlayingA = false
            isPlayingB = false
            isPrepared = false
        }
    }

    fun resume() {
        // Returns early while either player runs, so resume never starts a second loop.
        if (isPlayingA || isPlayingB) {
            return
        }
        if (!isPrepared) {
            prepare()
        }
        try {
            if (lastMode == "B") {
                playB()
            } else {
                playA()
            }
        } catch (e: java.lang.IllegalStateException) {
            isPlayingA = false
            isPlayingB = false
            isPrepared = false
        }
    }

    fun stop() {
        isPlayingA = false
        isPlayingB = false
        handler?.removeCallbacks(progressTaskA)
        handler?.removeCallbacks(progressTaskB)
        try {
            if (playerA != null) {
                if (isPlayingA) {
                    playerA?.stop()
                }
            }
            if (playerB != null) {
                if (isPlayingB) {
                    playerB?.stop()
                }
            }
            release()
        } catch (e: java.lang.IllegalStateException) {
            release()
        }
    }

    fun release() {
        playerA?.release()
        playerB?.release()
        // Released players cannot play: the next resume prepares them again.
        isPrepared = false
    }

    /**
     * The posted progressTaskA re-posts itself every 50 ms and hands over to B near the end.
     */
    fun playA() {
        lastMode = "A"
        isPlayingA = true
        playerA?.start()
        handler?.post(progressTaskA)
    }

    fun playB() {
        lastMode = "B"
        isPlayingB = true
        playerB?.start()
        handler?.post(progressTaskB)
    }

}
