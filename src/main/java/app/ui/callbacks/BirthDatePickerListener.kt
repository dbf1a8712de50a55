/*
 * Puts a date picked for the profile on screen and on the user: the birth label shows year.month,
 * the user stores it as the first of that month at midnight UTC, and the user is then sent to
 * updateUser.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.UserProfileActivity
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Date

class BirthDatePickerListener(private val activity: UserProfileActivity) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        activity.findViewById<TextView>(ResourceIds.tv_birth).text =
            "${1900 + date!!.year}.${String.format("%02d", date.month + 1)}"
        val currentUser = activity.currentUser
        currentUser?.setBirth("${1900 + date.year}-${String.format("%02d", date.month + 1)}-01T00:00:00Z")
        activity.updateUser(activity.currentUser)
    }
}
