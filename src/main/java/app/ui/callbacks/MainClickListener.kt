/*
 * Click listener that calls MainActivity.hideCover, ignoring which view was clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.MainActivity

class MainClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideCover()
    }
}
