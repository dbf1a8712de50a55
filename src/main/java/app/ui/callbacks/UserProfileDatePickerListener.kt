package app.ui.callbacks

import android.view.View
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UserProfileActivity

class UserProfileDatePickerListener(val activity: UserProfileActivity) : h1.c.a.h.a {
    /**
     * Index 0 goes to confirm and 1 to cancel, matching the branches in
     * UserProfileDatePickerClickListener.
     */
    override fun a(view: View?) {
        val cancel = view!!.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        confirm.setOnClickListener(UserProfileDatePickerClickListener(0, this))
        cancel.setOnClickListener(UserProfileDatePickerClickListener(1, this))
    }
}
