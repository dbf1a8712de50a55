/*
 * Downloads a lesson's audio into a size-capped cache, plays it once the download completes, and
 * drives a countdown, a progress button and an exit screen around that playback. initData reads
 * the intent extras, trims the cache, builds audioPath, loads the user's favorites and starts the
 * download. downloadListener.completed then builds the MediaPlayer, and its prepared listener
 * starts the audio, the countdown and the 50 ms progress polling; its completion listener stops
 * them and plays an optional end sound. The isPrepared, isPreparing and isAudioFinished flags are
 * shared between that path and resumePlayback, and likeBtnOnclick keeps the favorites in step
 * before sending them through saveUserGoal.
 */
package cn.allenex.flowtime.ui.activity

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import app.config.SettingManager as SettingStore
import app.player.ErrorHandler
import app.ui.callbacks.MeditationBaseRunnable
import app.ui.callbacks.MeditationGoalCallback
import app.ui.callbacks.MeditationPlayButtonCallback
import app.util.AppUtils

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter
import cn.allenex.flowtime.ui.view.Chronometer
import cn.allenex.flowtime.ui.view.MeditationExitView
import cn.allenex.flowtime.ui.view.ProgressPlayButton
import cn.allenex.flowtime.ui.view.WaveLoadingView

import com.google.firebase.analytics.FirebaseAnalytics

import eightbitlab.com.blurview.RenderScriptBlur

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadHelper

import java.io.File
import java.io.IOException
import java.net.UnknownHostException

import unnamed.MeditationLikeClickListener
import kotlinx.android.synthetic.main.activity_meditation.*

class MeditationActivity : MeditationBaseActivity() {
    // Set from the prepared player's duration in whole seconds; integer division truncates, so
    // 90,500 ms becomes 90. resumePlayback reuses it to restart the countdown after the audio has
    // finished.
    private var audioDurationSeconds = 0

    private val start_now = SystemClock.elapsedRealtime()
    // Created only when a lesson completes and an end sound is selected; onDestroy stops and
    // releases it.
    private var endSoundPlayer: MediaPlayer? = null
    // Set to the elapsed-realtime clock when the audio completes.
    private var pauseTime: Long? = null

    // The order matters here: audioPath must be built before the download task is given its path,
    // and it is read again by the completed callback. A missing lessonName extra throws at the !!
    // below, while a missing lessonId defaults to 0 and a missing categoryId to -1.
    override fun initData() {
        lottie_bg.visibility = View.VISIBLE
        lottie_bg_unguide.visibility = View.GONE
        // The window's decor background is passed to the blur view as its frame clear drawable.
        var backgroundDrawable: Drawable = window.decorView.background
        blur_View.setOverlayColor(
            resolveColor(
                R.color.common_blur_bg_lesson_light,
                R.color.common_blur_bg_lesson_dark
            )
        )
        blur_View
            .setupWith(root)
            .setFrameClearDrawable(backgroundDrawable)
            .setBlurRadius(25f)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setBlurAutoUpdate(true)
        blur_View.clipToOutline = false
        urlFile = intent.getStringExtra("lessonFileUrl")
        lessonName = intent.getStringExtra("lessonName")!!
        lessonId = intent.getIntExtra("lessonId", 0)
        categoryId = intent.getIntExtra("categoryId", -1)
//      音频缓存上限 500M
        val cacheDir = AppUtils.getAudioDirectory()
        val cachePath: File = File(cacheDir)
        if (!cachePath.exists()) {
            cachePath.mkdirs()
        }
        // Deletes the least recently modified file until the directory holds at most 500 MiB after
        // integer division. For example, 500 MiB plus a few KiB truncates to 500 and is kept,
        // while 501 MiB removes the oldest file and checks again.
        while (AppUtils.directorySize(cachePath) / 1024 / 1024 > 500) {
            if (cachePath.exists()) {
                val files: Array<File> = cachePath!!.listFiles()
                if (files.size > 0) {
                    var cachefile: File = files[0]
                    // Picks the file with the smallest lastModified; on a tie, the one earlier in
                    // the listing is kept.
                    files.forEach { file ->
                        if (file.lastModified() < cachefile.lastModified()) {
                            cachefile = file
                        }
                    }
                    cachefile.delete()
                }
            }
        }
        // Only spaces are removed from the lesson name. For example, lessonId 12 and name "Deep
        // Sleep" give "<cacheDir>/12_DeepSleep.mp3".
        audioPath =
            cacheDir + "/" + lessonId + "_" + lessonName.replace(
                " ",
                ""
            ) + ".mp3"
        rl_secondary_icon.visibility = View.VISIBLE
        iv_like.visibility = View.VISIBLE
        anim_like.visibility = View.GONE
        // userGoalDao is nullable, so a missing DAO or a missing record leaves userGoal and
        // favoriteLessonIds null and the like icon in its unliked state.
        userGoal = userGoalDao?.findByUser(SettingStore.getInstance().userId)

        // The list form is used when present; otherwise the comma string is parsed with empty
        // pieces dropped, so ",3,7" becomes [3, 7]. A non-numeric piece makes toInt throw. A liked
        // lesson shows the animation at its last frame instead of the outline icon.
        userGoal?.run {
            favoriteLessonIds = this.favoriteLessons
            if (favoriteLessonIds == null) {
                val idString = this.favoriteLessonsString
                val ids = idString?.split(",")
                        ?.filter {
                            it != ""
                        }
                        ?.map {
                            it.toInt()
                        }
                favoriteLessonIds = ids ?: emptyList()
            }
            if (favoriteLessonIds!!.contains(lessonId)) {
                anim_like.progress = 1.0f
                anim_like.visibility = View.VISIBLE
                iv_like.visibility = View.GONE
            } else {
                anim_like.visibility = View.GONE
                iv_like.visibility = View.VISIBLE
            }
        }

        // The two listeners differ only in their first argument: 0 for the outline icon and 1 for
        // the animation view.
        iv_like.setOnClickListener(MeditationLikeClickListener(0, this))
        anim_like.setOnClickListener(MeditationLikeClickListener(1, this))

        // setup must run before getImpl is used; onDestroy checks FileDownloadHelper.getAppContext
        // before calling pauseAll.
        FileDownloader.setup(this)
        val url = "https://static.lessons-cdn.example/${urlFile}"
        com.orhanobut.logger.Logger.d("audio file url is $url")
        val task = FileDownloader.getImpl().create(
            url
        )
        task.setPath(audioPath)
        task.setListener(downloadListener)
        task.start()
        // The play button stays paused until the prepared listener in downloadListener calls play.
        ppb_play_lesson.visibility = View.VISIBLE
        ppb_play_unguide.visibility = View.GONE

        findViewById<ProgressPlayButton>(R.id.ppb_play).setOnButtonStateCallback(MeditationPlayButtonCallback(this))
        findViewById<ProgressPlayButton>(R.id.ppb_play).pause()
        val meditationGoalCallback = MeditationGoalCallback(this)
        // The presenter's view is the goal callback; saveUserGoal sends updates through this
        // presenter, and onDestroy disposes it.
        userGoalPresenter = UserGoalPresenter(Application.getInstance())
        userGoalPresenter?.initCompositeDisposable()
        userGoalPresenter?.view = meditationGoalCallback
    }

    // Toggles the current lesson's favorite state in memory and in whichever stored form the goal
    // uses: the list when it is non-empty, otherwise favoriteLessonsString. When the lesson is
    // already liked and lessonId is -1, only a toast is shown and it stays liked.
    private fun likeBtnOnclick() {
        AppUtils.logSelectContentEvent(this, "903", "体验 喜欢")
        if (favoriteLessonIds?.contains(lessonId) == true) {
            when (lessonId) {
                -1 -> {
                    Toast.makeText(
                        this@MeditationActivity,
                        R.string.custom_lesson_long_text,
                        Toast.LENGTH_LONG
                    )
                            .show()
                }
                else -> {
                    iv_like.visibility = View.VISIBLE
                    anim_like.visibility = View.GONE
                    // When the last favorite is removed, the string form is cleared to "".
                    // Otherwise the pieces equal to the id are dropped and the rest rejoined, so
                    // ",3,7" without 7 gives ",3", with its leading empty piece kept.
                    favoriteLessonIds = favoriteLessonIds?.filter { it != lessonId }
                    if (this.userGoal?.favoriteLessons == null || this.userGoal?.favoriteLessons?.isEmpty() == true) {
                        if (favoriteLessonIds!!.isEmpty()) {
                            this@MeditationActivity.userGoal?.favoriteLessonsString =
                                    ""
                            saveUserGoal(this@MeditationActivity.userGoal)
                        } else {
                            com.orhanobut.logger.Logger.d("favoriteLessonsString dislike is input ${this@MeditationActivity.userGoal?.favoriteLessonsString?.replace(
                                "," +
                                        lessonId,
                                "")}")
                            // Removes the id piece that the like branch appends as ",id".
                            this@MeditationActivity.userGoal?.favoriteLessonsString =
                                    this@MeditationActivity.userGoal?.favoriteLessonsString?.split(",")
                                            ?.filter { it != lessonId.toString() }
                                            ?.joinToString(",")
                            saveUserGoal(this@MeditationActivity.userGoal)
                        }
                    } else {
                        val userFavoriteLessons =
                                this@MeditationActivity.userGoal?.favoriteLessons
                        userFavoriteLessons?.remove(lessonId)
                        saveUserGoal(this@MeditationActivity.userGoal)
                    }
                }
            }
        } else {
            // When liking, the id is appended in memory first, so favoriteLessonIds already holds
            // it when saveUserGoal falls back to that list.
            iv_like.visibility = View.INVISIBLE
            anim_like.visibility = View.VISIBLE
            favoriteLessonIds = favoriteLessonIds.orEmpty() + lessonId
            anim_like.playAnimation()
            // The listener pins the animation at its final frame and removes itself, so each tap
            // leaves exactly one listener that fires once.
            anim_like.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    anim_like.visibility = View.VISIBLE
                    iv_like.visibility = View.INVISIBLE
                    anim_like.progress = 1.0f
                    com.orhanobut.logger.Logger.d("onAnimationEnd")
                    anim_like.removeAnimatorListener(this)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            if (this.userGoal?.favoriteLessons == null || this.userGoal?.favoriteLessons?.isEmpty() == true) {
                com.orhanobut.logger.Logger.d("favoriteLessonsString is input ${this.userGoal?.favoriteLessonsString?.plus(
                    "," + lessonId)}")
                // Appends ",id", so "3" becomes "3,7"; a null string stays null because of the
                // safe call.
                this.userGoal?.favoriteLessonsString = this.userGoal?.favoriteLessonsString?.plus(
                    "," + lessonId)
                saveUserGoal(this@MeditationActivity.userGoal)
            } else {
                val userFavoriteLessons = this.userGoal?.favoriteLessons
                userFavoriteLessons?.add(lessonId)
                saveUserGoal(this@MeditationActivity.userGoal)
            }
        }
    }

    // The callbacks run only for the task started in initData. progress reports a fraction, so 512
    // of 2048 bytes shows 0.25.
    private val downloadListener: FileDownloadListener = object : FileDownloadListener() {
        override fun warn(task: BaseDownloadTask?) {

        }

        // A new player reads the cached file at audioPath. When skipAutoPrepare is set,
        // preparation waits for resumePlayback, which calls prepareAsync because isPrepared is
        // still false.
        override fun completed(task: BaseDownloadTask?) {
            findViewById<RelativeLayout>(R.id.rl_wave_loading).visibility = View.GONE
            findViewById<ProgressPlayButton>(R.id.ppb_play).visibility = View.VISIBLE
            mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setDataSource(this@MeditationActivity.audioPath)
            // The prepared listener marks the player prepared and starts the audio, the countdown
            // from its duration, and progress polling 50 ms later.
            mediaPlayer?.setOnPreparedListener {
                this@MeditationActivity.isPreparing = false
                this@MeditationActivity.isPrepared = true
                mediaPlayer?.start()
                findViewById<ProgressPlayButton>(R.id.ppb_play).play()
                audioDurationSeconds = it.duration / 1000
                startCountdown(audioDurationSeconds)
                progressHandler.postDelayed(progressUpdater, 50)
            }
            // On completion the listener marks both finished flags, stops polling and the
            // chronometer, and shows 0 remaining. It then plays the chosen end sound and posts
            // MeditationBaseRunnable 500 ms later.
            mediaPlayer?.setOnCompletionListener {
                isMeditationFinished = true
                isAudioFinished = true
                progressHandler.removeCallbacks(progressUpdater)
                findViewById<ProgressPlayButton>(R.id.ppb_play).pause()
                findViewById<ProgressPlayButton>(R.id.ppb_play).setProgress(0f)
                tv_time_count_down.stop()
                this@MeditationActivity.showRemainingTime(0)
                pauseTime = SystemClock.elapsedRealtime()
                val endSounds = arrayOf(
                    R.raw.meditation_end_celesta_course,
                    R.raw.meditation_end_bell,
                    R.raw.meditation_end_block,
                    R.raw.meditation_end_bowl,
                    R.raw.meditation_end_chime
                )
                val endSoundIndex = SettingStore.getInstance().meditationEndSoundIndex
                // 0 means no end sound, otherwise the setting is 1-based
                if (endSoundIndex != 0) {
                    // The setting is 1-based, so a value of 2 gives position 1 and plays
                    // meditation_end_bell.
                    val soundPosition = endSoundIndex - 1
                    if (soundPosition >= 0) {
                        endSoundPlayer = MediaPlayer.create(this@MeditationActivity, endSounds[soundPosition])
                        endSoundPlayer?.start()
                    }
                }
                delayHandler.postDelayed(MeditationBaseRunnable(this@MeditationActivity), 500)
            }
            if (!skipAutoPrepare) {
                mediaPlayer?.prepareAsync()
            }
        }

        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        // An UnknownHostException shows nothing. Any other throwable is turned into a message by
        // ErrorHandler, and a null error shows a fixed text.
        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            if (e != null) {
                if (e is UnknownHostException) {
                } else {
                    AppUtils.showToast(
                        this@MeditationActivity,
                        ErrorHandler.getInstance(Application.getInstance()).mapError(e).message
                    )
                }
            } else {
                AppUtils.showToast(this@MeditationActivity, "Audio download failed!")
            }
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            findViewById<WaveLoadingView>(R.id.wlv_download_loading).setProgress(soFarBytes * 1.0f / totalBytes)
        }
    }

    // Shows f seconds and sets the button maximum to f*1000, so it matches the millisecond
    // positions fed by progressUpdater. Each chronometer tick lowers count by one and stops at 0;
    // with f = 90, three ticks show 87.
    fun startCountdown(f: Int) {

        showRemainingTime(f)
        var count = f
        findViewById<ProgressPlayButton>(R.id.ppb_play).setMax(f * 1000)
        tv_time_count_down.setOnChronometerTickListener(object : Chronometer.OnChronometerTickListener {
            override fun onChronometerTick(cArg: Chronometer) {
                if (count > 0) {
                    --count
                    this@MeditationActivity.showRemainingTime(count)
                }
                return
            }
        })
        tv_time_count_down.start()
    }

    // Reposts itself every 50 ms until removeCallbacks runs, on completion or in onDestroy. With
    // no player it resets the progress to 0.
    val progressUpdater = object : Runnable {
        override fun run() {
            val current = mediaPlayer
            if (current == null) {
                findViewById<ProgressPlayButton>(R.id.ppb_play).setProgress(0f)
            } else {
                findViewById<ProgressPlayButton>(R.id.ppb_play).setProgress(current.currentPosition.toFloat())
            }
            progressHandler.postDelayed(
                this,
                50
            )
        }
    }

    // Pausing stops the audio, the chronometer, the button and sessionController together, so the
    // countdown does not run while the audio is paused.
    override fun onPauseMeditation() {
        this.isPaused = true
        SystemClock.elapsedRealtime()
        mediaPlayer?.pause()
        tv_time_count_down.stop()
        findViewById<ProgressPlayButton>(R.id.ppb_play).pause()
        sessionController.pause()
    }

    // Once the audio has finished, only sessionController is resumed; the player and button are
    // left as they are.
    override fun onContinue() {
        this.isPaused = false
        if (!isAudioFinished) {
            resumePlayback()
            findViewById<ProgressPlayButton>(R.id.ppb_play).play()
        }
        sessionController.resume()
    }

    // Runs when the exit button is pressed: steps 1 and 2 both generate the report, step 0 shows a
    // toast and finishes the activity, and any other value does nothing.
    class ExitAction: () -> Unit {
        private var activity: MeditationActivity? = null
        private var step = 0
        constructor(step: Int, activity: MeditationActivity) {
            this.step = step
            this.activity = activity

        }

        override fun invoke() {
            activity?.run {
                when (step) {
                    2 -> {
                        generateReport()
                    }
                    1 -> {
                        generateReport()
                    }
                    0 -> {
                        AppUtils.showToast(
                            this@run,
                            "Meditation didn't finish, no report generate."
                        )
                        finish()
                    }

                }
            }
        }

    }


    // Does nothing if there is no player, the player is already playing, or a prepare is in
    // progress. If the player is unprepared, it starts an async prepare, and the prepared listener
    // then starts playback; an exception from prepareAsync ends the method quietly. A prepared
    // player restarts, and so does the countdown: from the full duration after the audio has
    // finished, otherwise from where the chronometer stopped.
    fun resumePlayback() {
        mediaPlayer?.takeIf { !it.isPlaying }?.also {
            if (isPreparing) {
                return@also
            }
            if (!isPrepared) {
                isPreparing = true
                try {
                    mediaPlayer?.prepareAsync()
                } catch (e: Exception) {
                    return
                }
            } else {
                mediaPlayer?.start()
                if (isAudioFinished) {
                    startCountdown(audioDurationSeconds)
                } else {
                    tv_time_count_down.start()
                }
            }
        }
    }

    // Progress polling is removed before the player is stopped and released, so progressUpdater
    // does not read a released player afterwards.
    override fun onDestroy() {
        // Pause all running downloads if the downloader has been set up
        if (FileDownloadHelper.getAppContext() != null) {
            FileDownloader.getImpl().pauseAll()
        }
        userGoalPresenter?.disposeCompositeDisposable()
        endSoundPlayer?.stop()
        endSoundPlayer?.release()
        progressHandler?.removeCallbacks(progressUpdater)

        mediaPlayer?.stop()
        mediaPlayer?.release()
        super.onDestroy()
    }

    fun saveUserGoal(userTempGoal: UserGoalEntity?) {
        // A null goal sends nothing. Only the list form of favorites is sent, taken from
        // favoriteLessonIds when the goal's list is empty; favoriteLessonsString is not part of the update.
        val user_goal_entity = userTempGoal ?: return
        val userGoalPutEntity = UserGoalPutEntity(
            user_goal_entity.meditationGoal,
            user_goal_entity.coherenceGoal,
            user_goal_entity.categoryPreference,
            user_goal_entity.favoriteLessons?.takeIf { it.isNotEmpty() }
                    ?: favoriteLessonIds?.let { ArrayList(it) }
        )
        // If userGoalPresenter is null, nothing is sent; otherwise the update is keyed by the
        // goal's id.
        userGoalPresenter?.updateUserTrainingGoal(user_goal_entity.id, userGoalPutEntity)
    }

    override fun onResume() {
        super.onResume()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.setCurrentScreen(this, "体验界面", null /* class override */)

    }

    private var userGoalPresenter: UserGoalPresenter? = null
    // Returns early while the exit view is already showing. Finished audio, or audio at least 75%
    // played, counts as complete; 45,000 of 60,000 ms gives exactly 0.75 and qualifies. Among
    // those, a valid data rate under 0.2 with a connected device gives DISCONNECT, and anything
    // else gives COMPLETE. With no player, the state is always UNCOMPLETED.
    override fun showExitView() {
        AppUtils.logSelectContentEvent(this, "902", "体验 结束体验")
        if (exit_view.visibility == View.VISIBLE) {
            return
        }
        exit_view.setBackground(cl_bg)
        exit_view.visibility = View.VISIBLE
        mediaPlayer?.run {
            if (isMeditationFinished || currentPosition * 1.0f / duration >= 0.75) {
                if (validDataRate < 0.2f && connectedDevice != null) {
                    exit_view.setState(MeditationExitView.State.DISCONNECT)
                    exit_view.addExitButtonClickListener(ExitAction(
                        1,
                        this@MeditationActivity
                    ))
                } else {
                    exit_view.setState(MeditationExitView.State.COMPLETE)
                    exit_view.addExitButtonClickListener(ExitAction(
                        2,
                        this@MeditationActivity
                    ))
                }
                return
            }
        }
        exit_view.setState(MeditationExitView.State.UNCOMPLETED)
        exit_view.addExitButtonClickListener(ExitAction(
            0,
            this@MeditationActivity
        ))
    }

    var userGoal: UserGoalEntity? = null
    var favoriteLessonIds: List<Int>? = null

    // isPrepared and isPreparing are set by the prepared listener and by resumePlayback; they keep
    // prepareAsync from being called on a player that is already prepared or still preparing.
    var isPrepared = false
    var isPreparing = false
    var isStarted = false
    // Assigned in initData before the download starts; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var audioPath: String

}
