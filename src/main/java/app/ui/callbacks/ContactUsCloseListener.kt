/*
 * Closes the contact-us screen by finishing its activity when the attached view is clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.ContactUsActivity

class ContactUsCloseListener(private val activity: ContactUsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
