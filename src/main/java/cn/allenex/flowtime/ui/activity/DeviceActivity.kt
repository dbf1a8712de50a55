// Headband connect screen (from DevicePermissionActivity): scans for the headband and connects, shows the result and its battery, and goes back to the session once connected.
package cn.allenex.flowtime.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.SettingManager
import app.core.ble.device.BleDeviceManager
import app.player.Logger
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.ConnectFailureCallback
import app.ui.callbacks.DeviceBatteryHost
import app.ui.callbacks.DeviceCloseClickListener
import app.ui.callbacks.DeviceConnectResultHandler
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * The screen's state is two flags: connected and failed. connect() and the static helpers, which
 * the scan callbacks can reach from Java, set them, and refreshStatus() turns them into text and
 * buttons.
 */
class DeviceActivity : BaseThemedActivity() {

    companion object {
        /** Remembers the connected headband (MAC, connected once) and posts "device connect" (code 0). */
        @JvmStatic
        fun markConnected(activity: DeviceActivity) {
            // The flags change and the event is posted before anything is saved, but the views are
            // not refreshed here; connect() calls refreshStatus itself afterwards.
            activity.connected = true
            activity.failed = false
            EventBus.getDefault().post(MessageEvent().apply {
                message = "device connect"
                messageCode = 0
            })
            // With no MAC reported the method returns early: the flags and the event stand, but no
            // MAC or connected-once flag is stored.
            val mac = activity.manager.getConnectedMac() ?: return
            SettingManager.getInstance().setBleMac(mac)
            SettingManager.getInstance().setConnectBefore(true)
        }

        /** Shows that the headband could not be connected, with the retry button. */
        @JvmStatic
        fun showConnectFailure(activity: DeviceActivity) {
            // Clearing connected and setting failed makes refreshStatus show the failure text, the
            // retry button and the can't-connect link.
            activity.connected = false
            activity.failed = true
            activity.refreshStatus()
        }
    }

    /**
     * Set in onCreate; markConnected and connect read it, so neither may run before onCreate.
     */
    lateinit var manager: BleDeviceManager
    /**
     * connected wins over failed in refreshStatus; with both false the screen shows connecting.
     */
    var connected = false
    var failed = false
    /**
     * Runs the delayed finish on the main thread; onDestroy clears it so no finish fires after the
     * screen is gone.
     */
    private val finishHandler = Handler(Looper.getMainLooper())
    private lateinit var batteryHost: DeviceBatteryHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device)
        configureStatusBar()
        manager = BleDeviceManager.getInstance(this)
        // Kept in a field so that the same instance added to the manager here is removed in
        // onDestroy.
        batteryHost = DeviceBatteryHost(this, true)
        findViewById<View>(R.id.iv_close).setOnClickListener(DeviceCloseClickListener(this))
        // Retry simply runs connect() again, which clears failed before a new scan starts.
        findViewById<View>(R.id.btn_retry).setOnClickListener { connect() }
        findViewById<View>(R.id.tv_can_not_connect).setOnClickListener {
            startActivity(Intent(this, DeviceCanNotConnectActivity::class.java))
        }
        // The battery listener is added before the first connect, so a connection that already
        // exists can report its battery.
        manager.addBatteryListener(batteryHost)
        connect()
    }

    fun connect() {
        // Cleared first so a new attempt shows connecting instead of the last failure.
        failed = false
        // Already connected: the connection is stored and shown, and the screen closes after the
        // delay, with no scan at all.
        if (manager.isConnected()) {
            markConnected(this)
            refreshStatus()
            finishSetup()
            return
        }
        // Not connected yet, so the status reads connecting while the scan runs.
        connected = false
        refreshStatus()
        Logger.getInstance().log("Bluetooth scan")
        // The first lambda only logs the end of the scan; the result and failures come back
        // through the other callbacks, which end in the static helpers.
        manager.bleClient.scanNearDeviceAndConnect(
            { Logger.getInstance().log("Bluetooth scan complete") },
            ConnectFailureCallback(this),
            DeviceConnectResultHandler(this),
            ConnectFailureCallback(this)
        )
    }

    /** Shows connecting, connected or failed. */
    fun refreshStatus() {
        val state = findViewById<TextView>(R.id.tv_device_state)
        state.setText(
            when {
                connected -> R.string.device_connected
                failed -> R.string.device_connect_failed
                else -> R.string.device_connecting
            }
        )
        // Retry and the can't-connect link appear only in the failed state; while connecting and
        // once connected both are gone.
        findViewById<View>(R.id.btn_retry).visibility = if (failed) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_can_not_connect).visibility = if (failed) View.VISIBLE else View.GONE
    }

    /** Connected: back to where the connect was asked for, a moment later. */
    fun finishSetup() {
        // Waits 1500 ms so the connected text can be seen; the isFinishing check skips finish when
        // the user has already closed the screen.
        finishHandler.postDelayed({ if (!isFinishing) finish() }, 1500)
    }

    override fun onDestroy() {
        finishHandler.removeCallbacksAndMessages(null)
        manager.removeBatteryListener(batteryHost)
        super.onDestroy()
    }
}
