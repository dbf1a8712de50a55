/*
 * A card that shows a relaxation chart inflates its own layout into itself. At construction it
 * sets the title, the icon and the chart colours, and it makes the info icon open a web page.
 * Callers then use setData to fill the chart and the summary labels, and isDataNull to toggle a
 * cover over the content; both work through mSelfView, which init assigns.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.WebActivity

class StatisticsRelaxationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    lateinit var mSelfView: View

    init {
        // The layout is inflated with a null parent, so the root's XML layout attributes are
        // dropped and the params below supply its width and height.
        mSelfView = LayoutInflater.from(context).inflate(R.layout.layout_card_relaxation_app, null)
        mSelfView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        addView(mSelfView)
        mSelfView.findViewById<TextView>(R.id.tv_title).apply {
            text = "Relaxation"
        }
        mSelfView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.vector_drawable_relaxtion)
        mSelfView.findViewById<AffectiveChart>(R.id.chart_relaxation).apply {
            setColors(intArrayOf(
                android.graphics.Color.parseColor("#abb7ff"),
                android.graphics.Color.parseColor("#4b5dcc"),
                android.graphics.Color.parseColor("#3e4da8")
            ))
        }
        mSelfView.findViewById<ImageView>(R.id.iv_info).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                val settingManager = SettingManager.getInstance()
                // The report link is read under the settings lock
                val url = synchronized(settingManager) {
                    settingManager.getPreferences().getString(
                        "relaxation_report_info",
                        "https://docs.example/Relaxation-Graph"
                    )
                }
                // The web screen gets the fixed title and the stored link, or the built-in default
                // when the preference key is absent.
                context.startActivity(
                    Intent(context, WebActivity::class.java)
                        .putExtra("webTitle","Relaxation")
                        .putExtra("url", url)
                )
            }
        })
    }

    /**
     * Passing true shows the no-data cover over the card; passing false removes the cover from
     * layout rather than just hiding it.
     */
    fun isDataNull(isNull: Boolean) {
        mSelfView.findViewById<RelativeLayout>(R.id.rl_no_data_cover).visibility =
            if (isNull) View.VISIBLE else View.GONE
    }

    /**
     * The chart gets the raw series, but the labels come only from the max, min and avg that are
     * passed in, and nothing checks them against the series. toInt truncates toward zero, so an
     * avg of 72.9 reads "AVG: 72".
     */
    fun setData(data: List<Double>, max: Float, min: Float, avg: Float) {
        mSelfView.findViewById<AffectiveChart>(R.id.chart_relaxation).setValues(values = data)
        mSelfView.findViewById<TextView>(R.id.tv_avg).apply {
            text = "AVG: ${avg.toInt()}"
        }
        mSelfView.findViewById<TextView>(R.id.tv_max).apply {
            text = "MAX: ${max.toInt()}"
        }
        mSelfView.findViewById<TextView>(R.id.tv_min).apply {
            text = "MIN: ${min.toInt()}"
        }
    }
}
