/*
 * Click listener that closes the DataActivity by calling finish, whatever view was clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.DataActivity

class DataBackClickListener(private val activity: DataActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
