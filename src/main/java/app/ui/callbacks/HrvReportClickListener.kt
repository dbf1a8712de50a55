/*
 * On click, dismisses the HRV screen's popup first and then asks the activity to load the report.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.ReportDetailHRVActivity

class HrvReportClickListener(private val activity: ReportDetailHRVActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dismissPopup()
        activity.loadReport()
    }
}
