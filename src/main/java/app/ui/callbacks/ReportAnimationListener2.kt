/*
 * Listens to the report's Lottie animation. When the animation ends, it shows the menu icon and
 * hides the animation view, so the icon takes its place. The start, repeat and cancel callbacks do
 * nothing.
 */
package app.ui.callbacks

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.ReportDetailRelaxationAndAttentionActivity
import com.airbnb.lottie.LottieAnimationView

class ReportAnimationListener2(private val activity: ReportDetailRelaxationAndAttentionActivity) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        activity.findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.VISIBLE
        activity.findViewById<LottieAnimationView>(R.id.lottie_view).visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
