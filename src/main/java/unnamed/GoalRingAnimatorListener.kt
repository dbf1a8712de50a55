/*
 * Copies a ValueAnimator's current Float value into either the first or the second sweep-angle
 * offset of a GoalRingView, picked by _idx, and invalidates the view so each frame redraws; any
 * other _idx throws NullPointerException.
 */
package unnamed

import android.animation.ValueAnimator
import cn.allenex.flowtime.ui.view.GoalRingProgressView.GoalRingView

class GoalRingAnimatorListener(
    val _idx: Int,
    val ringView: GoalRingView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // 0 drives the first sweep angle offset, 1 the second
        when (_idx) {
            0 -> {
                // The animator must emit Float values, or this cast fails.
                ringView.firstSweepAngleOffset = animation?.animatedValue as Float
                ringView.invalidate()
            }
            1 -> {
                ringView.secondSweepAngleOffset = animation?.animatedValue as Float
                ringView.invalidate()
            }
            else -> throw NullPointerException()
        }
    }
}
