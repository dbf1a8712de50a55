/*
 * Shows the fragment's popup as a drop-down below its Lottie view with no offset, and does nothing
 * when the popup is null.
 */
package app.category

import android.view.Gravity
import com.airbnb.lottie.LottieAnimationView
import cn.allenex.flowtime.R

class ShowLottiePopupRunnable(private val fragment: StatisticsFragment): Runnable {
    override fun run() {
        fragment.pop?.showAsDropDown(fragment.rootView?.findViewById<LottieAnimationView>(R.id.lottie_view), 0, 0, Gravity.BOTTOM)
    }
}
