/**
 * Stand-in for the headband maker's BLE SDK (not available): one battery reading of the
 * simulated headband, as handed to the battery listeners of BleDeviceManager.
 */
package ble.model

/** [percent] charge 0..100; [hours] and [minutes] of estimated time left. */
data class BatteryState(val percent: Int, val hours: Int, val minutes: Int)
