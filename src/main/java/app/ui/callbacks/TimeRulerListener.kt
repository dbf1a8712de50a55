/*
 * Logs a select-content event with code 4901 each time the time ruler on the meditation start-time
 * screen is released; the chosen time is not read here.
 */
package app.ui.callbacks

import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.UserDetailWhenStartMedActivity
import cn.allenex.flowtime.ui.view.timeruler.TimeRuler

class TimeRulerListener(private val activity: UserDetailWhenStartMedActivity) : TimeRuler.OnReleaseListener {
    override fun onRelease() {
        AppUtils.logSelectContentEvent(
            activity,
            "4901",
            "冥想问卷何时开始界面 时间选择"
        )
    }
}
