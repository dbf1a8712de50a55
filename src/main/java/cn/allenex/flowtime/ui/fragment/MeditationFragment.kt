/*
 * Shows the meditation data panels and tracks the Bluetooth device and cloud socket, switching an
 * interrupt overlay between device-lost, network-lost and bad-signal modes. onCreateView builds
 * the panels in the order stored in settings, picks the first overlay state from the BLE manager,
 * and registers connect, disconnect and contact listeners that onDestroy removes. Device callbacks
 * update the flags and then pass UI work to runnables on the UI thread. checkConnectionState reads
 * those flags and the activity's cloud socket to choose an overlay, and restoreDeviceConnection
 * hides the overlay and resets every panel to loading. The host activity is cast to
 * MeditationBaseActivity without a check, so it must be one.
 */
package cn.allenex.flowtime.ui.fragment

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.activity.SensorContactCheckActivity
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.ui.view.MeditationBrainwaveView
import cn.allenex.flowtime.ui.view.MeditationEmotionView
import cn.allenex.flowtime.ui.view.MeditationHeartView
import cn.allenex.flowtime.ui.view.MeditationInterruptView
import cn.allenex.flowtime.ui.view.SmartScrollView
import cn.allenex.flowtime.utils.MeditationStatusPlayer
import cn.allenex.flowtime.utils.VibratorHelper

import app.category.BluetoothConnectedRunnable
import app.category.BluetoothConnectRunnable
import app.category.NetRetryRunnable
import app.category.MeditationTimerRunnable2
import app.category.ConnectFailureTask
import app.category.DisconnectRunnable
import app.category.InvokeCallbackTask
import app.category.EditClickListener
import app.category.MeditationScrollListener
import app.category.MeditationErrorCallback
import app.category.TimerTickRunnable
import app.category.BluetoothScanRunnable
import app.meditation.upload.UploadManager
import app.player.Logger
import app.config.SettingManager
import app.core.ble.device.BleDeviceManager
import app.core.ble.device.DeviceConnectedCallback

import app.util.AppUtils

import org.greenrobot.eventbus.EventBus

import java.util.HashMap

class MeditationFragment : Fragment() {

    /*----------------------Variables for Delay Tasks----------------------*/

    var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds scanRunnable; onDeviceConnected removes it so a pending scan does not start after a
     * connection.
     */
    var reconnectHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Nothing is removed from this handler one task at a time; onDestroy clears it along with the
     * other two.
     */
    var callbackHandler: Handler = Handler(Looper.getMainLooper())

    private var deviceManager: BleDeviceManager? = null
    /**
     * Set true on connect and at creation when the manager already reports a connection, and set
     * false on connect failure. It makes scanRunnable return early and selects the first branch of
     * checkConnectionState.
     */
    var isDeviceConnected: Boolean = false
    /**
     * Read by checkConnectionState; in this class only restoreDeviceConnection sets it back to
     * false.
     */
    var isSignalBad: Boolean = false
    var isNetConnected: Boolean = true
    var isDeviceReady: Boolean = true
    var isPaused: Boolean = false
    /**
     * Reset to 0 by onCloudConnected.
     */
    var lastDataTime: Long = 0
    /**
     * Reset to 0 each time the device connects.
     */
    var lastReceiveTime: Long = 0
    /**
     * Included in the diagnostic message that onCloudDisconnected logs.
     */
    var lastReceivedData: String = ""
    /**
     * Cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null
    var rootView: View? = null
    private var scrollView: SmartScrollView? = null
    private var containerLayout: LinearLayout? = null
    var listener: ChildListTopListener? = null
    var pendingState = 0

    // Notification
    private var notificationManager: NotificationManagerCompat? = null
    /**
     * Allows only one notification per interruption; restoreDeviceConnection cancels notification
     * id 2 and clears this flag.
     */
    private var isNotificationShown: Boolean = false
    /**
     * While true, connectionCheckRunnable skips the check; restoreDeviceConnection sets it to
     * false.
     */
    var isInterrupting: Boolean = false

    var isTipShown = true

    var isEnabled = true
    var isHeartEnabled = true
    var isEmotionEnabled = true
    var isBrainwaveEnabled = true
    var isHrvEnabled = true

    // Disconnection reminder toggle
    var isPlayerEnabled = true
    /**
     * Created in onCreateView and stopped in onDestroy; it plays the disconnect and reconnect
     * sounds.
     */
    private var statusPlayer: MeditationStatusPlayer? = null

    /**
     * Each runnable wraps one state code of ViewStateRunnable, for example 2 for the brainwave
     * loading cover. None of these fields uses code 6 (pressure loading).
     */
    var brainwaveCoverRunnable = ViewStateRunnable(2, this)
    var brainwaveSpectrumRunnable = ViewStateRunnable(3, this)
    var heartCoverRunnable = ViewStateRunnable(4, this)
    var hrvCoverRunnable = ViewStateRunnable(5, this)
    var attentionLoadingRunnable = ViewStateRunnable(1, this)
    var relaxationLoadingRunnable = ViewStateRunnable(7, this)
    var realtimeAttentionRunnable = ViewStateRunnable(0, this)

    /**
     * Runs the connection check unless an interruption is in progress; onDestroy removes it from
     * mainHandler.
     */
    val connectionCheckRunnable = Runnable {
        if (!isInterrupting) {
            checkConnectionState()
        }
    }

    /**
     * Posts a code 4 "netRestore" MessageEvent on the default EventBus.
     */
    var onNetRestored: (() -> Unit)? = {
        var message = MessageEvent()
        message.setMessageCode(4)
        message.setMessage("netRestore")
        EventBus.getDefault().post(message)
    }

    /**
     * Clears the network state, logs the connection, then posts NetRetryRunnable on the main
     * handler.
     */
    var onCloudConnected: (() -> Unit)? = {

        /** reset **/
        isNetConnected = true
        lastDataTime = 0

        Logger.getInstance().log("AffectiveCloud websocket connect complete")

        mainHandler.post(NetRetryRunnable(this))

    }

    /**
     * Marks the cloud manager as not initialised, logs the error together with the last received
     * data, the last EEG and heart-rate times and the init state, then posts
     * MeditationTimerRunnable2. The casts throw if the fragment is detached.
     */
    var onCloudDisconnected: ((String) -> Unit)? = {error ->

        /** reset **/
        (activity as MeditationBaseActivity).affectiveCloudConnection?.binder?.cloudManager?.setInit(false)

        val lastEEG = (activity as MeditationBaseActivity).recordTime
        val lastHr = (activity as MeditationBaseActivity).lastHeartRateTime

        var message = "error:${error},last receive data:${lastReceivedData},last eeg:${lastEEG},last hr ${lastHr},is cloud init:${(activity as MeditationBaseActivity).affectiveCloudConnection?.isCloudInit()}"

        Logger.getInstance().log("AffectiveCloud websocket disconnect", message)

        mainHandler.post(MeditationTimerRunnable2(this))

    }

    /**
     * Given to the overlay's device-disconnect mode; it marks the device ready and posts a code 3
     * "connectDevice" event.
     */
    private var onDeviceReconnect: (() -> Unit)? = {
        isDeviceReady = true
        var message = MessageEvent()
        message.setMessageCode(3)
        message.setMessage("connectDevice")
        EventBus.getDefault().post(message)
    }

    /**
     * Given to the overlay's bad-signal mode. It opens the contact check screen with
     * meditationType "guide" when the host is MeditationActivity and "unguide" otherwise, with
     * skip hidden in both cases.
     */
    private var onSignalBad: (() -> Unit)? = {
        if (this.activity is MeditationActivity) {
            val intent = Intent(this.activity!!, SensorContactCheckActivity::class.java)
            intent.putExtra("meditationType", "guide")
            intent.putExtra("isShowSkip", false)
            this.activity!!.startActivity(intent)
        } else {
            val intent = Intent(this.activity!!, SensorContactCheckActivity::class.java)
            intent.putExtra("meditationType", "unguide")
            intent.putExtra("isShowSkip", false)
            this.activity!!.startActivity(intent)
        }
    }

    /**
     * Given to the overlay's network-disconnect mode; it posts the same code 4 event as
     * onNetRestored and also sets isNetConnected.
     */
    private var onNetReconnect: (() -> Unit)? = {
        var message = MessageEvent()
        message.setMessageCode(4)
        message.setMessage("netRestore")
        EventBus.getDefault().post(message)
        isNetConnected = true
    }

    /**
     * Registered as the connect listener. It cancels any pending scan, resets the receive time and
     * flags, then runs BluetoothConnectedRunnable; the UI step is dropped if the fragment is
     * detached.
     */
    private var onDeviceConnected: ((String) -> Unit)? = { _ ->

        reconnectHandler.removeCallbacks(scanRunnable)

        lastReceiveTime = 0
        isDeviceReady = true
        isDeviceConnected = true

        activity?.runOnUiThread(BluetoothConnectedRunnable(this))
    }

    /**
     * Registered as the disconnect listener. It stops the "device" upload and runs
     * DisconnectRunnable on the UI thread.
     */
    private var onDeviceConnectFailed: ((String) -> Unit)? = { _ ->

        isDeviceConnected = false

        Logger.getInstance().log("Bluetooth connect failed")

        UploadManager.getInstance().stopUpload("device")

        activity?.runOnUiThread(DisconnectRunnable(this))
    }

    /**
     * Does nothing if a device is already connected or deviceManager is still null. Otherwise it
     * starts a scan-and-connect: the first callback runs BluetoothScanRunnable, the second and
     * fourth pass their error to ConnectFailureTask, and the third maps the MAC to
     * BluetoothConnectRunnable, all on the UI thread.
     */
    var scanRunnable: Runnable? = Runnable {

        if (isDeviceConnected){
            return@Runnable
        }

        deviceManager?.let { dm ->

            dm.bleClient.scanNearDeviceAndConnect(
                {
                    activity?.runOnUiThread(BluetoothScanRunnable)
                },
                { error ->
                    activity?.runOnUiThread(
                        ConnectFailureTask(error)
                    )
                },
                DeviceConnectedCallback(dm, { mac ->
                    activity?.runOnUiThread(
                        BluetoothConnectRunnable(
                            mac
                        )
                    )
                }),
                { error ->
                    activity?.runOnUiThread(
                        ConnectFailureTask(error)
                    )
                }
            )

        }
    }

    /**
     * Registered by method reference as the contact listener; it forwards the contact value to
     * TimerTickRunnable. activity!! throws if this is called after detach.
     */
    fun onBleContactListener(contact: Int) {
        activity!!.runOnUiThread(
            TimerTickRunnable(
                this,
                contact
            )
        )
    }

    /**
     * Chooses the overlay from the flags. Connected, socket open and good signal: restore.
     * Connected, socket open and bad signal: bad-signal overlay with a notification allowed.
     * Connected, socket closed and cloudManager present: network overlay. Connected, socket closed
     * and binder or cloudManager null: nothing changes. Not connected: device overlay, whatever
     * the cloud state.
     */
    fun checkConnectionState() {
        if(activity == null) return
        when {

            isDeviceConnected -> {

                // Throws if the activity has no affectiveCloudConnection.
                if((activity as MeditationBaseActivity).affectiveCloudConnection!!.isSocketOpen()){

                    if (isSignalBad) {

                        // The alert is shown before the overlay becomes visible, because
                        // showDisconnectAlert acts only while the overlay is still GONE.
                        showDisconnectAlert(true)
                        rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.visibility = View.VISIBLE
                        rootView?.findViewById<MeditationInterruptView>(
                            R.id.miv_interrupt_device)?.toSignalBad(onSignalBad)

                    } else {
                        restoreDeviceConnection()
                    }


                }else if(!(activity as MeditationBaseActivity).affectiveCloudConnection!!.isSocketOpen() && (activity as MeditationBaseActivity).affectiveCloudConnection!!.binder?.cloudManager != null ){

                    // Passing false means only the sound can play; no notification is posted for a
                    // network loss.
                    showDisconnectAlert(false)
                    rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.visibility = View.VISIBLE
                    rootView?.findViewById<MeditationInterruptView>(
                        R.id.miv_interrupt_device)?.toNetDisconnect(onNetReconnect)

                }

            }
            else -> {

                showDisconnectAlert(false)
                rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.visibility = View.VISIBLE
                rootView?.findViewById<MeditationInterruptView>(
                    R.id.miv_interrupt_device)?.toDeviceDisconnect(onDeviceReconnect)

            }
        }

    }

    /**
     * Starts the meditation if it has not started, clears the bad-signal and interrupting flags,
     * resets the panels, hides the overlay and withdraws the notification.
     */
    fun restoreDeviceConnection() {
        if (!(activity as MeditationBaseActivity).isMeditationStarted) {
            (activity as MeditationBaseActivity).startMeditation()
        }
        isSignalBad = false
        if(!isPlayerEnabled){
            // This check must run before the overlay is hidden below, so the reconnect sound plays
            // only when an interruption was actually on screen.
            if (rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.visibility == View.VISIBLE){
                if (statusPlayer != null){
                    statusPlayer!!.play(R.raw.meditation_reconnect)
                }
            }
        }
        isInterrupting = false
        showLoadingStates()
        rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.visibility = View.GONE
        // Id 2 matches the id that showDisconnectAlert notifies with. The field stays null until
        // the first notification, so before that this call is skipped.
        notificationManager?.cancel(2)
        isNotificationShown = false
    }

    fun updateMiniBar() {
        rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_disconnect)?.visibility = View.GONE
        rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_connect)?.visibility = View.VISIBLE
    }

    /**
     * Acts only when isPlayerEnabled is false and the overlay is currently GONE. Callers then make
     * the overlay visible, so repeated checks during one interruption play the sound once. The
     * notification additionally needs showNotification and no notification already shown.
     */
    fun showDisconnectAlert(showNotification: Boolean) {
        if (!isPlayerEnabled) {
            rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.let {
                if (it.visibility == View.GONE) {
                    statusPlayer?.play(R.raw.meditation_disconnect_1)

                    if (showNotification && !isNotificationShown) {

                        lateinit var builder: NotificationCompat.Builder
                        val pendingIntent: PendingIntent =
                            PendingIntent.getActivity(activity, 0, activity!!.intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        builder = NotificationCompat.Builder(activity!!, "CHANNEL_ID").apply {
                            setAutoCancel(true)
                            setContentTitle("Something went wrong")
                            setContentText("Open the app to check out the details and how to fix it.")
                            setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            setSmallIcon(R.mipmap.ic_notification_logo)
                            setContentIntent(pendingIntent)
                        }

                        // From Android O on, a notification posted to a channel that does not
                        // exist is not shown, so the channel is created first; creating it again
                        // is harmless.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val channel = NotificationChannel("CHANNEL_ID", "name", NotificationManager.IMPORTANCE_DEFAULT).apply {
                                description = "description"
                            }
                            // This local variable shadows the field; only the compat manager
                            // assigned below is kept for the later cancel.
                            val notificationManager =
                                activity!!.getSystemService(NotificationManager::class.java) as NotificationManager
                            notificationManager.createNotificationChannel(channel)
                        }



                        notificationManager = NotificationManagerCompat.from(activity!!)

                        notificationManager?.notify(2, builder.build())

                        isNotificationShown = true

                        // Vibrates once for 500 ms alongside the notification.
                        VibratorHelper.getInstance(Application.getInstance()).vibrateOnce(500)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the panels from a comma-separated order setting, defaulting to "0,1,2": "0" is
     * brainwave, "1" heart and "2" emotion, and any other token is ignored. For example, "2,0"
     * gives emotion then brainwave and no heart panel, so later heart lookups return null and are
     * skipped.
     */
    fun addMeditationViews() {

        containerLayout = rootView?.findViewById(R.id.ll_container)

        // Clearing first means a second call rebuilds the panels instead of appending duplicates.
        containerLayout?.removeAllViews()

        var viewOrder = SettingManager.getInstance().meditationViewOrder ?: "0,1,2"

        var viewOrderList = viewOrder.split(",")

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // All panels share one params object: full width, with 16 dp left, right and top margins
        // converted to pixels.
        params.leftMargin = AppUtils.dip2px(activity!!, 16f)
        params.rightMargin = AppUtils.dip2px(activity!!, 16f)
        params.topMargin = AppUtils.dip2px(activity!!, 16f)


        // The tags set below are what every findViewWithTag lookup here and in ViewStateRunnable
        // depends on.
        for (viewOrder in viewOrderList) {
            when (viewOrder) {
                "0" -> {
                    val brainwaveView = MeditationBrainwaveView(activity!!)
                    brainwaveView.tag = "Brainwave"
                    brainwaveView.layoutParams = params
                    containerLayout?.addView(brainwaveView)

                }
                "1" -> {
                    val heartView = MeditationHeartView(activity!!)
                    heartView.tag = "Heart"
                    heartView.layoutParams = params
                    containerLayout?.addView(heartView)

                }

                "2" -> {
                    val emotionView = MeditationEmotionView(activity!!)
                    emotionView.tag = "Emotion"
                    emotionView.layoutParams = params
                    containerLayout?.addView(emotionView)

                }

            }
        }

    }

    /**
     * Runs every loading and cover method of each panel, the same set as ViewStateRunnable codes 0
     * to 7. Panels left out by the order setting are skipped through the null-safe calls.
     */
    fun showLoadingStates() {

        rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showAttentionLoading()
        rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showRelaxationLoading()
        rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showPressureLoading()
        rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showRealtimeAttentionAndRelaxation()

        rootView?.findViewWithTag<MeditationHeartView>("Heart")?.showLoadingCover()
        rootView?.findViewWithTag<MeditationHeartView>("Heart")?.showHRVLoadingCover()

        rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.showBrainwaveLoadingCover()
        rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.showBrainwaveSpectrumLoadingCover()
    }


    /**
     * The panels are built before the connection state is applied so the sample-data calls can
     * find them by tag. The listeners are registered last.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_data, container, false)
        statusPlayer = MeditationStatusPlayer(this.activity!!)

        rootView?.findViewById<TextView>(R.id.tv_edit)?.setOnClickListener(EditClickListener)

        scrollView = rootView?.findViewById(R.id.ssv_scroll_view)
        scrollView?.setSmartScrollChangedListener(MeditationScrollListener(this))


        rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.addErrorMessageListener(MeditationErrorCallback(this))

        //add meditation views
        addMeditationViews()

        deviceManager = BleDeviceManager.getInstance(Application.getInstance())
        // Throws if getInstance returns null.
        if (deviceManager!!.isConnected()) {

            isDeviceConnected = true

            rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.visibility = View.GONE

            rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_disconnect)?.visibility = View.GONE
            rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_connect)?.visibility = View.VISIBLE

            // The overlay is hidden but already set to bad-signal mode, so checkConnectionState
            // only needs to make it visible.
            rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.toSignalBad(onSignalBad)

        } else {
            isDeviceConnected = false

            rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.visibility = View.VISIBLE
            rootView?.findViewById<MeditationInterruptView>(R.id.miv_interrupt_device)?.toDeviceDisconnect(onDeviceReconnect)

            rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.showSampleData()
            rootView?.findViewWithTag<MeditationHeartView>("Heart")?.showSampleData()
            rootView?.findViewWithTag<MeditationHeartView>("Heart")?.showHRVSampleData()
            rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.showSampleData()

            rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_disconnect)?.visibility = View.VISIBLE
            rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_connect)?.visibility = View.GONE

        }

        deviceManager?.addConnectListener(onDeviceConnected)
        deviceManager?.addDisconnectListener(onDeviceConnectFailed)
        deviceManager?.addContactListener(::onBleContactListener)

        return rootView
    }


    /**
     * Removes the two known runnables and then every pending task on all three handlers,
     * unregisters the listeners so the manager stops calling into this fragment, and stops the
     * player.
     */
    override fun onDestroy() {

        mainHandler.removeCallbacks(connectionCheckRunnable)

        reconnectHandler.removeCallbacks(scanRunnable)


        // A null token removes every callback and message on the handler.
        mainHandler.removeCallbacksAndMessages(null)
        callbackHandler.removeCallbacksAndMessages(null)
        reconnectHandler.removeCallbacksAndMessages(null)

        deviceManager?.removeConnectListener(onDeviceConnected)
        deviceManager?.removeDisconnectListener(onDeviceConnectFailed)
        deviceManager?.removeContactListener(::onBleContactListener)

        statusPlayer?.stop()

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Type of the listener field; it reports a single isTop boolean.
     */
    interface ChildListTopListener {
        fun onStateChanged(isTop: Boolean)
    }

}
