/*
 * Animator listener for the data screen's Lottie animation that acts only when the animation ends.
 * At that point it reveals the menu icon and sets the Lottie view to GONE, so the view no longer
 * takes layout space. Start, repeat and cancel have empty bodies.
 */
package app.ui.callbacks

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.DataActivity
import com.airbnb.lottie.LottieAnimationView

class DataLottieAnimatorListener(private val activity: DataActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(p0: Animator?) {
    }

    override fun onAnimationEnd(p0: Animator?) {
        activity.findViewById<ImageView>(ResourceIds.iv_menu_icon).visibility = View.VISIBLE
        activity.findViewById<LottieAnimationView>(ResourceIds.lottie_view).visibility = View.GONE
    }

    override fun onAnimationCancel(p0: Animator?) {
    }

    override fun onAnimationStart(p0: Animator?) {
    }
}
