/*
 * Click listener that finishes the record history screen whenever its view is clicked.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.RecordHistoryActivity

class RecordHistoryFinishListener(
    private val activity: RecordHistoryActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
