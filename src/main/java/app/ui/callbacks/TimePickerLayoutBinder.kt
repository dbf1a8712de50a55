/*
 * Wires the custom layout of the meditation time picker: confirm calls returnData on the
 * activity's picker, and cancel dismisses it. v must not be null, and the layout must contain
 * tv_cancel and tv_confirm.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity
import com.bigkoo.pickerview.listener.CustomListener

class TimePickerLayoutBinder(val activity: MeditationTimeSettingActivity) : CustomListener {
    override fun customLayout(v: View?) {
        val tvCancel = v!!.findViewById<TextView>(R.id.tv_cancel)
        val ivConfirm = v.findViewById<TextView>(R.id.tv_confirm)
        ivConfirm.setOnClickListener { activity.timePicker().returnData() }
        tvCancel.setOnClickListener { activity.timePicker().dismiss() }
    }
}
