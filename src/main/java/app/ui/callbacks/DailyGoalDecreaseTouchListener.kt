/*
 * While the view is pressed, lowers the activity's coherence time by one every 200 ms, starting at
 * once, and on the UI thread logs an analytics event and refreshes the display at each step. The
 * Timer is kept on the activity, so release or cancel stops it there.
 */
package app.ui.callbacks

import android.view.MotionEvent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity
import java.util.Timer
import java.util.TimerTask

class DailyGoalDecreaseTouchListener(val activity: DailyGoalSettingsActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.timer = Timer()
                activity.timer?.schedule(object : TimerTask() {
                    override fun run() {
                        activity.runOnUiThread {
                            // The floor is 1: from 3, the ticks give 2, then 1, and the next tick
                            // cancels the timer.
                            if (activity.coherenceTime <= 1) {
                                activity.timer?.cancel()
                            } else {
                                AppUtils.logSelectContentEvent(
                                    activity,
                                    "4104",
                                    "目标设置界面 减少和谐时间"
                                )
                                activity.coherenceTime--
                                activity.updateCohTimeDisplay(activity.coherenceTime)
                            }
                        }

                    }
                }, 0, 200)

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.timer?.cancel()
            }
        }
        // Returning true for every event keeps the rest of the gesture, including the release,
        // coming to this listener.
        return true
    }
}
