/*
 * Touch listener for a hold-to-repeat decrease button on the daily goal screen. Pressing creates a
 * Timer, stored on the activity, whose task hops onto the UI thread. Each tick lowers
 * meditationTime by one, recomputes coherenceTime from it and refreshes both displays. Release or
 * cancel stops the timer.
 */
package app.ui.callbacks

import android.view.MotionEvent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil

class GoalDecreaseTouchListener(
    private val activity: DailyGoalSettingsActivity
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Repeat the decrease every 200 ms while the button is held
                activity.timer = Timer()
                // A delay of 0 makes the first decrease happen at once on press, with later ones
                // following every 200 ms.
                activity.timer?.schedule(object : TimerTask() {
                    override fun run() {
                        activity.runOnUiThread(
                            Runnable {
                                // Values of 3 or less are never lowered, and the timer stops
                                // itself on the first tick that finds 3 or less; holding from 5
                                // gives 4, then 3, then stops.
                                if (activity.meditationTime <= 3) {
                                    activity.timer?.cancel()
                                } else {
                                    AppUtils.logSelectContentEvent(
                                        activity, "4102", "目标设置界面 减少冥想时间"
                                    )
                                    activity.meditationTime--
                                    activity.updateMedTimeDisplay(activity.meditationTime)
                                    // coherenceTime is 30 percent of meditationTime rounded up; 9
                                    // gives ceil(2.7) = 3 and 4 gives ceil(1.2) = 2.
                                    activity.coherenceTime =
                                        ceil(activity.meditationTime.times(0.3)).toInt()
                                    activity.updateCohTimeDisplay(activity.coherenceTime)
                                }
                            }
                        )
                    }
                }, 0, 200)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.timer?.cancel()
            }
        }
        // Returning true consumes every event, so the view keeps getting the rest of the gesture,
        // including the UP that stops the timer.
        return true
    }
}
