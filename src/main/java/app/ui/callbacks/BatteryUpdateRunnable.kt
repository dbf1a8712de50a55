/*
 * Pushes a BatteryState snapshot into the device screen's BatteryCircle and its header background,
 * reading views through owner.activity, so it must run on the UI thread. Below 10 percent it
 * paints the header red and shows a low-battery label; otherwise it paints it green and shows the
 * time left.
 */
package app.ui.callbacks

import android.view.View
import ble.model.BatteryState
import cn.allenex.flowtime.R
import cn.allenex.testpull.BatteryCircle

class BatteryUpdateRunnable(
    private val owner: DeviceBatteryHost,
    private val state: BatteryState,
) : Runnable {
    override fun run() {
        val circle = owner.activity.findViewById<BatteryCircle>(R.id.device_battery)
        val percent = state.percent
        circle.setPercent(percent)
        // The range 0..9 is inclusive: 9 takes the red path and 10 takes the green one. A negative
        // percent falls outside it and goes green.
        if (percent in 0..9) {
            owner.activity.findViewById<View>(R.id.rl_device_connect_bg).setBackgroundColor(
                owner.activity.resolveColor(
                    R.color.common_red_primary_color_light,
                    R.color.common_red_primary_color_dark,
                ),
            )
            circle.setDescription(owner.activity.getString(R.string.device_low_battery))
            // Returning here keeps the green background below from overwriting the red one.
            return
        }
        owner.activity.findViewById<View>(R.id.rl_device_connect_bg).setBackgroundColor(
            owner.activity.resolveColor(
                R.color.common_green_primary_color_light,
                R.color.common_green_primary_color_dark,
            ),
        )
        // With 0 hours, minutes are shown instead. For example, 0 h 45 min puts 45 into
        // device_min_left, while 2 h 10 min shows only the 2 hours.
        if (state.hours == 0) {
            circle.setDescription(
                String.format(
                    owner.activity.getString(R.string.device_min_left),
                    state.minutes,
                ),
            )
        } else {
            circle.setDescription(
                String.format(
                    owner.activity.getString(R.string.device_time_left),
                    state.hours,
                ),
            )
        }
    }
}
