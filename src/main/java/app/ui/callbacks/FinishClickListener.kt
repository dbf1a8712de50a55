/*
 * Click listener that finishes the premium screen, whichever view was clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.PremiumGoActivity

class FinishClickListener(
    private val activity: PremiumGoActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
