/*
 * Runnable that shows the DataActivity's popup window below the Lottie view with zero offset.
 * Nothing happens when popupWindow is null.
 */
package app.ui.callbacks

import android.view.Gravity
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.DataActivity
import com.airbnb.lottie.LottieAnimationView

class DataPopupRunnable(private val activity: DataActivity) : Runnable {
    override fun run() {
        activity.popupWindow?.showAsDropDown(activity.findViewById<LottieAnimationView>(ResourceIds.lottie_view), 0, 0, Gravity.BOTTOM)
    }
}
