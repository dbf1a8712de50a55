package app.ui.callbacks

import android.view.View
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UserProfileActivity
import kotlin.jvm.internal.Ref

class UserGenderPickListener(private val activity: UserProfileActivity, private val options: Ref.ObjectRef<List<String>>) : h1.c.a.h.e {
    /**
     * Only options1 is used. It indexes the shown gender labels.
     */
    override fun a(options1: Int, options2: Int, options3: Int, v: View?) {
        val str = options.element[options1]
        val view = activity.findViewById<TextView>(R.id.tv_gender)
        view.text = str
        // Maps the label back to its key. With no match the gender is unchanged, and with several
        // the last key wins.
        for ((key, value) in activity.genderLabels.entries) {
            if (value == str) {
                activity.currentUser?.gender = key
            }
        }
        // Runs even if currentUser is null.
        activity.updateUser(activity.currentUser)
    }
}
