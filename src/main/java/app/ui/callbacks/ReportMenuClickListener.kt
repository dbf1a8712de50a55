/*
 * On click, shows the report menu and then runs the activity's menu-dismiss animation, in that
 * order.
 */
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.ReportDetailRelaxationAndAttentionActivity

class ReportMenuClickListener(private val activity: ReportDetailRelaxationAndAttentionActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showReportMenu()
        activity.dismissMenuAnimation()
    }
}
