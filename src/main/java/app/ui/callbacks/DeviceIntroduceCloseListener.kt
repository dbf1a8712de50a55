/*
 * Click listener that finishes DeviceIntroduceActivity, whichever view it is attached to.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity

class DeviceIntroduceCloseListener(
    private val activity: DeviceIntroduceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
