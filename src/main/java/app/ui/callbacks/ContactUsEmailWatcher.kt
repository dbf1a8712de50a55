/*
 * Checks the contact-us email again on every text change and shows or hides the invalid-email tip.
 * Only onTextChanged does work, and the other two TextWatcher hooks are empty. The checkbox
 * decides whether the button background and the activity's emailBound flag also follow the result.
 * Toggling the box itself is handled by ContactUsCheckChangeListener, which uses the same rule.
 */
package app.ui.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.player.EmailValidator
import app.resources.ResourceIds
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.ContactUsActivity

class ContactUsEmailWatcher(private val activity: ContactUsActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
    ) {
        // With the box checked only the tip changes, so the button keeps the enabled state and
        // emailBound that checking the box set.
        if (activity.findViewById<CheckBox>(ResourceIds.check_box_no_email).isChecked) {
            if (EmailValidator.isEmail(s.toString())) {
                activity.findViewById<TextView>(ResourceIds.tv_invalid_email_tip).visibility = View.INVISIBLE
            } else {
                activity.findViewById<TextView>(ResourceIds.tv_invalid_email_tip).visibility = View.VISIBLE
            }
        } else {
            // Unchecked: a valid address enables the button and sets emailBound true, and an
            // invalid one disables it and sets it false.
            if (EmailValidator.isEmail(s.toString())) {
                activity.findViewById<TextView>(ResourceIds.tv_invalid_email_tip).visibility = View.INVISIBLE
                activity.findViewById<Button>(ResourceIds.btn_contact_us).setBackgroundResource(R.drawable.shape_contact_us_enable)
                activity.emailBound = true
            } else {
                activity.findViewById<TextView>(ResourceIds.tv_invalid_email_tip).visibility = View.VISIBLE
                activity.findViewById<Button>(ResourceIds.btn_contact_us).setBackgroundResource(R.drawable.shape_contact_us_unenable)
                activity.emailBound = false
            }
        }
    }
}
