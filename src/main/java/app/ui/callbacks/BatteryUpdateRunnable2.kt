/*
 * Applies one battery reading to the device screen: it sets the battery circle's percent, then
 * picks the toolbar colour and the circle's description from the same reading.
 */
package app.ui.callbacks

import android.view.View
import ble.model.BatteryState
import cn.allenex.flowtime.R
import cn.allenex.testpull.BatteryCircle

class BatteryUpdateRunnable2(private val activityHolder: DeviceBatteryHost, private val batteryStatus: BatteryState) : Runnable {
    override fun run() {
        val activity = activityHolder.activity
        val batteryCircle = activity.findViewById<BatteryCircle>(R.id.device_battery)
        batteryCircle.setPercent(batteryStatus.percent)

        // Readings 0 to 9 count as low and get a red toolbar with the low-battery label, so 9 goes
        // red and 10 goes green; a negative percent also goes green.
        if (batteryStatus.percent in 0..9) {
            activity.findViewById<View>(R.id.toolbar_layout).setBackgroundColor(
                activity.resolveColor(
                    R.color.common_red_primary_color_light,
                    R.color.common_red_primary_color_dark
                )
            )
            batteryCircle.setDescription(
                activity.getString(R.string.device_low_battery)
            )
        } else {
            activity.findViewById<View>(R.id.toolbar_layout).setBackgroundColor(
                activity.resolveColor(
                    R.color.common_green_primary_color_light,
                    R.color.common_green_primary_color_dark
                )
            )
            // Remaining time shows minutes only when hours is zero, otherwise hours alone: 0 h 45
            // min puts 45 in the minutes text, while 2 h 30 min puts 2 in the hours text.
            if (batteryStatus.hours == 0) {
                batteryCircle.setDescription(
                    String.format(activity.getString(R.string.device_min_left), batteryStatus.minutes)
                )
            } else {
                batteryCircle.setDescription(
                    String.format(activity.getString(R.string.device_time_left), batteryStatus.hours)
                )
            }
        }
    }
}
