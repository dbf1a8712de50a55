/*
 * Accepts a duration chosen on the picker for the unguided session. The date's hours and minutes
 * are folded into total minutes. Below 3, a toast is shown and the picker stays open. Otherwise
 * the picker closes, the minutes are stored as a custom meditation time, and the activity shows
 * them.
 */
package app.ui.callbacks

import android.view.View
import app.config.SettingManager as SettingStore
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Date

class UnguideTimePickerCallback(
    private val activity: UnguidePreSettingsActivity
) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // For example, 0 h 2 min gives 2 and is rejected, while 1 h 5 min gives 65 and is saved.
        if ((date!!.hours * 60 + date.minutes) < 3) {
            AppUtils.showToast(
                activity,
                activity.getString(R.string.meditation_time_lesson_5_min_tip)
            )
        } else {
            activity.timePickerView?.dismiss()
            SettingStore.getInstance().setCustomMeditationTime(
                date.hours * 60 + date.minutes
            )
            SettingStore.getInstance().setMeditationTimeIsCustom(
                true
            )
            activity.showTime(date.hours, date.minutes)
        }
    }
}
