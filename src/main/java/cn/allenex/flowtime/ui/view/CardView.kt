/*
 * A LinearLayout that plays a brief press animation on click: every click listener set on it is
 * wrapped so the card first shrinks to 95% and springs back, then the caller's listener runs.
 */
package cn.allenex.flowtime.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

/**
 * job: View of Card
 */
class CardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0,
    defaultRes: Int = 0
) :
    LinearLayout(context, attrs, def) {

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val scaleX =
                    ObjectAnimator.ofFloat(this@CardView, "scaleX", 1f, 0.95f, 1f)
                val scaleY =
                    ObjectAnimator.ofFloat(this@CardView, "scaleY", 1f, 0.95f, 1f)
                val animatorSet = AnimatorSet()
                animatorSet.setInterpolator(DecelerateInterpolator())
                animatorSet.playTogether(scaleX, scaleY)
                animatorSet.duration = 400
                animatorSet.start()
                // The caller's listener runs right after the 400 ms animation starts, not when it
                // ends, and it always gets this card rather than v.
                l?.onClick(this@CardView)
            }
        })
    }
}
