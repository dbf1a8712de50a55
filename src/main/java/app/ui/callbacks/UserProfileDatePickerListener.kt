/*
 * Sets the birthday picker's confirm handler (index 0) and cancel handler (index 1) in the layout
 * passed to customLayout. Both hold this listener to reach the profile activity, and a null view
 * throws.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UserProfileActivity
import com.bigkoo.pickerview.listener.CustomListener

class UserProfileDatePickerListener(val activity: UserProfileActivity) : CustomListener {
    override fun customLayout(view: View?) {
        val cancel = view!!.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        confirm.setOnClickListener(UserProfileDatePickerClickListener(0, this))
        cancel.setOnClickListener(UserProfileDatePickerClickListener(1, this))
    }
}
