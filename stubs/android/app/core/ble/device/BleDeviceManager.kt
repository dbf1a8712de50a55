/**
 * Stand-in for the headband maker's BLE SDK (not available): a simulated headband manager. It
 * "connects" to a SimulatedHeadband (see [simulator]), reports battery, firmware/hardware version
 * and contact state, and hands its listeners only the EEG bytes and heart rates fed to the
 * simulator by a test or a try. Every callback runs synchronously on the caller's thread.
 */
package app.core.ble.device

import android.content.Context
import ble.model.BatteryState
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipFile

class BleDeviceManager private constructor() {

    companion object {
        private val shared by lazy { BleDeviceManager() }

        /** The process-wide manager; the context is not needed by the simulation. */
        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context?): BleDeviceManager = shared

        /** Test hook: the simulated headband of the process-wide manager (Java: Companion.getSimulator()). */
        val simulator: SimulatedHeadband get() = shared.simulator
    }

    val simulator = SimulatedHeadband(this)
    val bleClient = BleClient(this)

    @Volatile
    private var connectedMac: String? = null

    private val connectListeners = CopyOnWriteArrayList<(String) -> Unit>()
    private val disconnectListeners = CopyOnWriteArrayList<(String) -> Unit>()
    private val contactListeners = CopyOnWriteArrayList<(Int) -> Unit>()
    private val rawBrainDataListeners = CopyOnWriteArrayList<(ByteArray) -> Unit>()
    private val heartRateListeners = CopyOnWriteArrayList<(Int) -> Unit>()
    private val batteryListeners = CopyOnWriteArrayList<(BatteryState) -> Unit>()

    fun isConnected(): Boolean = connectedMac != null

    /** MAC address of the connected headband, or null. */
    fun getConnectedMac(): String? = connectedMac

    /** Disconnects the headband; disconnect listeners get "disconnected" if it was connected. */
    fun disconnect() {
        dropLink("disconnected")
    }

    /**
     * Finishes the EEG and heart-rate collection (the app logs "Bluetooth finish eeg" / "finish
     * hr" before the call, when the cloud's socket has closed). The headband stays connected: the
     * simulation keeps no collection running between samples, so there is nothing to end, and the
     * samples the headband sends next reach the listeners as before.
     */
    fun disconnectAll() {}

    /** Connect listeners get the MAC address; disconnect listeners get a reason text. */
    fun addConnectListener(listener: ((String) -> Unit)?) = addTo(connectListeners, listener)
    fun removeConnectListener(listener: ((String) -> Unit)?) { connectListeners.remove(listener) }
    fun addDisconnectListener(listener: ((String) -> Unit)?) = addTo(disconnectListeners, listener)
    fun removeDisconnectListener(listener: ((String) -> Unit)?) { disconnectListeners.remove(listener) }

    /** Contact state: 0 = all electrodes in contact; set bits flag electrodes off. */
    fun addContactListener(listener: (Int) -> Unit) = addTo(contactListeners, listener)
    fun removeContactListener(listener: (Int) -> Unit) { contactListeners.remove(listener) }
    fun registerContactListener(listener: (Int) -> Unit) = addContactListener(listener)
    fun unregisterContactListener(listener: (Int) -> Unit) = removeContactListener(listener)

    fun addRawBrainDataListener(listener: (ByteArray) -> Unit) = addTo(rawBrainDataListeners, listener)
    fun removeRawBrainDataListener(listener: (ByteArray) -> Unit) { rawBrainDataListeners.remove(listener) }
    fun addHeartRateListener(listener: (Int) -> Unit) = addTo(heartRateListeners, listener)
    fun removeHeartRateListener(listener: (Int) -> Unit) { heartRateListeners.remove(listener) }

    /** Battery listeners get the current reading on registration (if connected) and on each change. */
    fun addBatteryListener(listener: (BatteryState) -> Unit) {
        addTo(batteryListeners, listener)
        if (isConnected()) listener(simulator.battery)
    }
    fun removeBatteryListener(listener: (BatteryState) -> Unit) { batteryListeners.remove(listener) }

    /** Reads the firmware version; fails with a reason text when no headband is connected. */
    @JvmOverloads
    fun readFirmwareVersion(onRead: (String) -> Unit, onFailure: ((String) -> Unit)? = null) =
        readVersion(simulator.firmwareVersion, onRead, onFailure)

    /** Reads the hardware version; fails with a reason text when no headband is connected. */
    @JvmOverloads
    fun readHardwareVersion(onRead: (String) -> Unit, onFailure: ((String) -> Unit)? = null) =
        readVersion(simulator.hardwareVersion, onRead, onFailure)

    /**
     * Simulated firmware update: needs a connected headband and a readable zip at [filePath];
     * reads it, reporting progress 0..100 (ending at 100), then [onSuccess]. A name of the form
     * `firmware_<version>.zip` becomes the headband's firmware version.
     */
    fun updateFirmware(
        filePath: String,
        onProgress: (Int) -> Unit,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        if (!isConnected()) return onFailure("headband not connected")
        val file = File(filePath)
        if (!file.isFile) return onFailure("firmware file not found: $filePath")
        try {
            val entries = ZipFile(file).use { it.size() }
            if (entries == 0) return onFailure("firmware zip is empty: $filePath")
            val total = file.length()
            var read = 0L
            var last = -1
            file.inputStream().use { input ->
                val buffer = ByteArray((total / 20).coerceIn(1L, 65536L).toInt()) // ~20 progress steps
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    read += n
                    val percent = (read * 100 / total).toInt()
                    if (percent != last) { last = percent; onProgress(percent) }
                }
            }
            if (last != 100) onProgress(100)
        } catch (e: IOException) {
            return onFailure("cannot read firmware zip: ${e.message}")
        }
        Regex("firmware_(.+)\\.zip").matchEntire(file.name)?.let { simulator.firmwareVersion = it.groupValues[1] }
        onSuccess()
    }

    // ---- used by BleClient and SimulatedHeadband ----

    internal fun connect(): String {
        val mac = simulator.macAddress
        if (connectedMac == null) {
            connectedMac = mac
            connectListeners.forEach { it(mac) }
            val battery = simulator.battery
            batteryListeners.forEach { it(battery) }
        }
        return mac
    }

    internal fun dropLink(reason: String): Boolean {
        if (connectedMac == null) return false
        connectedMac = null
        disconnectListeners.forEach { it(reason) }
        return true
    }

    internal fun deliverContact(state: Int) = deliver(contactListeners, state)
    internal fun deliverEeg(bytes: ByteArray) = deliver(rawBrainDataListeners, bytes)
    internal fun deliverHeartRate(bpm: Int) = deliver(heartRateListeners, bpm)
    internal fun deliverBattery(state: BatteryState) = deliver(batteryListeners, state)

    internal fun clearAll() {
        connectedMac = null
        listOf(connectListeners, disconnectListeners, contactListeners, rawBrainDataListeners,
            heartRateListeners, batteryListeners).forEach { it.clear() }
    }

    private fun <T> deliver(listeners: List<(T) -> Unit>, value: T): Boolean {
        if (!isConnected()) return false
        listeners.forEach { it(value) }
        return true
    }

    private fun <T> addTo(listeners: CopyOnWriteArrayList<T>, listener: T?) {
        if (listener != null) listeners.addIfAbsent(listener)
    }

    private fun readVersion(version: String, onRead: (String) -> Unit, onFailure: ((String) -> Unit)?) {
        if (isConnected()) onRead(version) else onFailure?.invoke("headband not connected")
    }
}
