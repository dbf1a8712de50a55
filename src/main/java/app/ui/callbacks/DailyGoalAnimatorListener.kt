/*
 * Drives the height of the activity's ll_tip frame from a running ValueAnimator. The animator must
 * produce Int values, or the cast fails.
 */
package app.ui.callbacks

import android.animation.ValueAnimator
import android.widget.FrameLayout

import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity

class DailyGoalAnimatorListener(private val activity: DailyGoalSettingsActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layoutParams = activity.findViewById<FrameLayout>(ResourceIds.ll_tip).layoutParams
        layoutParams.height = animation.animatedValue as Int
        // Assigning layoutParams again and then calling requestLayout makes the new height take
        // effect on every frame.
        activity.findViewById<FrameLayout>(ResourceIds.ll_tip).layoutParams = layoutParams
        activity.findViewById<FrameLayout>(ResourceIds.ll_tip).requestLayout()
    }
}
