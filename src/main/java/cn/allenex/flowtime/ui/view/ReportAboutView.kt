// The "about this report" card under a report chart: what the chart shows, and a "learn more" link to the web page that explains it.
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.WebActivity

/**
 * The explanation comes from android:text in the layout; the link opens [learnMoreUrl] in WebActivity
 * and stays hidden until a url is set (setLearnMoreUrl).
 */
class ReportAboutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    val titleView = TextView(context)
    val contentView = TextView(context)
    val learnMoreView = TextView(context)
    var learnMoreUrl: String? = null
        private set

    init {
        orientation = VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        titleView.setText(R.string.report_about)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        contentView.text = a.getText(0)
        a.recycle()
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        learnMoreView.setText(R.string.learn_more)
        learnMoreView.setTextColor(Color.parseColor("#5E76FF"))
        learnMoreView.visibility = View.GONE
        learnMoreView.setOnClickListener {
            learnMoreUrl?.let { url ->
                context.startActivity(Intent(context, WebActivity::class.java)
                    .putExtra("webTitle", titleView.text.toString()).putExtra("url", url))
            }
        }
        addView(titleView)
        addView(contentView)
        addView(learnMoreView)
    }

    /** Shows the link to url; a null or empty url hides it. */
    fun setLearnMoreUrl(url: String?) {
        learnMoreUrl = url
        learnMoreView.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
