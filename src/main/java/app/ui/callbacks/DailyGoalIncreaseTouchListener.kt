/*
 * While the view is pressed, raises the activity's coherence time by one every 200 ms, starting at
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

class DailyGoalIncreaseTouchListener(val activity: DailyGoalSettingsActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.timer = Timer()
                activity.timer?.schedule(object : TimerTask() {
                    override fun run() {
                        activity.runOnUiThread {
                            // The ceiling is the meditation time: with meditationTime 10 and
                            // coherence 9, one tick gives 10 and the next tick cancels the timer.
                            if (activity.coherenceTime >= activity.meditationTime) {
                                activity.timer?.cancel()
                            } else {
                                AppUtils.logSelectContentEvent(
                                    activity,
                                    "4103",
                                    "目标设置界面 增加和谐时间"
                                )
                                activity.coherenceTime++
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
        // Returning true on down keeps the following move and up events coming to this listener.
        return true
    }
}
