/*
 * Handles a tap on a meditation duration option. It flags the tapped item, saves its index in
 * SettingManager, marks the time as reset and not custom, and finally asks the activity to apply
 * the chosen time.
 */
package app.ui.callbacks

import android.view.View
import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity

class MeditationTimeSelectListener(private val activity: MeditationTimeSettingActivity) : com.chad.library.adapter.base.listener.OnItemClickListener() {
    override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View, position: Int) {
        activity.clearMeditationTimeSelection()
        activity.timeOptions[position].isSelected = true
        adapter?.notifyDataSetChanged()
        val indexSettings = SettingManager.getInstance()
        synchronized(indexSettings) {
            indexSettings.editor.putInt("meditationTimeSelectedIndex", position).apply()
        }
        val resetSettings = SettingManager.getInstance()
        // Both flags are written before applyMeditationTime runs, so the activity sees the new
        // state when it applies the time.
        resetSettings.setMeditationTimeIsReset(true)
        SettingManager.getInstance().setMeditationTimeIsCustom(false)
        activity.applyMeditationTime()
    }
}
