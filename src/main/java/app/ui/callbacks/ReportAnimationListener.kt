/*
 * Swaps the report screen's Lottie animation for its menu icon when the animation ends. The icon
 * becomes visible and the animation view is removed from layout. Only the end callback does work,
 * and the start, repeat and cancel hooks are empty.
 */
package app.ui.callbacks

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.ReportDetailPressureActivity
import com.airbnb.lottie.LottieAnimationView

class ReportAnimationListener(private val activity: ReportDetailPressureActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        activity.findViewById<ImageView>(ResourceIds.iv_menu_icon).visibility = View.VISIBLE
        activity.findViewById<LottieAnimationView>(ResourceIds.lottie_view).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

}
