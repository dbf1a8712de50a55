/*
 * Shows the activity's popup window below the Lottie view, with zero offsets and bottom gravity.
 * Nothing happens while popupWindow is null.
 */
package app.ui.callbacks

import android.view.Gravity
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.ReportDetailRelaxationAndAttentionActivity
import com.airbnb.lottie.LottieAnimationView

class ReportPopupRunnable(private val activity: ReportDetailRelaxationAndAttentionActivity) : Runnable {
    override fun run() {
        val popupWindow = activity.popupWindow
        popupWindow?.showAsDropDown(activity.findViewById<LottieAnimationView>(R.id.lottie_view), 0, 0, Gravity.BOTTOM)
    }
}
