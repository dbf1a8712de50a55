/*
 * Click listener that hands the click straight to the reorder activity's submitGoal, whichever
 * view was tapped.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.CategoryReorderActivity

class CategoryReorderClickListener(private val activity: CategoryReorderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.submitGoal()
    }
}
