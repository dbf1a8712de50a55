/**
 * Stand-in for the headband maker's BLE SDK (not available): the simulated headband behind
 * BleDeviceManager, and the hook through which a test or a try drives it
 * (BleDeviceManager.simulator). Feeds reach the manager's listeners synchronously, and only
 * while the headband is connected (the feed methods return false otherwise).
 */
package app.core.ble.device

import ble.model.BatteryState

class SimulatedHeadband internal constructor(private val manager: BleDeviceManager) {

    /** Whether a scan finds the headband. */
    @Volatile var available = true
    /** When true, a scan finds the headband but connecting fails. */
    @Volatile var refuseConnection = false
    @Volatile var macAddress = DEFAULT_MAC
    @Volatile var firmwareVersion = DEFAULT_FIRMWARE
    @Volatile var hardwareVersion = DEFAULT_HARDWARE

    /** Last contact state set (0 = all electrodes in contact). */
    @Volatile var contactState = 0
        private set

    /** Current battery reading; setting it informs the battery listeners while connected. */
    @Volatile var battery = batteryFor(100)
        set(value) { field = value; manager.deliverBattery(value) }

    /** Convenience: sets [battery] with a time left of [percent] of a full charge (6 h assumed). */
    var batteryPercent: Int
        get() = battery.percent
        set(value) { battery = batteryFor(value) }

    /** 0 = all electrodes in contact; set bits flag electrodes off. */
    fun setContact(state: Int): Boolean { contactState = state; return manager.deliverContact(state) }
    fun feedEeg(bytes: ByteArray): Boolean = manager.deliverEeg(bytes)
    fun feedHeartRate(bpm: Int): Boolean = manager.deliverHeartRate(bpm)

    /** The link drops: disconnect listeners get "connection lost". */
    fun dropConnection(): Boolean = manager.dropLink("connection lost")

    /** Connects as a scan would (for tests that start with a connected headband); returns the MAC. */
    fun connect(): String = manager.connect()

    /** Test isolation: disconnects silently, forgets all listeners and restores the defaults. */
    fun reset() {
        manager.clearAll()
        available = true; refuseConnection = false
        macAddress = DEFAULT_MAC; firmwareVersion = DEFAULT_FIRMWARE; hardwareVersion = DEFAULT_HARDWARE
        contactState = 0; battery = batteryFor(100)
    }

    private companion object {
        const val DEFAULT_MAC = "00:11:22:33:44:55"
        const val DEFAULT_FIRMWARE = "1.0.0"
        const val DEFAULT_HARDWARE = "1.0"
        const val FULL_CHARGE_MINUTES = 360

        fun batteryFor(percent: Int): BatteryState {
            val left = percent.coerceIn(0, 100) * FULL_CHARGE_MINUTES / 100
            return BatteryState(percent, left / 60, left % 60)
        }
    }
}
