/*
 * Switches the redeem button's background between the unclickable and clickable drawables as the
 * code field changes. Empty text gets the unclickable look, and anything else gets the clickable
 * one. Only the background changes here; the button's click handling is left as it is.
 */
package app.ui.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import app.resources.ResourceIds
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.RedeemActivity

class RedeemCodeTextWatcher(private val activity: RedeemActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the text "null", so it counts as non-empty.
        if ("" == s.toString()) {
            activity.findViewById<Button>(ResourceIds.btn_redeem).setBackgroundResource(R.drawable.shape_btn_redeem_unclickable)
        } else {
            activity.findViewById<Button>(ResourceIds.btn_redeem).setBackgroundResource(R.drawable.shape_btn_redeem_clickable)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
