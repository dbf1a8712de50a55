/*
 * Scroll-layout listener that ignores offsets and scroll-state changes and reacts only to the EXIT
 * and CLOSED statuses.
 */
package app.ui.callbacks

import android.view.animation.Animation
import android.view.animation.RotateAnimation
import cn.allenex.flowtime.ui.view.scrolllayout.ScrollLayout

class ScrollLayoutStatusListener() : ScrollLayout.ScrollStatusListener {
    override fun onScrolled(offset: Float) {

    }


    override fun onScrollStateChanged(scrollState: Int) {
    }

    // The rotation is built for the new status but never started.
    override fun onStatusChanged(currentStatus: ScrollLayout.Status) {
        if (currentStatus == ScrollLayout.Status.EXIT) {
            // EXIT turns from 180 to 0 degrees about the view centre over 300 ms, keeping the
            // final angle.
            val rotateAnimation = RotateAnimation(180F, 0F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
            rotateAnimation.duration = 300
            rotateAnimation.fillAfter = true
        } else if (currentStatus == ScrollLayout.Status.CLOSED) {
            // CLOSED is the reverse turn, 0 to 180 degrees, with the same pivot and timing.
            val rotateAnimation = RotateAnimation(0F, 180F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
            rotateAnimation.duration = 300
            rotateAnimation.fillAfter = true
        }
    }

}
