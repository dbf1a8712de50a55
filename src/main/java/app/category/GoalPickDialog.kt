// The daily-goal picker of the journey header: a dialog choosing the meditation goal and the coherence goal (minutes), told back in seconds.
package app.category

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.UserGoalEntity

/** Told the chosen goals, in seconds, when the dialog's confirm button is pressed. */
interface ChooseGoalCallBack {
    fun onConfirmButtonClick(meditationGoal: Int, coherenceGoal: Int)
}

/** Meditation goal choices in minutes (5 to 60 by 5) and coherence goal choices (1 to 30). */
val MEDITATION_GOAL_MINUTES = (1..12).map { it * 5 }
val COHERENCE_GOAL_MINUTES = (1..30).toList()

/**
 * Shows the picker opened on the current goals (600 s and 180 s when there is none, or the nearest
 * choice); confirm tells [callBack] the new goals in seconds, cancel closes without a call.
 */
fun showGoalPickDialog(activity: Activity, userGoal: UserGoalEntity?, callBack: ChooseGoalCallBack): AlertDialog {
    // Goals are stored in seconds and the pickers work in whole minutes; integer division drops
    // the remainder, so 630 s opens on 10 min.
    val meditationPicker = picker(activity, MEDITATION_GOAL_MINUTES, (userGoal?.meditationGoal ?: 600) / 60)
    // A coherence goal of 0 s becomes 0 min, which the nearest-choice rule moves to 1 min.
    val coherencePicker = picker(activity, COHERENCE_GOAL_MINUTES, (userGoal?.coherenceGoal ?: 180) / 60)
    val content = LinearLayout(activity).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        addView(column(activity, R.string.goal_meditation, meditationPicker))
        addView(column(activity, R.string.goal_coherence, coherencePicker))
    }
    val dialog = AlertDialog.Builder(activity)
        .setTitle(R.string.goal_title)
        .setView(content)
        .setPositiveButton(R.string.ok) { _, _ ->
            callBack.onConfirmButtonClick(
                MEDITATION_GOAL_MINUTES[meditationPicker.value] * 60,
                COHERENCE_GOAL_MINUTES[coherencePicker.value] * 60
            )
        }
        .setNegativeButton(R.string.cancel, null)
        .create()
    dialog.show()
    return dialog
}

private fun picker(activity: Activity, minutes: List<Int>, current: Int) = NumberPicker(activity).apply {
    minValue = 0
    maxValue = minutes.size - 1
    displayedValues = minutes.map { "$it min" }.toTypedArray()
    // Opens on the choice closest to current; on a tie the lower index wins, so 7 min, two away
    // from both 5 and 10, opens on 5. The 0 fallback applies only to an empty list.
    value = minutes.indices.minByOrNull { Math.abs(minutes[it] - current) } ?: 0
    wrapSelectorWheel = false
}

private fun column(activity: Activity, title: Int, picker: NumberPicker) = LinearLayout(activity).apply {
    orientation = LinearLayout.VERTICAL
    gravity = Gravity.CENTER_HORIZONTAL
    // 16 dp in pixels, e.g. 32 px at density 2; the bottom is left unpadded.
    val pad = (16 * activity.resources.displayMetrics.density).toInt()
    setPadding(pad, pad, pad, 0)
    addView(TextView(activity).apply { setText(title) })
    addView(picker)
}
