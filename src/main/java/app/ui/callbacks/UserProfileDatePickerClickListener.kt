/*
 * Handles the user profile birthday picker's buttons by index. Index 0 logs a confirm event, makes
 * the picker return its data and then dismisses it. Index 1 logs a cancel event and only
 * dismisses. Any other index throws NullPointerException.
 */
package app.ui.callbacks

import android.view.View
import app.util.AppUtils

class UserProfileDatePickerClickListener(val index: Int, val listener: UserProfileDatePickerListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                AppUtils.logSelectContentEvent(
                    listener.activity,
                    "5105",
                    "用户简介界面 生日修改确定"
                )
                listener.activity.birthdayPicker?.returnData()
                listener.activity.birthdayPicker?.dismiss()
            }

            1 -> {
                AppUtils.logSelectContentEvent(
                    listener.activity,
                    "5106",
                    "用户简介界面 生日修改取消"
                )
                listener.activity.birthdayPicker?.dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}
