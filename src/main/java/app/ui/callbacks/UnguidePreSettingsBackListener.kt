/*
 * Back button of UnguidePreSettingsActivity: stops the activity's sound, then finishes the
 * activity, in that order.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity

class UnguidePreSettingsBackListener(private val activity: UnguidePreSettingsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Sound is stopped first so it ends when the screen closes.
        activity.stopSound()
        activity.finish()
    }
}
