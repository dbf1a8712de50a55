/*
 * Clickable span on the sensor contact check screen that logs a select-content event and opens
 * WebActivity. It passes the help center title and a URL read from SettingManager's preferences.
 */
package app.ui.callbacks

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.SensorContactCheckActivity
import cn.allenex.flowtime.ui.activity.WebActivity

class RubberBandLinkSpan(
    private val activity: SensorContactCheckActivity
) : ClickableSpan() {

    override fun onClick(widget: View) {
        AppUtils.logSelectContentEvent(activity, "5604", "佩戴链接")
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("webTitle", activity.getString(R.string.web_title_help_center))
        val manager = SettingManager.getInstance()
        // The read is synchronized on the SettingManager instance. The "rubber_band_info" key
        // falls back to the built-in help address when no value is stored, so the extra is set
        // either way.
        val url = synchronized(manager) {
            manager.preferences.getString(
                "rubber_band_info",
                "https://help.example/" +
                    "rubber-band-tight-or-loose"
            )
        }
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }
}
