/*
 * Finishes the data manager activity whenever the view this listener is attached to is clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.DataManagerActivity

class DataManagerCloseListener(private val activity: DataManagerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
