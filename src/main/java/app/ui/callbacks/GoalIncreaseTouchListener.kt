/*
 * Touch listener for a hold-to-repeat increase button on the daily goal screen. Pressing creates a
 * Timer, kept on the activity, whose task runs on the UI thread at once and then on each tick.
 * Each tick raises meditationTime by one and resets coherenceTime to 30 percent of it rounded up.
 * Release or cancel stops the timer.
 */
package app.ui.callbacks

import android.view.MotionEvent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil

class GoalIncreaseTouchListener(
    private val activity: DailyGoalSettingsActivity
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Repeat the increase every 200 ms while the button is held
                activity.timer = Timer()
                activity.timer?.schedule(object : TimerTask() {
                    override fun run() {
                        activity.runOnUiThread(
                            Runnable {
                                AppUtils.logSelectContentEvent(
                                    activity, "4101", "目标设置界面 增加冥想时间"
                                )
                                // Unlike the decrease listener, there is no upper bound here, so
                                // each tick adds one for as long as the press lasts.
                                activity.meditationTime++
                                activity.updateMedTimeDisplay(activity.meditationTime)
                                // Example: 11 gives 11 × 0.3 = 3.3, and ceil makes it 4.
                                activity.coherenceTime =
                                    ceil(activity.meditationTime.times(0.3)).toInt()
                                activity.updateCohTimeDisplay(activity.coherenceTime)
                            }
                        )
                    }
                }, 0, 200)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.timer?.cancel()
            }
        }
        // Consuming every event keeps the UP or CANCEL coming to this listener, so the timer gets
        // cancelled.
        return true
    }
}
