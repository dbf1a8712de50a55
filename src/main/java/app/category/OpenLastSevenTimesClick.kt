/*
 * Click listener on the overview detail screen that opens the in-app web page titled Last 7 times,
 * loading the URL stored in settings.
 */
package app.category

import android.content.Intent
import android.view.View
import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.WebActivity

class OpenLastSevenTimesClick(private val fragment: OverviewDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(
            fragment.activity,
            WebActivity::class.java
        ).putExtra(
            "webTitle",
            "Last 7 times ->"
        )
        val last7Times =
            SettingManager.getInstance().last7Times
        intent.putExtra("url", last7Times)
        // Starts through the host activity, so the fragment must be attached.
        fragment.activity!!.startActivity(intent)
    }
}
