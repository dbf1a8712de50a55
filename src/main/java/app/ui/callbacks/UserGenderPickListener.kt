/*
 * Applies a gender chosen in the options picker. The chosen label is shown in the gender text view
 * and mapped back to its key through the activity's gender map. The current user is then saved
 * through updateUser.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UserProfileActivity
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class UserGenderPickListener(private val activity: UserProfileActivity, private val options: List<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val str = options[options1]
        val view = activity.findViewById<TextView>(R.id.tv_gender)
        view.text = str
        // Keys are found by label. If several keys share a label the last one wins, and with no
        // match the gender stays unchanged.
        for ((key, value) in activity.genderMap.entries) {
            if (value == str) {
                activity.currentUser?.gender = key
            }
        }
        activity.updateUser(activity.currentUser)
    }
}
