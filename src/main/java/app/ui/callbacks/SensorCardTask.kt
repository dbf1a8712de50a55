/*
 * Runs on the UI thread for each sensor state that SensorDataHandler reports. While the activity
 * is checking, it counts consecutive readings of state 0. The fifth one switches once to the
 * second card page, and any other state resets both the count and the switched flag.
 */
package app.ui.callbacks

import android.view.View
import androidx.cardview.widget.CardView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.SensorCheckAnimateLayout

class SensorCardTask(
    private val owner: SensorDataHandler,
    private val state: Int
) : Runnable {

    override fun run() {
        val activity = owner.activity
        if (activity.sensorChecking) {
            if (state == 0) {
                // Switch to the second page after five consecutive good readings
                if (!activity.cardSwitched && ++activity.stableCount == 5) {
                    activity.cardSwitched = true
                    val card2 = activity.findViewById<CardView>(R.id.card_2)
                    card2.visibility = View.VISIBLE
                    val card3 = activity.findViewById<CardView>(R.id.card_3)
                    card3.visibility = View.GONE
                    val animateLayout = activity
                        .findViewById<SensorCheckAnimateLayout>(R.id.sensor_check_animate_layout)
                    animateLayout.toSecondPage()
                }
            } else {
                activity.cardSwitched = false
                activity.stableCount = 0
            }
        }
    }
}
