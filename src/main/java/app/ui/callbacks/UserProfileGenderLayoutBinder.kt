/*
 * Wires the confirm and cancel buttons in the custom layout of the profile's gender picker, and
 * each tap logs its own select-content event first. v must not be null.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UserProfileActivity
import com.bigkoo.pickerview.listener.CustomListener

class UserProfileGenderLayoutBinder(
    val activity: UserProfileActivity
) : CustomListener {
    override fun customLayout(v: View?) {
        val tvCancel = v!!.findViewById<TextView>(R.id.tv_cancel)
        val ivConfirm = v.findViewById<TextView>(R.id.tv_confirm)
        // Confirm calls returnData to deliver the selection before dismissing; both calls are
        // skipped if genderPicker is null.
        ivConfirm.setOnClickListener {
            AppUtils.logSelectContentEvent(
                activity,
                "5102",
                "用户简介界面 性别修改确定"
            )
            activity.genderPicker?.returnData()
            activity.genderPicker?.dismiss()
        }
        // Cancel only dismisses, so no selection is delivered.
        tvCancel.setOnClickListener {
            AppUtils.logSelectContentEvent(
                activity,
                "5103",
                "用户简介界面 性别修改取消"
            )
            activity.genderPicker?.dismiss()
        }
    }
}
