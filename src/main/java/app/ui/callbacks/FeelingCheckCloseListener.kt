/*
 * Close-button listener that finishes the feeling-check activity; the clicked view is not used.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.MeditationTagFeelingCheckActivity

class FeelingCheckCloseListener(private val activity: MeditationTagFeelingCheckActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
