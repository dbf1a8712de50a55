/*
 * Routes a click to one of six actions on a UserDetailHowOftenMedActivity, picked by the integer
 * type fixed at construction. Every branch casts target to that activity, so a listener built with
 * another target fails with ClassCastException on click. Types 2 to 5 each mark one frequency
 * button as selected, turn the done button blue and store a frequency string on the activity. Type
 * 1 reads that string back together with the activity's other answers and writes them into the
 * user record. Type 0 closes the activity, and any type outside 0 to 5 throws
 * NullPointerException.
 */
package unnamed

import app.util.AppUtils

import android.view.View
import android.widget.Button
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.UserModel
import cn.allenex.flowtime.ui.activity.UserDetailHowOftenMedActivity
import app.config.SettingManager

// Click handlers of UserDetailHowOftenMedActivity, chosen by type
class HowOftenClickListener(@JvmField val type: Int, @JvmField val target: Any) :
    View.OnClickListener {

    /**
     * The view v is not read; the action depends only on type.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Type 0 finishes the activity without saving any of the answers gathered so far.
                val activity = target as UserDetailHowOftenMedActivity; activity.finish()
            }
            1 -> {
                val activity = target as UserDetailHowOftenMedActivity
                AppUtils.logSelectContentEvent(activity, "5005", "冥想问卷频次界面 确定")
                // Loads the current user by the id from SettingManager. If userDao is null or
                // finds no row, a fresh UserModel is filled instead, so the save below still has a
                // record to write.
                val userModel = activity.userDao?.findById(SettingManager.getInstance().getUserId()) ?: UserModel()
                // The loading dialog is shown before saving, and this handler never hides it.
                activity.loadingDialog?.loading()
                // Copies the activity's answers onto the model and takes the user name from
                // SettingManager rather than from the activity.
                userModel.medStart = activity.whenMeditationStart
                userModel.gender = activity.gender
                userModel.birth = activity.birth
                userModel.medOften = activity.frequency
                userModel.userName = SettingManager.getInstance().getSocialUserName()
                userModel.medOffset = activity.offset
                // The local save runs before the presenter update, and both get the same model, so
                // updateUserDetail receives the id as it stands after saving.
                activity.userDao?.save(userModel)
                activity.userAttributePresenter?.updateUserDetail(userModel.id, userModel)
            }
            2 -> {
                val activity = target as UserDetailHowOftenMedActivity
                AppUtils.logSelectContentEvent(
                    activity, "5001", "冥想问卷频次界面 每日"
                )
                // resetFrequencyButtons runs first so that only the button chosen here looks
                // selected. resolveColor is given a light and a dark colour resource for the text.
                activity.resetFrequencyButtons()
                activity.findViewById<Button>(R.id.btn_daily)
                    .background = activity.getDrawable(R.drawable.shape_stroke_btn_bg_select)
                activity.findViewById<Button>(R.id.btn_daily)
                    .setTextColor(activity.resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))

                // The done button gets its blue background only once a frequency is picked, but
                // type 1 does not itself check that one was.
                activity.findViewById<Button>(R.id.btn_done)
                    .background = activity.getDrawable(R.drawable.shape_corner_btn_bg_blue)
                // This string is what type 1 copies into medOften; for example, tapping daily and
                // then done saves "daily".
                activity.frequency = "daily"
            }
            3 -> {
                val activity = target as UserDetailHowOftenMedActivity
                AppUtils.logSelectContentEvent(
                    activity, "5002", "冥想问卷频次界面 一周几次"
                )
                // Same steps as type 2, applied to the times-a-week button, with frequency set to
                // "times_a_week".
                activity.resetFrequencyButtons()
                activity.findViewById<Button>(R.id.btn_times_a_week)
                    .background = activity.getDrawable(R.drawable.shape_stroke_btn_bg_select)
                activity.findViewById<Button>(R.id.btn_times_a_week)
                    .setTextColor(activity.resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))

                activity.findViewById<Button>(R.id.btn_done)
                    .background = activity.getDrawable(R.drawable.shape_corner_btn_bg_blue)
                activity.frequency = "times_a_week"
            }
            4 -> {
                val activity = target as UserDetailHowOftenMedActivity
                AppUtils.logSelectContentEvent(
                    activity, "5003", "冥想问卷频次界面 每周一次"
                )
                // Same steps as type 2, applied to the weekly button, with frequency set to
                // "weekly".
                activity.resetFrequencyButtons()
                activity.findViewById<Button>(R.id.btn_weekly)
                    .background = activity.getDrawable(R.drawable.shape_stroke_btn_bg_select)
                activity.findViewById<Button>(R.id.btn_weekly)
                    .setTextColor(activity.resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))

                activity.findViewById<Button>(R.id.btn_done)
                    .background = activity.getDrawable(R.drawable.shape_corner_btn_bg_blue)
                activity.frequency = "weekly"
            }
            5 -> {
                val activity = target as UserDetailHowOftenMedActivity
                AppUtils.logSelectContentEvent(
                    activity, "5004", "冥想问卷频次界面 偶尔"
                )
                // Same steps as type 2, applied to the time-to-time button, with frequency set to
                // "time_to_time".
                activity.resetFrequencyButtons()
                activity.findViewById<Button>(R.id.btn_time_to_time)
                    .background = activity.getDrawable(R.drawable.shape_stroke_btn_bg_select)
                activity.findViewById<Button>(R.id.btn_time_to_time)
                    .setTextColor(activity.resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))

                activity.findViewById<Button>(R.id.btn_done)
                    .background = activity.getDrawable(R.drawable.shape_corner_btn_bg_blue)
                activity.frequency = "time_to_time"
            }
            else -> throw NullPointerException()
        }
    }
}
