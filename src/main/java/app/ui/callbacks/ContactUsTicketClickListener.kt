/*
 * Handles the view-tickets button on the contact-us screen. After logging the event it checks for
 * a bound email, then asks the Zendesk request provider for all requests. The count callback opens
 * a new request at zero. Otherwise it binds the email, shows and syncs the request list, and hides
 * the message-count badge.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import app.player.RequestCountCallback
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.ContactUsActivity
import zendesk.support.Support

class ContactUsTicketClickListener(private val activity: ContactUsActivity) : View.OnClickListener {
    override fun onClick(it: View?) {
        AppUtils.logSelectContentEvent(activity, "4202", "ContactUs界面 查看工单")
        if (activity.emailBound) {
            // Without existing requests a new one is opened, otherwise the list is shown
            val onRequestCount: (Int) -> Unit = { count ->
                if (count == 0) {
                    activity.openZendeskRequest()
                } else {
                    activity.bindEmailToZendesk()
                    AppUtils.showSupportRequests(activity)
                    AppUtils.syncSupportRequests(activity)
                    val textView = activity.findViewById<TextView>(R.id.tv_msg_count)
                    textView.visibility = View.GONE
                }
            }
            val requestProvider = Support.INSTANCE.provider()?.requestProvider()
            // A missing provider is treated as a count of zero, so the user still ends up on a new
            // request.
            if (requestProvider == null) {
                onRequestCount(0)
            } else {
                requestProvider.getAllRequests(RequestCountCallback(onRequestCount))
            }
        } else {
            AppUtils.showToast(activity, activity.getString(R.string.contact_us_email_invalid))
        }
    }
}
