/*
 * Animator listener for the report screen's Lottie view. When the animation ends, it shows the
 * menu icon and hides the Lottie view, so the icon appears only once the animation is done. Start,
 * cancel and repeat are ignored.
 */
package app.ui.callbacks

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.ReportOverviewActivity
import com.airbnb.lottie.LottieAnimationView

class LottieAnimatorListener(
    private val activity: ReportOverviewActivity
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator?) {
        // Both ids must exist in the activity's layout, because a null lookup makes the visibility
        // write throw.
        val menuIcon = activity.findViewById<ImageView>(R.id.iv_menu_icon)
        menuIcon.visibility = View.VISIBLE
        val lottieView = activity.findViewById<LottieAnimationView>(R.id.lottie_view)
        lottieView.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
