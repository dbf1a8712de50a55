/*
 * Applies a time picked for unguided meditation. A selection under 3 minutes is rejected with a
 * toast and the picker stays open. Otherwise the picker closes, the minute total is saved under
 * meditationUnguideTime, the reset and custom flags are set, and the screen refreshes and shows
 * the chosen time.
 */
package app.ui.callbacks

import android.view.View
import app.util.AppUtils
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity
import java.util.Date

class MeditationTimePickerListener(private val activity: MeditationTimeSettingActivity) : com.bigkoo.pickerview.listener.OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // Selected time in minutes
        if ((date!!.hours * 60 + date!!.minutes) < 3) {
            AppUtils.showToast(activity, activity.getString(R.string.meditation_time_lesson_5_min_tip))
        } else {
            activity.timePicker().dismiss()
            val settingManager = SettingManager.getInstance()
            val unguideTime = date!!.hours * 60 + date!!.minutes
            // The write holds the SettingManager lock that readers also take, and apply() stores
            // the value asynchronously.
            synchronized(settingManager) {
                settingManager.editor.putInt("meditationUnguideTime", unguideTime).apply()
            }
            SettingManager.getInstance().meditationTimeIsReset = true
            SettingManager.getInstance().setMeditationTimeIsCustom(true)
            activity.refreshSettings()
            activity.showSelectedTime(date.hours, date.minutes)
        }
    }
}
