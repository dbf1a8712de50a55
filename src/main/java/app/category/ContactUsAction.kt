/*
 * Runs as a no-argument callback that logs a select-content event, then opens the contact-us
 * screen carrying the Me fragment's message count.
 */
package app.category

import android.content.Intent
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.ContactUsActivity

class ContactUsAction(private val fragment: MeFragment) : () -> Unit {
    override fun invoke() {
        AppUtils.logSelectContentEvent(fragment.activity!!, "515", "Me Contact us")
        val intent = Intent(fragment.activity!!, ContactUsActivity::class.java)
        intent.putExtra("msgCount", fragment.messageCount)
        fragment.startActivity(intent)
    }
}
