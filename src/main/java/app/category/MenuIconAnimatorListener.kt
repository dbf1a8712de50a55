/*
 * Animator listener that acts only when its animation ends: it shows the menu icon and hides the
 * Lottie view in the StatisticsFragment's root view, and nothing happens if that view is null.
 */
package app.category

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import cn.allenex.flowtime.R
import com.airbnb.lottie.LottieAnimationView

class MenuIconAnimatorListener(private val statisticsFragment: StatisticsFragment) : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        statisticsFragment.rootView?.findViewById<ImageView>(R.id.iv_menu_icon)?.visibility = View.VISIBLE
        statisticsFragment.rootView?.findViewById<LottieAnimationView>(R.id.lottie_view)?.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
