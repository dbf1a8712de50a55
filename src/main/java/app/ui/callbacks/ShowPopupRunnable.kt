/*
 * Shows the report screen's popup window, if one exists, below the Lottie animation view with no
 * offset and bottom gravity. DismissPopupRunnable hides the same window.
 */
package app.ui.callbacks

import android.view.Gravity
import com.airbnb.lottie.LottieAnimationView
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.ReportDetailPressureActivity

class ShowPopupRunnable(private val activity: ReportDetailPressureActivity) : Runnable {
    override fun run() {
        activity.popupWindow?.showAsDropDown(
                activity.findViewById<LottieAnimationView>(ResourceIds.lottie_view),
                0,
                0,
                Gravity.BOTTOM
        )
    }
}
