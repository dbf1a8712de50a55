/*
 * Click listener that closes its ReminderActivity on any click, whichever view was clicked.
 */
package app.ui.callbacks

import android.view.View

import cn.allenex.flowtime.ui.activity.ReminderActivity

class ReminderFinishListener(private val activity: ReminderActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
