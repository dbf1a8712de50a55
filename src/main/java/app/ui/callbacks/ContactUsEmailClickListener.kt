/*
 * Handles the contact-us email button. It logs a select-content event, then opens a Zendesk
 * request when the activity reports a bound email, or shows the invalid-email toast otherwise.
 */
package app.ui.callbacks

import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.ContactUsActivity

class ContactUsEmailClickListener(private val activity: ContactUsActivity) : View.OnClickListener {
    override fun onClick(it: View?) {
        AppUtils.logSelectContentEvent(activity, "4201", "ContactUs界面 联系我们")
        if (activity.emailBound) {
            activity.openZendeskRequest()
        } else {
            AppUtils.showToast(activity, activity.getString(R.string.contact_us_email_invalid))
        }
    }
}
