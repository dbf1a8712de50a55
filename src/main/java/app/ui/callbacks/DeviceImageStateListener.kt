/*
 * Hides the swipe-tip Lottie animation on DeviceIntroduceActivity as soon as the center of the
 * zoomable device image moves. Scale changes alone leave the tip showing.
 */
package app.ui.callbacks

import android.graphics.PointF
import android.view.View
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity
import com.airbnb.lottie.LottieAnimationView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class DeviceImageStateListener(
    private val activity: DeviceIntroduceActivity
) : SubsamplingScaleImageView.OnStateChangedListener {
    override fun onCenterChanged(newCenter: PointF?, origin: Int) {
        activity.findViewById<LottieAnimationView>(ResourceIds.lottie_swipe_tip).visibility = View.GONE
    }

    override fun onScaleChanged(newScale: Float, origin: Int) {}
}
