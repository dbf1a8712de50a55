/*
 * Click listener that logs a select-content event and opens the statistics screen for the detail
 * fragment's record id.
 */
package app.category

import android.content.Intent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.StatisticsActivity

class OpenStatisticsClick(private val fragment: OverviewDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
//      日志
        AppUtils.logSelectContentEvent(fragment.activity!!, "1903", "课程详情报表界面 statistics详情")
        // Both calls need an attached fragment, since activity!! throws when it is null.
        val intent = Intent(
            fragment.activity!!,
            StatisticsActivity::class.java
        )
        intent.putExtra("recordId", fragment.recordId)
        fragment.startActivity(intent)
    }
}
