// The unguided meditation (started by UnguideStartClickListener): a countdown of the length set in the settings, the looping background sound (DualMediaPlayer) when the lesson has one, the end sound, then the exit panel and the report.
package cn.allenex.flowtime.ui.activity

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config.SettingManager
import app.player.DualMediaPlayer
import app.ui.callbacks.MeditationBaseRunnable
import app.ui.callbacks.PlayButtonCallback
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.ui.view.Chronometer
import cn.allenex.flowtime.ui.view.MeditationExitView
import cn.allenex.flowtime.ui.view.ProgressPlayButton
import com.bumptech.glide.Glide
import java.io.File

/**
 * initData reads the extras and settings and leaves the countdown paused. The first
 * startMeditation sets the play button and Chronometer going. Each tick of the Chronometer calls
 * onTick, which counts down one second. When the count reaches zero, onCountdownFinished plays the
 * end sound, and half a second later it hands over to MeditationBaseRunnable.
 */
class MeditationWithoutGuideActivity : MeditationBaseActivity() {

    /** True until the first tap on play (or the first start by the headband). */
    var isInitialPlay = true
    /**
     * Comes from the "hasSound" extra. When it is false, the shared DualMediaPlayer is never
     * touched.
     */
    var hasSound = false
    var soundFileUrl: String? = null
    var bgImageUrl: String? = null
    /** The session's length in seconds. */
    var totalSeconds = 0
    /** Seconds left of the countdown. */
    var remainingSeconds = 0
    /**
     * Created only when the countdown ends with an end sound chosen, and released in onDestroy.
     */
    private var endSoundPlayer: MediaPlayer? = null

    override fun initData() {
        hasSound = intent.getBooleanExtra("hasSound", false)
        soundFileUrl = intent.getStringExtra("soundFileUrl")
        bgImageUrl = intent.getStringExtra("bgImageUrl")
        // The defaults 43 and 0 apply when the starter sends no course or lesson id.
        categoryId = intent.getIntExtra("unguideCourseId", 43)
        lessonId = intent.getIntExtra("unguideLessonId", 0)
        lessonName = intent.getStringExtra("unguideLessonName") ?: getString(R.string.meditation_unguided)

        // Hides the views used by guided lessons and shows their unguided counterparts, including
        // a separate play button.
        findViewById<View>(R.id.lottie_bg).visibility = View.GONE
        findViewById<View>(R.id.lottie_bg_unguide).visibility = View.VISIBLE
        findViewById<View>(R.id.rl_secondary_icon).visibility = View.GONE
        findViewById<View>(R.id.rl_wave_loading).visibility = View.GONE
        findViewById<View>(R.id.ppb_play_lesson).visibility = View.GONE
        findViewById<View>(R.id.ppb_play_unguide).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_lesson_name).text = lessonName
        bgImageUrl?.let {
            val background = findViewById<ImageView>(R.id.iv_pic_bg)
            background.visibility = View.VISIBLE
            // The extra is a path, which is appended to a fixed base address.
            Glide.with(this).load("https://static.media-host.example/$it").into(background)
        }

        val settings = SettingManager.getInstance()
        // Uses customMeditationTime when the custom flag is set and meditationTime otherwise. For
        // example, 20 minutes gives totalSeconds = 1200.
        val minutes = if (settings.isCustomMeditationTime) settings.customMeditationTime else settings.meditationTime
        totalSeconds = minutes * 60
        remainingSeconds = totalSeconds
        showRemainingTime(remainingSeconds)

        if (hasSound) {
            val player = DualMediaPlayer.getInstance(Application.getInstance())
            val file = File(AppUtils.buildAudioFilePath(lessonId, lessonName))
            // The player is stopped and prepared again only if the lesson's file exists and
            // differs from the file already loaded. If the file is missing, the player keeps
            // whatever it already holds.
            if (file.exists() && player.audioFile?.absolutePath != file.absolutePath) {
                player.stop()
                player.audioFile = file
                player.prepare()
            }
            // The settings screen's preview waits for the session's start.
            player.pause()
        }

        val button = findViewById<ProgressPlayButton>(R.id.ppb_play_unguide)
        // The button's range is in milliseconds: 1200 seconds gives a maximum of 1,200,000.
        button.setMax(totalSeconds * 1000)
        button.setOnButtonStateCallback(PlayButtonCallback(this))
        button.pause()
        // The Chronometer is not started here; it first starts in onContinue after the first play.
        findViewById<Chronometer>(R.id.tv_time_count_down).setOnChronometerTickListener(
            object : Chronometer.OnChronometerTickListener {
                override fun onChronometerTick(chronometer: Chronometer) = onTick()
            })
    }

    private fun onTick() {
        // Ticks that arrive while paused or after the end do not change the count.
        if (isPaused || isMeditationFinished) return
        // Stops at zero, so the count never goes negative.
        if (remainingSeconds > 0) remainingSeconds--
        showRemainingTime(remainingSeconds)
        // Progress is the played time in milliseconds: with 1200 seconds in total and 300 left, it
        // is 900,000.
        findViewById<ProgressPlayButton>(R.id.ppb_play_unguide).setProgress((totalSeconds - remainingSeconds) * 1000f)
        // The same tick that reaches zero ends the session.
        if (remainingSeconds == 0) onCountdownFinished()
    }

    private fun onCountdownFinished() {
        // These flags make later ticks and pause or resume calls do nothing, and they make
        // showExitView treat the session as complete.
        isMeditationFinished = true
        isAudioFinished = true
        findViewById<Chronometer>(R.id.tv_time_count_down).stop()
        findViewById<ProgressPlayButton>(R.id.ppb_play_unguide).pause()
        if (hasSound) DualMediaPlayer.getInstance(Application.getInstance()).stop()
        // 0 = no end sound, 1..5 the sounds in this order.
        val endSounds = arrayOf(
            R.raw.meditation_end_celesta_course,
            R.raw.meditation_end_bell,
            R.raw.meditation_end_block,
            R.raw.meditation_end_bowl,
            R.raw.meditation_end_chime
        )
        val index = SettingManager.getInstance().meditationEndSoundIndex
        // Only indexes 1..5 play a sound, at position index - 1; for example, index 3 plays the
        // block sound. Index 0 or any value out of range stays silent.
        if (index in 1..endSounds.size) {
            // MediaPlayer.create returns null if the player cannot be created, and the safe call
            // then skips start.
            endSoundPlayer = MediaPlayer.create(this, endSounds[index - 1])
            endSoundPlayer?.start()
        }
        // Hands over after 500 ms by posting MeditationBaseRunnable on delayHandler.
        delayHandler.postDelayed(MeditationBaseRunnable(this), 500)
    }

    /** The countdown (and sound) begin; later calls only go on with the session. */
    override fun startMeditation() {
        super.startMeditation()
        // The flag must be cleared before resumeMeditation runs; otherwise onContinue would return
        // early and the countdown would never start.
        if (isInitialPlay) {
            isInitialPlay = false
            findViewById<ProgressPlayButton>(R.id.ppb_play_unguide).play()
            resumeMeditation()
        }
    }

    fun pauseMeditation() {
        // Pausing after the end is ignored.
        if (isMeditationFinished) return
        onPauseMeditation()
    }

    fun resumeMeditation() {
        if (isMeditationFinished) return
        onContinue()
    }

    override fun onPauseMeditation() {
        super.onPauseMeditation()
        findViewById<Chronometer>(R.id.tv_time_count_down).stop()
        findViewById<ProgressPlayButton>(R.id.ppb_play_unguide).pause()
        if (hasSound) DualMediaPlayer.getInstance(Application.getInstance()).pause()
    }

    override fun onContinue() {
        super.onContinue()
        // Before the first play, and after the end, the base class's onContinue runs but nothing
        // restarts here.
        if (isInitialPlay || isMeditationFinished) return
        findViewById<ProgressPlayButton>(R.id.ppb_play_unguide).play()
        findViewById<Chronometer>(R.id.tv_time_count_down).start()
        if (hasSound) DualMediaPlayer.getInstance(Application.getInstance()).resume()
    }

    /** Complete from 75 % of the set length; the disconnected state as for a guided lesson. */
    override fun showExitView() {
        val exitView = findViewById<MeditationExitView>(R.id.exit_view)
        // The panel is set up only once, even if this method is called several times.
        if (exitView.visibility == View.VISIBLE) return
        exitView.setBackground(findViewById<View>(R.id.cl_bg))
        exitView.visibility = View.VISIBLE
        val played = totalSeconds - remainingSeconds
        // The session counts as complete at 75 % of its length: with 1200 seconds, 900 played is
        // complete and 899 is not. The totalSeconds > 0 check avoids dividing by zero.
        if (isMeditationFinished || (totalSeconds > 0 && played * 1.0f / totalSeconds >= 0.75f)) {
            exitView.setState(
                if (validDataRate < 0.2f && connectedDevice != null) MeditationExitView.State.DISCONNECT
                else MeditationExitView.State.COMPLETE
            )
            exitView.addExitButtonClickListener { generateReport() }
        } else {
            exitView.setState(MeditationExitView.State.UNCOMPLETED)
            exitView.addExitButtonClickListener {
                // An unfinished session closes without a report.
                AppUtils.showToast(this, "Meditation didn't finish, no report generate.")
                finish()
            }
        }
    }

    /**
     * Seconds actually played. It does not count down while paused because onTick skips those
     * ticks.
     */
    override fun meditationSeconds(): Int = totalSeconds - remainingSeconds

    override fun stopMeditation() {
        super.stopMeditation()
        // The player is a single shared instance held on the Application, so it is stopped here or
        // its sound would go on after the session.
        if (hasSound) DualMediaPlayer.getInstance(Application.getInstance()).stop()
    }

    override fun onDestroy() {
        if (hasSound) DualMediaPlayer.getInstance(Application.getInstance()).stop()
        // The end-sound player is released even if it is still playing.
        endSoundPlayer?.release()
        endSoundPlayer = null
        super.onDestroy()
    }
}
