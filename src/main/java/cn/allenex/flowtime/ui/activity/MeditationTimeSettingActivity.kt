// Settings of the unguided meditation (from the pre-settings screen and Me): its length (presets or a custom time picked as hours and minutes) and the end sound, each saved when tapped.
package cn.allenex.flowtime.ui.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.SettingManager
import app.ui.adapter.MeditationSettingAdapter
import app.ui.adapter.MeditationSettingAdapter2
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.MeditationEndSoundSelectListener
import app.ui.callbacks.MeditationTimeConfirmListener
import app.ui.callbacks.MeditationTimePickerListener
import app.ui.callbacks.MeditationTimeSelectListener
import app.ui.callbacks.MeditationTimeSettingCloseListener
import app.ui.callbacks.TimePickerLayoutBinder
import cn.allenex.flowtime.R
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/**
 * Both adapters are built from lists that this class owns, and the selection flags are set on the
 * objects in those lists. Every change to the flags is followed by notifyDataSetChanged so the
 * rows redraw.
 */
class MeditationTimeSettingActivity : BaseThemedActivity() {

    /** Preset lengths in minutes. */
    val timeOptions = listOf(5, 10, 15, 20, 30).map { MeditationSettingAdapter2.Time(it) }
    /** Index 0 is "none"; 1..5 are the sounds MeditationActivity plays by the same index. */
    lateinit var endSounds: List<MeditationSettingAdapter.EndSound>
    /**
     * Public so that other code can keep a player here. This class never creates one; it only
     * releases it and clears it in onDestroy.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Filled the first time timePicker() is called and reused after that.
     */
    private var timePickerView: TimePickerView? = null
    /**
     * Assigned in onCreate before refreshSettings runs. Calling refreshSettings or
     * showSelectedTime before that throws UninitializedPropertyAccessException.
     */
    private lateinit var timeAdapter: MeditationSettingAdapter2
    private lateinit var endSoundAdapter: MeditationSettingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_time_setting)
        configureStatusBar()
        // Built here, not where the field is declared, because getString needs the activity's
        // resources. The "none" entry uses 0 as its raw id, so it has no sound resource.
        endSounds = listOf(
            MeditationSettingAdapter.EndSound(getString(R.string.end_sound_none), 0),
            MeditationSettingAdapter.EndSound(getString(R.string.end_sound_celesta), R.raw.meditation_end_celesta_course),
            MeditationSettingAdapter.EndSound(getString(R.string.end_sound_bell), R.raw.meditation_end_bell),
            MeditationSettingAdapter.EndSound(getString(R.string.end_sound_block), R.raw.meditation_end_block),
            MeditationSettingAdapter.EndSound(getString(R.string.end_sound_bowl), R.raw.meditation_end_bowl),
            MeditationSettingAdapter.EndSound(getString(R.string.end_sound_chime), R.raw.meditation_end_chime)
        )
        findViewById<View>(R.id.iv_back).setOnClickListener(MeditationTimeSettingCloseListener(this))
        findViewById<View>(R.id.rl_custom_time).setOnClickListener(MeditationTimeConfirmListener(this))

        timeAdapter = MeditationSettingAdapter2(timeOptions)
        val timeList = findViewById<RecyclerView>(R.id.rv_time_list)
        timeList.layoutManager = LinearLayoutManager(this)
        timeList.adapter = timeAdapter
        // Taps on a length row reach the listener through an item-touch listener, not through a
        // click handler in the adapter.
        timeList.addOnItemTouchListener(MeditationTimeSelectListener(this))

        endSoundAdapter = MeditationSettingAdapter(endSounds)
        val soundList = findViewById<RecyclerView>(R.id.rv_end_sound)
        soundList.layoutManager = LinearLayoutManager(this)
        soundList.adapter = endSoundAdapter
        soundList.addOnItemTouchListener(MeditationEndSoundSelectListener(this))
        // Runs last because it needs the lateinit adapters and endSounds to be set.
        refreshSettings()
    }

    /** The picker of a custom length (hours and minutes). */
    fun timePicker(): TimePickerView {
        // The picker is built once, so the saved length seeds its wheels only on the first call.
        // Saves made later do not change the starting position.
        timePickerView?.let { return it }
        val date = Calendar.getInstance()
        val minutes = SettingManager.getInstance().meditationTime
        // Splits the saved minutes into hours and minutes: for example, 95 becomes hour 1 and
        // minute 35.
        date.set(Calendar.HOUR_OF_DAY, minutes / 60)
        date.set(Calendar.MINUTE, minutes % 60)
        // In setType the six flags are year, month, day, hour, minute and second, so the picker
        // shows only the hour and minute wheels.
        val picker = TimePickerBuilder(this, MeditationTimePickerListener(this))
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setDate(date)
            .setLayoutRes(R.layout.layout_time_pick_view_title, TimePickerLayoutBinder(this))
            .setContentTextSize(18)
            .setLabel("", "", "", getString(R.string.hours), getString(R.string.min), "")
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(2f)
            .isCenterLabel(false)
            .build()
        timePickerView = picker
        return picker
    }

    /** Marks the saved length (preset or custom) and end sound. */
    fun refreshSettings() {
        val settings = SettingManager.getInstance()
        val minutes = settings.meditationTime
        // Clears every preset first so that at most one row ends up marked.
        clearMeditationTimeSelection()
        if (!settings.isCustomMeditationTime) {
            // If the saved minutes match no preset (for example 25), no row is marked.
            timeOptions.firstOrNull { it.time == minutes }?.isSelected = true
            findViewById<TextView>(R.id.tv_custom_time).text = ""
        } else {
            // A custom length of 95 minutes shows as 1 hour 35 minutes. showSelectedTime also
            // clears the presets and notifies their adapter.
            showSelectedTime(minutes / 60, minutes % 60)
        }
        clearEndSoundSelection()
        // getOrNull leaves every sound unmarked when the saved index is outside 0..5.
        endSounds.getOrNull(settings.meditationEndSoundIndex)?.isSelected = true
        timeAdapter.notifyDataSetChanged()
        endSoundAdapter.notifyDataSetChanged()
    }

    /**
     * Only changes what is shown and saves nothing. With hours = 0 it uses the minutes-only
     * string, so (0, 45) reads as 45 minutes; any hour above zero, such as (2, 0), uses the
     * hours-and-minutes string.
     */
    fun showSelectedTime(hours: Int, minutes: Int) {
        clearMeditationTimeSelection()
        timeAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_custom_time).text =
            if (hours > 0) getString(R.string.time_hours_minutes, hours, minutes) else getString(R.string.time_minutes, minutes)
    }

    /** Saves the selected preset as the length of the unguided meditation. */
    fun applyMeditationTime() {
        // Returns without saving anything when no preset is marked.
        val selected = timeOptions.firstOrNull { it.isSelected } ?: return
        SettingManager.getInstance().meditationTime = selected.time
        // Clears the custom flag so that refreshSettings and the meditation use meditationTime as
        // a preset.
        SettingManager.getInstance().setMeditationTimeIsCustom(false)
        // Removes the custom label because a preset now applies.
        findViewById<TextView>(R.id.tv_custom_time).text = ""
    }

    fun clearMeditationTimeSelection() = timeOptions.forEach { it.isSelected = false }

    fun clearEndSoundSelection() = endSounds.forEach { it.isSelected = false }

    override fun onDestroy() {
        // Released before being set to null so the native player is freed even if something else
        // still holds a reference to it.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
