/*
 * No-argument callback from the For You fragment that opens the reminder screen.
 */
package app.category

import android.content.Intent
import cn.allenex.flowtime.ui.activity.ReminderActivity

class OpenReminderAction(private val fragment: ForYouFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.activity!!, ReminderActivity::class.java))
    }
}
