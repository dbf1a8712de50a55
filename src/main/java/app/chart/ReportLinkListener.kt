/*
 * Opens the report view's url in whatever activity handles an ACTION_VIEW intent when the attached
 * view is clicked.
 */
package app.chart

import android.content.Intent
import android.net.Uri
import android.view.View

import cn.allenex.uicomponentsdk.report.ReportPressureView

class ReportLinkListener(val view: ReportPressureView) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        val uri = Uri.parse(view.url)
        view.context.startActivity(Intent(Intent.ACTION_VIEW, uri));
    }

}
