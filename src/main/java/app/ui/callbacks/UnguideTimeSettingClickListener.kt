/*
 * Click listener on the unguided settings screen that opens MeditationTimeSettingActivity. The
 * current screen is not finished, so it stays beneath the new one.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity

class UnguideTimeSettingClickListener(
    private val activity: UnguidePreSettingsActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(
            Intent(
                activity,
                MeditationTimeSettingActivity::class.java
            )
        )
    }
}
