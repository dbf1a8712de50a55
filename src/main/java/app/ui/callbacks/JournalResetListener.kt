/*
 * On click, clears every preset time selection, refreshes the list and its selected style, and
 * then opens the time picker so a custom time can be chosen.
 */
package app.ui.callbacks

import android.view.View

import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity

class JournalResetListener(private val activity: UnguidePreSettingsActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Logs an analytics select-content event.
        AppUtils.logSelectContentEvent(activity, "5306", "Journal \u81ea\u5b9a\u4e49")
        activity.timeItems.indices.forEach {
            activity.timeItems[it].selected = false
        }
        // With ?., the refresh and the picker are skipped when they are null.
        activity.timeListAdapter?.notifyDataSetChanged()
        activity.applySelectedStyle()
        activity.timePickerView?.show()
    }
}
