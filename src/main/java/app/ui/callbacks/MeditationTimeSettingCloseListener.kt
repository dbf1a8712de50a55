/*
 * Closes the meditation time settings screen by finishing its activity on click.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity

class MeditationTimeSettingCloseListener(private val activity: MeditationTimeSettingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
