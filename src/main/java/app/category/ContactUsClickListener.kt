/*
 * Starts ContactUsActivity from the ForYouFragment's activity on click; it throws if the fragment
 * has no activity.
 */
package app.category

import android.content.Intent
import android.view.View
import cn.allenex.flowtime.ui.activity.ContactUsActivity

class ContactUsClickListener(private val fragment: ForYouFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.activity!!.startActivity(
            Intent(fragment.activity, ContactUsActivity::class.java)
        )
    }
}
