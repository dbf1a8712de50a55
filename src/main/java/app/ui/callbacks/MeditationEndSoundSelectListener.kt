/*
 * Handles a tap on an end-of-meditation sound. It flags the tapped item as selected, saves its
 * index and resource id in SettingManager, then plays the sound as a preview. Each write holds the
 * settings instance's lock around the editor call.
 */
package app.ui.callbacks

import android.media.MediaPlayer
import android.view.View
import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity

class MeditationEndSoundSelectListener(private val activity: MeditationTimeSettingActivity) : com.chad.library.adapter.base.listener.OnItemClickListener() {
    override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Earlier selections are cleared before the tapped entry is flagged, and the adapter then
        // redraws the whole list.
        activity.clearEndSoundSelection()
        activity.endSounds[position].isSelected = true
        adapter?.notifyDataSetChanged()
        val indexSettings = SettingManager.getInstance()
        synchronized(indexSettings) {
            indexSettings.editor.putInt("meditationEndSoundIndex", position).apply()
        }
        val resSettings = SettingManager.getInstance()
        // A null resId on the tapped entry throws here, after the index has already been saved.
        val intValue = activity.endSounds[position].resId!!
        synchronized(resSettings) {
            resSettings.editor.putInt("meditationEndSoundRes", intValue).apply()
        }
        val currentSettings = SettingManager.getInstance()
        // The resource id just saved is read back, and no player is created when it is 0.
        if (currentSettings.getMeditationEndSoundRes() != 0) {
            val oldPlayer = activity.mediaPlayer
            if (oldPlayer != null) {
                // The previous player is reset before a new one replaces it, so two previews do
                // not play at once.
                oldPlayer.reset()
            }
            val playSettings = SettingManager.getInstance()
            activity.mediaPlayer = MediaPlayer.create(activity, playSettings.getMeditationEndSoundRes())
            val newPlayer = activity.mediaPlayer
            if (newPlayer != null) {
                newPlayer.setVolume(1.0f, 1.0f)
            }
            val startedPlayer = activity.mediaPlayer
            if (startedPlayer != null) {
                startedPlayer.start()
            }
        }
    }
}
