/*
 * Starts the questionnaire from its index screen: it logs a select-content event with code 4501
 * and opens the gender question screen. The index screen is not finished, so it stays on the back
 * stack.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.UserDetailGenderActivity
import cn.allenex.flowtime.ui.activity.UserDetailIndexActivity

class StartQuestionnaireClickListener(private val activity: UserDetailIndexActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.logSelectContentEvent(
            activity,
            "4501",
            "冥想问卷首页 开始填写问卷"
        )
        val intent = Intent(activity, UserDetailGenderActivity::class.java)
        activity.startActivity(intent)
    }
}
