/*
 * Logs a select-content event and opens the report-export guide in WebActivity, titled with the
 * export button's string. The guide's address is read from the preference key report_export_guide,
 * with a built-in default when that key is absent.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.DataManagerActivity
import cn.allenex.flowtime.ui.activity.WebActivity
import app.config.SettingManager

class DataExportGuideClickListener(private val activity: DataManagerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.logSelectContentEvent(
            activity,
            "5702",
            "数据导出"
        )
        val intent = Intent(activity, WebActivity::class.java)
                .putExtra("webTitle", activity.getString(R.string.data_manager_export_btn))
        val settingManager = SettingManager.getInstance()
        // The read runs under the SettingManager lock, the same one other callbacks hold while
        // writing through its editor.
        val url = synchronized(settingManager) {
            settingManager.preferences.getString(
                    "report_export_guide",
                    "https://www.guides-site.example/post/a-quick-guide-to-using-the-report-exported"
            )
        }
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }
}
