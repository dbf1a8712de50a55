// Base of the meditation screens (guided MeditationActivity, unguided MeditationWithoutGuideActivity): layout activity_meditation, the headband's data, the affective-cloud service, the live-data sheet, the contact check, the session's state, its report file, record and upload, then the report screen.
package cn.allenex.flowtime.ui.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.affective.cloud.AffectiveCloudConnection
import app.affective.cloud.BioDataReportCallback
import app.affective.cloud.CloseCallback
import app.category.EditDoneClick
import app.category.MeditationOrderDragListener
import app.category.MeditationTimerRunnable
import app.config.SettingManager
import app.core.ble.device.BleDeviceManager
import app.meditation.upload.MeditationReport
import app.meditation.upload.MeditationSyncManager
import app.meditation.upload.UploadManager
import app.player.Logger
import app.report.model.ReportMeditationDataEntity
import app.ui.adapter.TextEditAdapter
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.BytesCallback
import app.ui.callbacks.HeartRateHandler
import app.ui.callbacks.MeditationChildListListener
import app.ui.callbacks.MeditationScrollListener
import app.ui.callbacks.SensorDataHandler
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.service.AffectiveCloudService
import cn.allenex.flowtime.ui.view.Chronometer
import cn.allenex.flowtime.ui.view.LoadingDialog
import cn.allenex.flowtime.ui.view.MeditationExitView
import cn.allenex.flowtime.ui.view.SensorCheckAnimateLayout
import cn.allenex.flowtime.ui.view.scrolllayout.ScrollLayout
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityFlagCallback
import unnamed.MeditationBaseClickListener
import unnamed.SensorCheckClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

/**
 * Subclasses supply initData and drive playback through startMeditation, onPauseMeditation,
 * onContinue, initViews and startTimer; this base owns the headband listeners, the cloud binding
 * and the single save path that ends in the report screen.
 */
abstract class MeditationBaseActivity : BaseThemedActivity() {

    /**
     * The session with the headband's data: started when the affective cloud is ready, paused and
     * resumed with the player, stopped when the data is interrupted, finished at the end. Its
     * interruptions go to UploadManager, which the report pads with zeros.
     */
    inner class SessionController {
        /** When the first start came (0 = never). */
        var startMillis = 0L
            private set
        /** When the session finished (0 = still going). */
        var endMillis = 0L
            private set
        /**
         * Being inner, the controller writes the screen's needsReset and lastSendTime and reaches
         * affectiveCloudConnection. isRunning is true from startMeditation until stop or finish;
         * isMeditationStarted reads it.
         */
        var isRunning = false
            private set
        var isPaused = false
            private set
        /** Time spent paused by the user, in ms. */
        var pausedMillis = 0L
            private set
        /**
         * Set by pause; resume subtracts it from the current time to add the paused span.
         */
        private var pausedAt = 0L

        /**
         * Ignored once finished. Only the first call stamps startMillis and asks for the reset; a
         * later call, after stop, only restarts the upload under the same "session" key and marks
         * the session running.
         */
        fun startMeditation() {
            if (endMillis != 0L) return
            if (startMillis == 0L) {
                startMillis = System.currentTimeMillis()
                // The first EEG sample restarts the quality history and the data's start time.
                needsReset = true
                Logger.getInstance().log("Meditation session start")
            }
            UploadManager.getInstance().startUpload("session")
            isRunning = true
        }

        fun pause() {
            // A second pause, or a pause after finish, changes nothing.
            if (isPaused || endMillis != 0L) return
            isPaused = true
            pausedAt = System.currentTimeMillis()
            // The cloud's socket is closed if the pause lasts 15 s (BytesCallback).
            lastSendTime = pausedAt
            // The "pause" key pairs this stop with the startUpload in resume.
            UploadManager.getInstance().stopUpload("pause")
        }

        fun resume() {
            if (!isPaused) return
            isPaused = false
            // Example: paused at 10,000 ms and resumed at 25,000 ms adds 15,000 ms to
            // pausedMillis.
            pausedMillis += System.currentTimeMillis() - pausedAt
            // Cleared so the 15 s socket close no longer counts from the pause.
            lastSendTime = null
            UploadManager.getInstance().startUpload("pause")
            val connection = affectiveCloudConnection
            // A pause that closed the socket: reopen the same cloud session.
            if (connection?.binder?.cloudManager?.mApi != null && !connection.isSocketOpen()) {
                connection.restoreAffectiveCloud(4)
            }
        }

        fun stop() {
            // Only a running session stops; startMillis is kept, so a later startMeditation goes
            // on with the same session instead of starting a new one.
            if (!isRunning) return
            isRunning = false
            UploadManager.getInstance().stopUpload("session")
        }

        fun finish() {
            if (endMillis != 0L) return
            // Resuming first adds the pause up to now to pausedMillis and restarts the "pause"
            // upload before the end is stamped.
            if (isPaused) resume()
            // A non-zero endMillis blocks every later start, pause and finish.
            endMillis = System.currentTimeMillis()
            isRunning = false
        }
    }

    // ---- the lesson ----
    var urlFile: String? = null
    var lessonName: String = ""
    var lessonId: Int = 0
    /**
     * -1 means no category; saveSession stores 0 for any value that is not positive.
     */
    var categoryId: Int = -1
    /**
     * Set in onCreate; saveSession reads the user's goals from it.
     */
    var userGoalDao: UserGoalDao? = null
    var mediaPlayer: MediaPlayer? = null

    // ---- playback state (set by the subclasses) ----
    var isMeditationFinished = false
    var isAudioFinished = false
    /**
     * The screen's own pause flag, separate from the controller's; onPauseMeditation and
     * onContinue set both.
     */
    var isPaused = false
    var skipAutoPrepare = false

    /**
     * Three main-thread handlers: handler carries the report timeout, delayHandler the exit panel,
     * progressHandler the subclasses' progress; stopMeditation clears the last two and onDestroy
     * all three.
     */
    val handler = Handler(Looper.getMainLooper())
    val progressHandler = Handler(Looper.getMainLooper())
    val delayHandler = Handler(Looper.getMainLooper())

    val sessionController = SessionController()
    var affectiveCloudConnection: AffectiveCloudConnection? = null
    var meditationFragment: MeditationFragment? = null
    var loadingDialog: LoadingDialog? = null
    var reportMeditationData: ReportMeditationDataEntity? = null

    // ---- the headband's data (stamped by BytesCallback, HeartRateHandler, MeditationUpdateTask) ----
    @JvmField
    val bleHelper: BleDeviceManager = BleDeviceManager.getInstance(Application.getInstance())
    var recordTime: String = ""
    var lastHeartRateTime: String = ""
    /**
     * Null while not paused; pause sets it to the pause time.
     */
    var lastSendTime: Long? = null
    var lastUpdateTime: Long = 0
    /**
     * Set by the first startMeditation only.
     */
    var needsReset = false
    /** EEG quality (0..4) of each analysed window. */
    val qualityHistory = ArrayList<Int>()
    /** When the first EEG window of the session arrived. */
    var startTime: Long? = null
    /** The session's bio-data record, filled when the report is saved. */
    val uploadData = MeditationEntity()

    // ---- contact check and headband flags (also used from Java) ----
    @JvmField
    var sensorCheckVisible = false
    @JvmField
    var sensorChecked = false
    @JvmField
    var connectFinished = false
    @JvmField
    var needReconnect = false
    @JvmField
    var bleGuideShown = false
    var sensorChecking = false
    var cardSwitched = false
    /**
     * Reset with cardSwitched each time the contact check opens.
     */
    var stableCount = 0

    /** Share of the EEG windows whose quality was at least 2; 0 with none. */
    val validDataRate: Float
        get() = if (qualityHistory.isEmpty()) 0f else qualityHistory.count { it >= 2 } * 1f / qualityHistory.size

    /** MAC address of the connected headband, null without one. */
    val connectedDevice: Any?
        get() = bleHelper.getConnectedMac()

    /** The session runs (headband data counted). */
    val isMeditationStarted: Boolean
        get() = sessionController.isRunning

    /** The report did not arrive in time: save what there is. */
    val pendingAction = Runnable {
        // completeReport returns null unless all seven sections arrived, so a partial report saves
        // the record without bio data.
        Logger.getInstance().log("AffectiveCloud report timed out")
        saveSession(completeReport())
    }

    /** Run a moment after a session's end: shows the exit panel. */
    val delayedAction = Runnable { showExitView() }

    /**
     * Fallback start of the record when no session or meditation start was stamped.
     */
    private var createdAt = 0L
    /**
     * Stamped by the first startMeditation only; it is the preferred record start.
     */
    private var meditationStartMillis = 0L
    /**
     * Guards saveSession, which both the report and the timeout can call.
     */
    private var sessionSaved = false
    /**
     * Guards stopMeditation and stops onAffectiveCloudBound from opening a cloud session after the
     * end.
     */
    private var stopped = false
    /**
     * Holds the result of bindService, so onDestroy unbinds only a service that was bound.
     */
    private var cloudBound = false
    /**
     * The listener objects live in fields so onDestroy and releaseSensors remove the very
     * instances added in onCreate.
     */
    private val bytesCallback = BytesCallback(this)
    private val heartRateHandler = HeartRateHandler(this)
    private val sensorDataHandler = SensorDataHandler(this)
    private val connectFlag = ActivityFlagCallback(0, this)
    private val disconnectFlag = ActivityFlagCallback(1, this)
    private var dataEditTouchHelper: ItemTouchHelper? = null
    /**
     * A property, not a method reference, so that the same instance is added and removed.
     * runOnUiThread moves the work to the main thread; the contact check opens only once per
     * screen and never while finishing.
     */
    private val onHeadbandConnected: (String) -> Unit = {
        runOnUiThread {
            needReconnect = false
            if (!sensorChecked && !isFinishing) promptSensorCheck()
        }
    }

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation)
        configureStatusBar(false)
        // The fallback start of the record; see recordStartMillis.
        createdAt = System.currentTimeMillis()
        // UploadManager is a shared instance, so the previous screen's upload state and
        // interruptions are cleared for this session.
        UploadManager.getInstance().reset()
        userGoalDao = UserGoalDao(this)
        loadingDialog = LoadingDialog(this)

        meditationFragment = MeditationFragment()
        meditationFragment!!.listener = MeditationChildListListener(this)
        // commitNow attaches the fragment before onCreate goes on, so the fragment exists before
        // any event or listener can reach it.
        supportFragmentManager.beginTransaction().replace(R.id.fl_meditation_data, meditationFragment!!).commitNow()
        val scrollLayout = getScrollLayout()
        // Sheet offsets in pixels: 80 dp when collapsed, half the screen when open (a 1920 px
        // screen gives 960), 64 dp for the exit position and 40 dp for touches.
        scrollLayout.minOffset = AppUtils.dip2px(this, 80f)
        scrollLayout.maxOffset = (AppUtils.getScreenHeight(this) * 0.5).toInt()
        scrollLayout.exitOffset = AppUtils.dip2px(this, 64f)
        scrollLayout.touchOffset = AppUtils.dip2px(this, 40f)
        scrollLayout.setIsSupportExit(true)
        scrollLayout.initLayout()
        scrollLayout.setDraggable(true)
        scrollLayout.setOnScrollChangedListener(MeditationScrollListener(this))
        // The sheet starts in its exit position.
        scrollLayout.setToExit()

        // The close button takes the same path as the back key.
        findViewById<View>(R.id.iv_close).setOnClickListener { requestExit() }
        findViewById<View>(R.id.iv_ble).setOnClickListener(MeditationBaseClickListener(1, this))
        findViewById<View>(R.id.btn_sensor_check_start).setOnClickListener(SensorCheckClickListener(1, this))
        findViewById<View>(R.id.btn_sensor_check_again).setOnClickListener(SensorCheckClickListener(2, this))
        findViewById<View>(R.id.btn_sensor_check_skip).setOnClickListener(SensorCheckClickListener(3, this))
        findViewById<View>(R.id.btn_sensor_check_help).setOnClickListener(SensorCheckClickListener(4, this))
        findViewById<MeditationExitView>(R.id.exit_view).setContinueButtonClickListener { onContinue() }

        // The headband listeners go in before the service is bound and before initData, so no
        // sample or connect event is missed.
        bleHelper.addRawBrainDataListener(bytesCallback)
        bleHelper.addHeartRateListener(heartRateHandler)
        bleHelper.addContactListener(sensorDataHandler)
        bleHelper.addConnectListener(connectFlag)
        bleHelper.addConnectListener(onHeadbandConnected)
        bleHelper.addDisconnectListener(disconnectFlag)

        // The connection holds the screen only weakly, and onDestroy clears the reference, so the
        // service does not keep the screen alive.
        affectiveCloudConnection = AffectiveCloudConnection().also { it.activityRef = WeakReference(this) }
        cloudBound = bindService(Intent(this, AffectiveCloudService::class.java), affectiveCloudConnection!!, Context.BIND_AUTO_CREATE)

        // Subclasses set up the lesson and player before the contact check can open over them.
        initData()
        // A headband that is already connected gets the contact check at once; otherwise
        // onHeadbandConnected opens it on the next connect.
        if (bleHelper.isConnected()) promptSensorCheck()
        // Registered last and unregistered first in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * The live-data sheet's events (MeditationFragment): 1 "edit" opens the card editor, 2 "edit
     * done" (EditDoneClick) closes it and rebuilds the cards in the saved order, in their loading
     * state; the interruption view's buttons: 3 "connectDevice" scans for the headband again, each
     * tap waiting longer (MeditationTimerRunnable); 4 "netRestore" (also the cloud's retries,
     * MeditationTimerRunnable2) reopens the cloud session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Events that come before the fragment exists, or after it is gone, are dropped.
        val fragment = meditationFragment ?: return
        // Other codes, such as the 0 and 5 posted elsewhere, are ignored here.
        when (event.messageCode) {
            1 -> showDataEditor(fragment)
            2 -> {
                fragment.rootView?.findViewById<View>(R.id.ll_data_edit)?.visibility = View.GONE
                fragment.addMeditationViews()
                fragment.showLoadingStates()
            }
            3 -> fragment.reconnectHandler.post(MeditationTimerRunnable(fragment))
            4 -> affectiveCloudConnection?.restoreAffectiveCloud(4)
        }
    }

    /**
     * The card editor: the cards' names in their current order, each dragged by its handle; a
     * drag's end saves the order (MeditationOrderDragListener, as indexes into brainwave, heart,
     * emotion, the tokens addMeditationViews reads).
     */
    private fun showDataEditor(fragment: MeditationFragment) {
        val root = fragment.rootView ?: return
        val names = Ref.ObjectRef<List<String>>()
        names.element = listOf(R.string.card_brainwave, R.string.card_heart, R.string.card_emotion).map { getString(it) }
        // With no saved order the cards appear as 0,1,2.
        val order = (SettingManager.getInstance().meditationViewOrder ?: "0,1,2").split(",")
        val adapter = Ref.ObjectRef<TextEditAdapter>()
        // Tokens that are not numbers or are out of range are dropped: "2,0,x" gives emotion, then
        // brainwave.
        adapter.element = TextEditAdapter(order.mapNotNull { names.element.getOrNull(it.toIntOrNull() ?: -1) }.toMutableList())
        val list = root.findViewById<RecyclerView>(R.id.rv_data_edit_list)
        // The adapter and the names sit in shared references, so the drag listener sees the same
        // objects.
        val touchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(adapter.element))
        // One drag helper on the list at a time: the previous Edit's is taken off.
        dataEditTouchHelper?.attachToRecyclerView(null)
        touchHelper.attachToRecyclerView(list)
        dataEditTouchHelper = touchHelper
        adapter.element.enableDragItem(touchHelper, R.id.iv_drag, true)
        adapter.element.setOnItemDragListener(MeditationOrderDragListener(adapter, names))
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter.element
        root.findViewById<View>(R.id.tv_edit_done).setOnClickListener(EditDoneClick)
        root.findViewById<View>(R.id.ll_data_edit).visibility = View.VISIBLE
    }

    /** The service is bound: with the headband already on, the cloud session opens now. */
    fun onAffectiveCloudBound() {
        val connection = affectiveCloudConnection ?: return
        // The cloud session opens only with a headband, not twice, and not after the session was
        // stopped.
        if (bleHelper.isConnected() && !connection.isCloudInit() && !stopped) {
            connection.initAffectiveCloud(1)
        }
    }

    fun getScrollLayout(): ScrollLayout = findViewById(R.id.scroll_layout)

    /** Shows [seconds] as m:ss (h:mm:ss from an hour) on the countdown. */
    fun showRemainingTime(seconds: Int) {
        // Negative values show as zero. Example: 3725 gives "1:02:05", 125 gives "02:05", -4 gives
        // "00:00".
        val s = seconds.coerceAtLeast(0)
        findViewById<Chronometer>(R.id.tv_time_count_down).text = if (s >= 3600) {
            String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        } else {
            String.format("%02d:%02d", s / 60, s % 60)
        }
    }

    /** The meditation begins (or goes on after an interruption). */
    open fun startMeditation() {
        sessionController.startMeditation()
        // Only the first start is kept, so a start after an interruption does not move the
        // record's start.
        if (meditationStartMillis == 0L) meditationStartMillis = System.currentTimeMillis()
    }

    open fun onPauseMeditation() {
        isPaused = true
        sessionController.pause()
    }

    open fun onContinue() {
        isPaused = false
        sessionController.resume()
    }

    /** Shows the exit panel; the subclasses pick its state and exit action. */
    open fun showExitView() {
        val exitView = findViewById<MeditationExitView>(R.id.exit_view)
        // Already shown: returning early keeps the exit listener from being added twice.
        if (exitView.visibility == View.VISIBLE) return
        exitView.setBackground(findViewById<View>(R.id.cl_bg))
        exitView.visibility = View.VISIBLE
        exitView.setState(MeditationExitView.State.COMPLETE)
        // In this base the exit button always ends in generateReport.
        exitView.addExitButtonClickListener { generateReport() }
    }

    /** Close button and back key: pause, then ask through the exit panel. */
    fun requestExit() {
        // Ignored while the exit panel is up.
        if (findViewById<MeditationExitView>(R.id.exit_view).visibility == View.VISIBLE) return
        // The pause is skipped when the player is already paused or the lesson is over.
        if (!isPaused && !isMeditationFinished) onPauseMeditation()
        showExitView()
    }

    override fun onBackPressed() {
        requestExit()
    }

    /** After the end of the lesson: the screen shows the finished session. */
    fun initViews() {
        isMeditationFinished = true
        showRemainingTime(0)
        findViewById<TextView>(R.id.tv_meditation_state).setText(R.string.meditation_finished)
    }

    /** After the end of the lesson: the exit panel follows a few seconds later. */
    fun startTimer() {
        // Removing first leaves at most one pending exit panel.
        delayHandler.removeCallbacks(delayedAction)
        delayHandler.postDelayed(delayedAction, 3000)
    }

    fun onRestoreComplete() {
        loadingDialog?.dismiss()
        Logger.getInstance().log("Meditation restored")
    }

    fun onMeditationError() {
        loadingDialog?.dismiss()
        Logger.getInstance().log("Meditation error", "valid data rate:$validDataRate")
    }

    // ---- contact check ----

    /** Opens the contact check on its first page. */
    fun promptSensorCheck() {
        sensorCheckVisible = true
        // Each opening starts a fresh check, with no card switched and no stable readings counted.
        cardSwitched = false
        stableCount = 0
        findViewById<CardView>(R.id.card_2).visibility = View.GONE
        findViewById<CardView>(R.id.card_3).visibility = View.VISIBLE
        findViewById<SensorCheckAnimateLayout>(R.id.sensor_check_animate_layout).toFirstPage()
        refreshSensorCheck()
    }

    /** Shows or hides the contact check as sensorCheckVisible says; hiding it ends the check. */
    fun refreshSensorCheck() {
        findViewById<View>(R.id.rl_sensor_check).visibility = if (sensorCheckVisible) View.VISIBLE else View.GONE
        sensorChecking = sensorCheckVisible
        // Hiding marks the check done, so onHeadbandConnected will not open it again.
        if (!sensorCheckVisible) sensorChecked = true
    }

    /** The first tap on the headband button explains how to wear and switch on the headband. */
    fun showBleGuide() {
        bleGuideShown = true
        AppUtils.showToast(this, getString(R.string.ble_guide))
    }

    /** Stops listening to the headband's data. */
    fun releaseSensors() {
        // Only the data listeners are removed; the connect and disconnect listeners stay until
        // onDestroy.
        bleHelper.removeRawBrainDataListener(bytesCallback)
        bleHelper.removeHeartRateListener(heartRateHandler)
        bleHelper.removeContactListener(sensorDataHandler)
    }

    // ---- the end ----

    /** Ends the session: the player and the timers stop; the data so far is kept for the report. */
    open fun stopMeditation() {
        // Runs once; later calls return at once.
        if (stopped) return
        stopped = true
        // Stamps the end that meditationSeconds and saveSession use.
        sessionController.finish()
        delayHandler.removeCallbacksAndMessages(null)
        progressHandler.removeCallbacksAndMessages(null)
        findViewById<Chronometer>(R.id.tv_time_count_down).stop()
        // MediaPlayer throws IllegalStateException in some states; the error is logged and the end
        // goes on.
        try {
            if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
        } catch (e: IllegalStateException) {
            Logger.getInstance().log("Meditation player stop failed", e.toString())
        }
    }

    fun exitMeditation() {
        finish()
    }

    /**
     * Ends the session and makes its report: with the affective cloud's session the report chain
     * (BioDataReportCallback, AffectiveReportCallback) is asked for, and its end
     * (onMeditationDataReady) saves everything; without one the record is saved at once.
     */
    fun generateReport() {
        // The session stops first, so the end time is fixed before the report is asked for.
        stopMeditation()
        findViewById<MeditationExitView>(R.id.exit_view).visibility = View.GONE
        val binder = affectiveCloudConnection?.binder
        val cloud = binder?.cloudManager
        // The cloud path needs a bound binder, a live API and a session that started; anything
        // else saves at once without a report.
        if (binder != null && cloud?.mApi != null && sessionController.startMillis != 0L) {
            loadingDialog?.loading(getString(R.string.report_generating), false)
            // Clears any earlier report so completeReport cannot return an old one.
            reportMeditationData = null
            // After 20 s the pending action saves whatever arrived.
            handler.postDelayed(pendingAction, REPORT_TIMEOUT)
            val report = Ref.ObjectRef<ReportMeditationDataEntity>()
            report.element = ReportMeditationDataEntity()
            Logger.getInstance().log("AffectiveCloud biodata report getting")
            try {
                // The shared reference lets the callback chain fill one report object.
                cloud.getBiodataReport(BioDataReportCallback(binder, report))
            } catch (e: RuntimeException) {
                // A malformed report: the pending action saves the session without it.
                Logger.getInstance().log("AffectiveCloud report failed", e.toString())
            }
        } else {
            saveSession(null)
        }
    }

    /** The complete report arrived (AffectiveCloudConnection). */
    fun onMeditationDataReady() {
        // The timeout is cancelled; saveSession's guard makes a late second call harmless anyway.
        handler.removeCallbacks(pendingAction)
        saveSession(completeReport())
    }

    private fun completeReport(): ReportMeditationDataEntity? {
        val r = reportMeditationData ?: return null
        // All seven sections must be present; if any is missing the report is dropped.
        return if (r.reportEEGDataEntity != null && r.reportHRDataEntity != null && r.reportAttentionEntity != null &&
            r.reportRelaxationEntity != null && r.reportPressureEntity != null && r.reportPleasureEntity != null &&
            r.reportCoherenceEntity != null) r else null
    }

    /** Seconds meditated: from the start to the end, less the pauses. */
    open fun meditationSeconds(): Int {
        val end = if (sessionController.endMillis != 0L) sessionController.endMillis else System.currentTimeMillis()
        // Example: start 1,000,000 ms, end 1,600,000 ms and 60,000 ms paused give 540 s; the
        // result is never below 0.
        return ((end - recordStartMillis() - sessionController.pausedMillis) / 1000).toInt().coerceAtLeast(0)
    }

    /** The record's start: the meditation's start, else the headband session's, else the screen's. */
    fun recordStartMillis(): Long = when {
        meditationStartMillis != 0L -> meditationStartMillis
        sessionController.startMillis != 0L -> sessionController.startMillis
        else -> createdAt
    }

    /**
     * Saves the record (and with a report its bio data and report file), uploads them, and opens
     * the report screen. Runs once.
     */
    fun saveSession(report: ReportMeditationDataEntity?) {
        // Runs once, whether the report or the timeout calls it first.
        if (sessionSaved) return
        sessionSaved = true
        handler.removeCallbacks(pendingAction)
        val start = recordStartMillis()
        // Before finish, as after the timeout, the end is the current time.
        val end = if (sessionController.endMillis != 0L) sessionController.endMillis else System.currentTimeMillis()
        // The record stores its times as UTC text; the local start is stored separately below.
        val startText = AppUtils.formatUtcTimestamp(start)
        val endText = AppUtils.formatUtcTimestamp(end)
        val userId = SettingManager.getInstance().userId
        val goal = userGoalDao?.findByUser(userId)
        // One negative value from the clock serves as the id of both the record and its bio data,
        // which links them through userBioDataRecord.
        val localId = -System.currentTimeMillis()
        val record = UserLessonEntity()
        record.id = localId
        record.user = userId
        record.lesson = lessonId
        record.startTime = startText
        record.endTime = endText
        record.localStartTime = AppUtils.formatTimestamp(start, "yyyy-MM-dd HH:mm:ss")
        record.meditationTime = meditationSeconds()
        record.meditationGoal = goal?.meditationGoal ?: 0
        record.platform = 2
        record.appVersion = AppUtils.getVersionName(this)
        // Values that are not positive, such as the default -1, are stored as 0.
        record.category = if (categoryId > 0) categoryId else 0
        record.isSampleData = false

        var meditation: MeditationEntity? = null
        var fileName: String? = null
        if (report != null) {
            // The interruptions up to the end go into the report, which pads them with zeros.
            val interruptions = UploadManager.getInstance().interruptions(end)
            // A section without values (no EEG window good enough, no heart rate) has no average:
            // MeditationReport cannot be built, and the record is saved without a report.
            val meditationReport = try {
                // The report counts from the first EEG window, else from the record's start.
                MeditationReport(report, startTime ?: start, interruptions)
            } catch (e: NullPointerException) {
                Logger.getInstance().log("Meditation report incomplete", e.toString())
                null
            }
            // Bio data is saved only when the report was built and its file written; otherwise the
            // record is saved alone.
            if (meditationReport != null && writeReportFile(startText, meditationReport, start)) {
                meditation = uploadData
                meditation.id = localId
                meditation.user = userId
                meditation.startTime = startText
                meditation.endTime = endText
                meditation.heartRateAvg = meditationReport.hrAvg
                meditation.heartRateMax = meditationReport.hrMax
                meditation.heartRateMin = meditationReport.hrMin
                meditation.heartRateVariabilityAvg = meditationReport.hrvAvg
                meditation.attentionAvg = meditationReport.attentionAvg
                // Max and min come from the raw series; a missing or empty series gives 0.
                meditation.attentionMax = maxOf(report.reportAttentionEntity?.attentionRec)
                meditation.attentionMin = minOf(report.reportAttentionEntity?.attentionRec)
                meditation.relaxationAvg = meditationReport.relaxationAvg
                meditation.relaxationMax = maxOf(report.reportRelaxationEntity?.relaxationRec)
                meditation.relaxationMin = minOf(report.reportRelaxationEntity?.relaxationRec)
                meditation.pressureAvg = meditationReport.pressureAvg
                meditation.sessionId = affectiveCloudConnection?.getSessionId()
                meditation.coherenceTime = meditationReport.coherenceDuration.toInt()
                meditation.coherenceGoal = goal?.coherenceGoal ?: 0
                meditation.version = REPORT_DATA_VERSION
                meditation.platform = 2
                meditation.appVersion = record.appVersion
                // The report file's name is the start text, so the record, the bio data and the
                // file share it.
                meditation.meditationFile = startText
                MeditationDao(this).save(meditation)
                record.userBioDataRecord = localId
                fileName = startText
            }
        }
        val recordDao = UserLessonRecordDao(this)
        // The record is saved in every case, with or without a report.
        recordDao.saveRecord(record)
        Logger.getInstance().log("Meditation record saved", "start:$startText report:${fileName != null}")

        // The cloud session is over.
        affectiveCloudConnection?.binder?.let { binder ->
            if (binder.cloudManager?.mApi != null) {
                // The close callback is stored on the binder before finish is called.
                binder.callback = CloseCallback(binder)
                binder.cloudManager?.finish(binder.callback!!)
            }
        }
        loadingDialog?.dismiss()
        // Upload runs after the local save; its completion posts code 5.
        MeditationSyncManager.getInstance().uploadLesson(record, meditation) {
            EventBus.getDefault().post(MessageEvent().apply {
                messageCode = 5
                message = "record uploaded"
            })
        }

        val intent = Intent(this, DataActivity::class.java)
        intent.putExtra("recordId", recordDao.latestRecordId)
        intent.putExtra("isFromMeditation", true)
        // The file name goes along only when a report file was written.
        if (fileName != null) intent.putExtra("fileName", fileName)
        startActivity(intent)
        finish()
    }

    /**
     * A null or empty list gives 0.
     */
    private fun maxOf(values: List<Double>?): Float = values?.maxOrNull()?.toFloat() ?: 0f
    private fun minOf(values: List<Double>?): Float = values?.minOrNull()?.toFloat() ?: 0f

    /**
     * Writes `<report directory>/<name>.report`: the 48-byte header AppUtils.readMeditationReport
     * reads (protocol version, header length, file type, data version, data length, checksum,
     * tick; big-endian, zero-padded) and then the report's bytes.
     */
    private fun writeReportFile(name: String, report: MeditationReport, start: Long): Boolean {
        val body = report.toBytes()
        // ByteBuffer writes big-endian by default and starts zero-filled, so the 28 bytes after
        // the 20 written here stay zero.
        val header = ByteBuffer.allocate(HEADER_LENGTH)
        header.putShort(1)
        // After the 2-byte protocol version come the header length (48) and the file type, one
        // byte each, then the 4-byte data version.
        header.put(HEADER_LENGTH.toByte())
        header.put(1)
        header.putInt(REPORT_DATA_VERSION)
        val length = body.size.toLong()
        // The length goes out as 6 bytes, high first: a 300-byte body gives 00 00 00 00 01 2C.
        for (shift in 40 downTo 0 step 8) header.put((length shr shift).toByte())
        // The checksum is the sum of the body's unsigned bytes, kept to 16 bits: bytes FF and 01
        // give 0x0100.
        header.putShort((body.sumOf { it.toInt() and 0xff } and 0xffff).toShort())
        // The tick is the start in whole seconds.
        header.putInt((start / 1000).toInt())
        val directory = File(AppUtils.getReportDirectory())
        if (!directory.exists()) directory.mkdirs()
        return try {
            // use closes the stream even when a write throws.
            FileOutputStream(File(directory, "$name.report")).use {
                it.write(header.array())
                it.write(body)
            }
            true
        } catch (e: IOException) {
            Logger.getInstance().log("Report file write failed", e.toString())
            // A failed write makes saveSession skip the bio data.
            false
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Pending timeouts, the exit panel and progress work are dropped, so nothing runs on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        progressHandler.removeCallbacksAndMessages(null)
        releaseSensors()
        bleHelper.removeConnectListener(connectFlag)
        bleHelper.removeConnectListener(onHeadbandConnected)
        bleHelper.removeDisconnectListener(disconnectFlag)
        // Left without a report: the cloud session ends with the screen.
        affectiveCloudConnection?.binder?.let { binder ->
            if (binder.cloudManager?.mApi != null) binder.cloudManager?.finish(CloseCallback(binder))
        }
        // Unbinds only when bindService succeeded, and only once.
        if (cloudBound) {
            affectiveCloudConnection?.let { unbindService(it) }
            cloudBound = false
        }
        // The connection's late callbacks then find no screen.
        affectiveCloudConnection?.activityRef = null
        super.onDestroy()
    }

    companion object {
        /**
         * Also written into the header as its own length byte.
         */
        const val HEADER_LENGTH = 48
        /** Version 2: the report has the brainwave spectrum and the HR curve. */
        const val REPORT_DATA_VERSION = 2
        /**
         * How long generateReport waits for the cloud's report before saving without it.
         */
        const val REPORT_TIMEOUT = 20_000L
    }
}
