package cn.allenex.uicomponentsdk.report

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cn.allenex.flowtime.R

/**
 * Stand-in for the maker's UI-component SDK (not available): the pressure section's title with a
 * "learn more" link; a tap on the link opens [url] in the browser (what app.chart.ReportLinkListener
 * does, which can be set on [linkView] instead).
 */
class ReportPressureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var url: String? = null
    val linkView = TextView(context).apply { text = "?" ; setPadding(16, 0, 16, 0) }

    init {
        addView(TextView(context).apply { setText(R.string.sdk_pressure) })
        addView(linkView)
        linkView.setOnClickListener { url?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
    }
}
