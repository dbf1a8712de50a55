// Tap on the live-data sheet's mini bar (set by app.ui.callbacks.MeditationScrollListener): 0 without a headband opens the headband screens, 1 with one opens the sheet.
package unnamed

import android.content.Intent
import android.view.View
import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity
import cn.allenex.flowtime.ui.activity.DevicePermissionActivity
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.fragment.MeditationFragment

class MeditationClickListener(private val action: Int, private val fragment: MeditationFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = fragment.activity as? MeditationBaseActivity ?: return
        when (action) {
            0 -> {
                activity.needReconnect = true
                val screen = if (SettingManager.getInstance().isDeviceBound) DevicePermissionActivity::class.java
                else DeviceIntroduceActivity::class.java
                activity.startActivity(Intent(activity, screen))
            }
            1 -> activity.getScrollLayout().scrollToClose()
        }
    }
}
