// Headband status screen (from DevicePermissionActivity when the headband was set up before): connection, battery, firmware and hardware versions, reconnect, and the firmware update when a newer one is downloaded.
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.config.SettingManager
import app.core.ble.device.BleDeviceManager
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.BluetoothConnectFailureHandler
import app.ui.callbacks.DeviceBatteryHost
import app.ui.callbacks.DeviceCheckRunner
import app.ui.callbacks.DeviceConnectCallback
import app.ui.callbacks.DeviceConnectRunner
import app.ui.callbacks.DeviceFirmwareCallback
import app.ui.callbacks.DeviceHardwareCallback
import app.ui.callbacks.DeviceRetryRunner
import app.ui.callbacks.DeviceStatusCloseListener
import app.util.AppUtils
import cn.allenex.flowtime.R

/**
 * Shows the live state of a headband that was set up before: listeners keep the screen in step
 * with connects, disconnects and battery, and the firmware update button appears only when a newer
 * version is downloaded.
 */
class DeviceStatusActivity : BaseThemedActivity() {

    /**
     * Static entry points so the listener and callback classes can update this screen, from Java
     * too.
     */
    companion object {
        @JvmStatic
        fun showConnectedState(activity: DeviceStatusActivity) = activity.showConnected()

        @JvmStatic
        fun showConnectFailedState(activity: DeviceStatusActivity) = activity.showDisconnected()

        /** Shows the state the headband is in now. */
        @JvmStatic
        fun refreshStatus(activity: DeviceStatusActivity) {
            // Connected: the state is shown and the versions are read; otherwise only the
            // disconnected views are shown.
            if (activity.manager.isConnected()) {
                activity.showConnected()
                activity.updateDeviceInfo()
            } else {
                activity.showDisconnected()
            }
        }
    }

    /**
     * Set in onCreate; every static helper reads it, so none may run before onCreate.
     */
    lateinit var manager: BleDeviceManager
    /**
     * The single flag updateConnectionViews reads; showConnected and showDisconnected set it
     * before redrawing.
     */
    var connected = false
    /**
     * The listener objects are kept in fields so onDestroy removes the very instances that were
     * added.
     */
    private lateinit var batteryHost: DeviceBatteryHost
    private lateinit var connectRunner: DeviceConnectRunner
    private lateinit var checkRunner: DeviceCheckRunner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_status)
        configureStatusBar()
        manager = BleDeviceManager.getInstance(this)
        batteryHost = DeviceBatteryHost(this, false)
        connectRunner = DeviceConnectRunner(this)
        checkRunner = DeviceCheckRunner(this)
        findViewById<View>(R.id.iv_close).setOnClickListener(DeviceStatusCloseListener(this))
        // Each tap builds a new DeviceRetryRunner and runs it straight away.
        findViewById<View>(R.id.btn_reconnect).setOnClickListener { DeviceRetryRunner(this).run() }
        findViewById<View>(R.id.btn_firmware_update).setOnClickListener { AppUtils.launchFirmwareUpdate(this) }
        // Connects and disconnects reported while the screen is open keep it up to date.
        manager.addConnectListener(connectRunner)
        manager.addDisconnectListener(checkRunner)
        manager.addBatteryListener(batteryHost)
        // On arrival with a connection the state and versions show at once; without one the screen
        // shows disconnected and starts one scan, with an empty scan-complete callback.
        if (manager.isConnected()) {
            refreshStatus(this)
        } else {
            showDisconnected()
            manager.bleClient.scanNearDeviceAndConnect({}, BluetoothConnectFailureHandler(this),
                DeviceConnectCallback(this), BluetoothConnectFailureHandler(this))
        }
    }

    /**
     * Flag first, then redraw, since updateConnectionViews reads only the flag.
     */
    fun showConnected() {
        connected = true
        updateConnectionViews()
    }

    fun showDisconnected() {
        connected = false
        updateConnectionViews()
    }

    fun updateConnectionViews() {
        // The state text has only two values here; there is no connecting state on this screen.
        findViewById<TextView>(R.id.tv_device_state).setText(
            if (connected) R.string.device_connected else R.string.device_disconnected
        )
        findViewById<View>(R.id.btn_reconnect).visibility = if (connected) View.GONE else View.VISIBLE
        // INVISIBLE keeps the battery's space in the layout, so the views around it do not move
        // when the connection changes.
        findViewById<View>(R.id.device_battery).visibility = if (connected) View.VISIBLE else View.INVISIBLE
        val settings = SettingManager.getInstance()
        // Compares the stored headband version with the downloaded cloud version; the update
        // button needs both a connection and a newer cloud version, so a disconnected headband
        // never offers the update.
        val newer = AppUtils.isCloudVersionNewer(settings.bleFireware, settings.bleFirewareCloud)
        findViewById<View>(R.id.btn_firmware_update).visibility = if (connected && newer) View.VISIBLE else View.GONE
    }

    /** Reads the firmware and hardware versions of the connected headband. */
    fun updateDeviceInfo() {
        // The stored versions show at once; the two reads below hand the headband's answers to
        // their callbacks.
        findViewById<TextView>(R.id.device_firmware).text = SettingManager.getInstance().bleFireware
        findViewById<TextView>(R.id.device_hardware).text = SettingManager.getInstance().bleHardware
        manager.readFirmwareVersion(DeviceFirmwareCallback(this))
        manager.readHardwareVersion(DeviceHardwareCallback(this))
        // The update button is worked out again from the stored versions as they are now.
        updateConnectionViews()
    }

    override fun onDestroy() {
        // The same three instances added in onCreate are removed, so the manager holds no listener
        // of a destroyed screen.
        manager.removeConnectListener(connectRunner)
        manager.removeDisconnectListener(checkRunner)
        manager.removeBatteryListener(batteryHost)
        super.onDestroy()
    }
}
