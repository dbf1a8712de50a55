/*
 * Handles a tap on the device-connect control of a ForyouFragment. It first logs an analytics
 * event, then opens the permission screen if a device was connected before, and otherwise the
 * introduction screen.
 */
package app.category

import android.content.Intent
import android.view.View
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity
import cn.allenex.flowtime.ui.activity.DevicePermissionActivity

class DeviceConnectClickListener(private val fragment: ForyouFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // This throws if the fragment is not attached, because activity is force-unwrapped.
        AppUtils.logSelectContentEvent(
            fragment.activity!!,
            "2801",
            "Meditation\u754c\u9762 \u8bbe\u5907\u8fde\u63a5"
        )
        val settings = SettingManager.getInstance()
        if (settings.isConnectBefore()) {
            fragment.startActivity(Intent(fragment.activity, DevicePermissionActivity::class.java))
        } else {
            fragment.startActivity(Intent(fragment.activity, DeviceIntroduceActivity::class.java))
        }
    }
}
