/*
 * Handles the Journal custom-time picker's buttons by index, logging an analytics event for each.
 * Index 0 confirms by having the activity's picker return its data, and index 1 cancels. Any other
 * index throws NullPointerException.
 */
package app.ui.callbacks

import android.view.View
import app.util.AppUtils

class UnguidePreSettingsClickListener(val index: Int, val listener: UnguidePreSettingsDialogListener) :
  View.OnClickListener {
  override fun onClick(view: View?) {
    when (index) {
      0 -> {
        AppUtils.logSelectContentEvent(
          listener.activity,
          "5307",
          "Journal 自定义时间确定"
        )
        listener.activity.timePickerView?.returnData()
      }

      1 -> {
        AppUtils.logSelectContentEvent(
          listener.activity,
          "5308",
          "Journal 自定义时间取消"
        )
        // Cancel rebuilds the time list before dismissing the picker.
        listener.activity.initTimeList()
        listener.activity.timePickerView?.dismiss()
      }
      else -> throw NullPointerException()
    }
  }
}
