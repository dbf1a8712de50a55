/*
 * Builds a card with an attention chart and average, maximum and minimum labels, and opens a web
 * page about it when the info icon is tapped. The constructor inflates the card layout once and
 * keeps it in mSelfView, which later calls use to find child views. Callers toggle the no-data
 * cover with isDataNull and fill the chart and labels with setData. Each label number is cut
 * toward zero by toInt, so 72.9 shows as "AVG: 72".
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.WebActivity

class StatisticsAttentionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defSt: Int = 0) :
    CardView(context, attrs,defSt) {
    lateinit var mSelfView: View

    init {
        // Inflating with a null root drops the layout root's own layout attributes, so the next
        // two lines set full width and content height before the view is added.
        mSelfView = LayoutInflater.from(context).inflate(R.layout.layout_card_attention_app, null)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mSelfView.layoutParams = layoutParams
        this.addView(mSelfView)
        (mSelfView.findViewById<TextView>(R.id.tv_title)).text = "Attention"
        (mSelfView.findViewById<ImageView>(R.id.iv_icon)).setImageResource(R.drawable.vector_drawable_attention)
        (mSelfView.findViewById<ImageView>(R.id.iv_info)).setOnClickListener {
            val settingManager = SettingManager.getInstance()
            // report page url, falling back to the default page when none is stored
            val reportUrl = synchronized(settingManager) {
                settingManager.getPreferences().getString(
                    "attention_report_info",
                    "https://docs.example/attention-graph"
                )
            }
            context.startActivity(
                Intent(
                    context,
                    WebActivity::class.java
                ).putExtra("webTitle", "Attention").putExtra(
                    "url",
                    reportUrl
                )
            )
        }
    }

    /**
     * Passing true shows the no-data cover over the card, and false removes it from layout
     * entirely.
     */
    fun isDataNull(isNull: Boolean) {
        (mSelfView.findViewById<RelativeLayout>(R.id.rl_no_data_cover)).visibility =
            if (isNull) VISIBLE else GONE
    }

    /**
     * @param values data
     * @param max avg max
     * @param min avg min
     * @param avg avg
     */
    fun setData(values: List<Double>, max: Float, min: Float, avg: Float) {
        (mSelfView.findViewById<AffectiveChart>(R.id.chart_attention)).setValues(values)
        (mSelfView.findViewById<TextView>(R.id.tv_avg)).text = "AVG: ${avg.toInt()}"
        (mSelfView.findViewById<TextView>(R.id.tv_max)).text = "MAX: ${max.toInt()}"
        (mSelfView.findViewById<TextView>(R.id.tv_min)).text = "MIN: ${min.toInt()}"
    }
}
