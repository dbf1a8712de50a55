/*
 * Reacts to the contact-us checkbox by recolouring its label and setting the submit button's
 * background, and records the result in the activity's emailBound flag. When the box is checked
 * the email field is not read and the button is enabled. When it is unchecked, the field's current
 * text decides. ContactUsEmailWatcher applies the same rule as the text changes, so the two
 * classes must agree on it.
 */
package app.ui.callbacks

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import app.resources.ResourceIds
import app.player.EmailValidator
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.ContactUsActivity

class ContactUsCheckChangeListener(private val activity: ContactUsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked: the button is enabled and emailBound set without validating the email, and the
        // invalid-email tip is left as it was.
        if (isChecked) {
            activity.findViewById<TextView>(ResourceIds.tv_check_text)
                    .setTextColor(activity.resolveColor(R.color.common_blue_primary_color_light, R.color.common_blue_primary_color_dark))
            activity.findViewById<Button>(ResourceIds.btn_contact_us).setBackgroundResource(R.drawable.shape_contact_us_enable)
            activity.emailBound = true
        } else {
            activity.findViewById<TextView>(ResourceIds.tv_check_text)
                    .setTextColor(activity.resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
            val etEmail = activity.findViewById<EditText>(ResourceIds.et_email)
            // Unchecked: the typed email decides, and the tip shows and the button disables only
            // when validation fails.
            if (EmailValidator.isEmail(etEmail.text.toString())) {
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
