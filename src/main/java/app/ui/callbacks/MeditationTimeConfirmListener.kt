/*
 * Shows the picker returned by the activity's timePicker() when the attached view is clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity

class MeditationTimeConfirmListener(private val activity: MeditationTimeSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.timePicker().show()
    }
}
