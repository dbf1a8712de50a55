/*
 * Shows the headband icon from the state of the shared BleDeviceManager: a battery icon chosen by
 * level and iconType while connected with a known level, otherwise the disconnected icon. The view
 * registers connect, disconnect and battery listeners while attached and removes them on detach;
 * every one of them calls refresh. reconnect does nothing while already connected; otherwise it
 * scans for a nearby headband and refreshes on its callbacks.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

import app.core.ble.device.BleDeviceManager
import app.util.AppUtils
import ble.model.BatteryState
import cn.allenex.flowtime.R

/**
 * The headband icon: its battery level while the headband is connected, a plain headband
 * otherwise. reconnect() connects the headband found nearby again.
 */
class DeviceConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class IconType { COLOR, WHITE }

    /**
     * Changing the icon type redraws at once with the current battery level.
     */
    var iconType = IconType.COLOR
        set(value) {
            field = value
            refresh()
        }

    private val manager = BleDeviceManager.getInstance(context)
    /**
     * The value -1 means no battery report yet; until one arrives the disconnected icon shows,
     * even while connected.
     */
    private var batteryLevel = -1
    /**
     * The listeners are kept in fields so the same instances can be removed in
     * onDetachedFromWindow.
     */
    private val onBattery: (BatteryState) -> Unit = {
        batteryLevel = it.percent
        refresh()
    }
    private val onConnectionChanged: (String) -> Unit = { refresh() }

    init {
        refresh()
    }

    fun reconnect() {
        if (manager.isConnected()) {
            return
        }
        // The first scan callback is left empty; the other three only refresh the icon.
        manager.bleClient.scanNearDeviceAndConnect({}, { refresh() }, { refresh() }, { refresh() })
    }

    private fun refresh() {
        if (manager.isConnected() && batteryLevel >= 0) {
            // AppUtils maps the level and iconType to a drawable, such as the colour or white set.
            setImageResource(AppUtils.batteryIconResource(batteryLevel, iconType))
        } else {
            setImageResource(R.mipmap.ic_headband_disconnected)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and removing on detach keeps the manager from holding this view after
        // it leaves the window.
        manager.addConnectListener(onConnectionChanged)
        manager.addDisconnectListener(onConnectionChanged)
        manager.addBatteryListener(onBattery)
        // A refresh here catches changes made while the view was detached.
        refresh()
    }

    override fun onDetachedFromWindow() {
        manager.removeConnectListener(onConnectionChanged)
        manager.removeDisconnectListener(onConnectionChanged)
        manager.removeBatteryListener(onBattery)
        super.onDetachedFromWindow()
    }
}
