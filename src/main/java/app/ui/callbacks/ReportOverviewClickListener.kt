/*
 * Click handler that shares a screenshot of the report screen and then resets its share icon.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.ReportOverviewActivity

class ReportOverviewClickListener(private val activity: ReportOverviewActivity)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.shareScreenshot()
        activity.resetShareIcon()
    }
}
