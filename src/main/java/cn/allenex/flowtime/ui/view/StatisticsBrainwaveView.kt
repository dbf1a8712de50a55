/*
 * Builds a card that shows a stacked-area brainwave spectrum chart and opens a web page titled
 * Brainwave when the info icon is tapped. It follows the attention card's pattern: the layout is
 * inflated once into mSelfView, isDataNull toggles a no-data cover, and setData passes stack items
 * to the chart.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.WebActivity

class StatisticsBrainwaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defSt: Int = 0) :
    CardView(context, attrs,defSt) {
    lateinit var mSelfView: View

    init {
        mSelfView = LayoutInflater.from(context).inflate(R.layout.layout_card_brain_spectrum_app, null)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mSelfView.layoutParams = layoutParams
        this.addView(mSelfView)

        (mSelfView.findViewById<ImageView>(R.id.iv_info)).setOnClickListener {
            // The URL is read from SettingManager on each tap, so a changed setting takes effect
            // without rebuilding the card.
            context.startActivity(
                Intent(
                    context,
                    WebActivity::class.java
                ).putExtra("webTitle", "Brainwave").putExtra(
                    "url",
                    SettingManager.getInstance().getBrainwaveSpectrumReportInfo()
                )
            )
        }
    }

    fun isDataNull(isNull: Boolean) {
        (mSelfView.findViewById<RelativeLayout>(R.id.rl_no_data_cover)).visibility =
            if (isNull) VISIBLE else GONE
    }
    /**
     * The card keeps no reference to the list, and the chart works from whatever it receives here.
     */
    fun setData(stackItems: ArrayList<StackedAreaChart.StackItem>) {
        (mSelfView.findViewById<StackedAreaChart>(R.id.sac_brain_chart)).setStackItems(stackItems)
    }
}
