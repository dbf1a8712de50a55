/*
 * Handles the clicks on the questionnaire screen that asks whether the user has meditated before.
 * Positions 2 and 3 pick an answer: they highlight that button and relabel the confirm button
 * "Done!" or "Next". Position 1 reads that label back to decide what confirming does. "Next" opens
 * the following questionnaire screen with birth, gender and offset. Any other label saves the user
 * record locally and sends it through the presenter. Position 0 closes the screen.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.Button

import app.util.AppUtils
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.UserModel
import cn.allenex.flowtime.ui.activity.UserDetailHasMedBeforeActivity
import cn.allenex.flowtime.ui.activity.UserDetailWhenStartMedActivity

/**
 * Every branch casts activity to UserDetailHasMedBeforeActivity, and a position outside 0 to 3
 * does nothing.
 */
class HasMedBeforeClickListener(private val position: Int,private val activity: Any?): View.OnClickListener {

    override fun onClick(v: View?) {
        // position tells which control was clicked: back, next/done, never meditated, has meditated
        when (position) {
            0 -> {
                (activity as UserDetailHasMedBeforeActivity).finish()
            }
            1 -> {
                AppUtils.logSelectContentEvent(
                    activity as UserDetailHasMedBeforeActivity,
                    "4803",
                    "冥想问卷有无经验界面 确定"
                )
                // The answer is never stored as a value. The confirm button's text set by branch 2
                // or 3 decides the path. A label other than exactly "Next", including one from the
                // layout when no option was tapped, takes the save path.
                if (activity.findViewById<Button>(R.id.btn_has_med_next).text == "Next") {
                    val intent = Intent(
                        activity!!,
                        UserDetailWhenStartMedActivity::class.java
                    )
                    // birth, gender and offset are passed on under those same extra names.
                    intent.putExtra("birth", activity!!.birth)
                    intent.putExtra("gender", activity!!.gender)
                    intent.putExtra("offset", activity!!.offset)
                    activity!!.startActivity(intent)
                } else {
                    // medStart becomes the current time, formatted by formatIsoTime when confirm
                    // is tapped.
                    var date = AppUtils.formatIsoTime(System.currentTimeMillis())
                    // The elvis operator falls back to a new UserModel both when userDao is null
                    // and when findById returns null.
                    var user = activity!!.userDao?.findById(SettingManager.getInstance().userId)?: UserModel()
                    activity!!.loadingDialog?.loading()
                    user!!.medStart = date
                    user!!.gender = activity!!.gender
                    user!!.birth = activity!!.birth
                    // The save path always clears medOften to null.
                    user!!.medOften = null
                    user.userName = SettingManager.getInstance().socialUserName
                    user.medOffset = activity!!.offset
                    // The same user object is saved locally first and then passed, with its id, to
                    // updateUserDetail.
                    activity!!.userDao?.save(user)
                    activity!!.userAttributePresenter?.updateUserDetail(user.id, user)
                }
            }
            2 -> {
                AppUtils.logSelectContentEvent(
                    activity as UserDetailHasMedBeforeActivity,
                    "4802",
                    "冥想问卷有无经验界面 无冥想经验"
                )
                // The options are reset before this button is highlighted, so only one answer
                // looks selected.
                activity!!.resetOptionButtons()
                activity.findViewById<Button>(R.id.btn_never_med).background =
                    activity!!.getDrawable(R.drawable.shape_stroke_btn_bg_select)
                activity.findViewById<Button>(R.id.btn_never_med).setTextColor(
                    activity.resolveColor(
                        R.color.common_btn_1_light,
                        R.color.common_btn_1_dark
                    )
                )
                // The "Done!" label sends the next confirm tap down the save path instead of to
                // the next screen.
                activity.findViewById<Button>(R.id.btn_has_med_next).text ="Done!"
                activity.findViewById<Button>(R.id.btn_has_med_next).background =
                    activity!!.getDrawable(R.drawable.shape_corner_btn_bg_blue)
            }

            3 -> {
                AppUtils.logSelectContentEvent(
                    activity as UserDetailHasMedBeforeActivity,
                    "4801",
                    "冥想问卷有无经验界面 有冥想经验"
                )
                activity!!.resetOptionButtons()
                activity.findViewById<Button>(R.id.btn_has_med).background =
                    activity!!.getDrawable(R.drawable.shape_stroke_btn_bg_select)
                activity.findViewById<Button>(R.id.btn_has_med).setTextColor(
                    activity.resolveColor(
                        R.color.common_btn_1_light,
                        R.color.common_btn_1_dark
                    )
                )
                // The "Next" label sends the next confirm tap to the following questionnaire
                // screen.
                activity.findViewById<Button>(R.id.btn_has_med_next).text ="Next"
                activity.findViewById<Button>(R.id.btn_has_med_next).background =
                    activity!!.getDrawable(R.drawable.shape_corner_btn_bg_blue)
            }

        }
    }
}
