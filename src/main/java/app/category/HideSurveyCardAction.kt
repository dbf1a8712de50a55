/*
 * Hides the lesson survey card; requireView throws unless the fragment's view exists.
 */
package app.category

import android.view.View
import androidx.cardview.widget.CardView
import cn.allenex.flowtime.R

// 隐藏课程调查卡片
internal class HideSurveyCardAction(private val fragment: ForYouFragment) : () -> Unit {
    override fun invoke(): Unit {
        (fragment.requireView().findViewById(R.id.card_lesson_survey) as CardView).visibility = View.GONE
    }
}
