/*
 * When the user releases the birthday TimeRuler, logs a select-content event through AppUtils with
 * a fixed id and label and changes nothing else.
 */
package app.ui.callbacks

import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.UserDetailBornActivity
import cn.allenex.flowtime.ui.view.timeruler.TimeRuler

class BornTimeRulerListener(private val activity: UserDetailBornActivity) : TimeRuler.OnReleaseListener {
    override fun onRelease() {
        AppUtils.logSelectContentEvent(activity, "4701", "冥想问卷生日界面 生日选择")
    }
}
