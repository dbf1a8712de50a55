/*
 * Asks, as a questionnaire step, when the user started meditating, using a year TimeRuler. It
 * carries gender, birth and offset from the intent and sends back and next clicks to
 * UserStartTimeClickListener with codes 0 and 1. The ruler gets a TimeRulerListener bound to this
 * activity. The next button is enabled and blue from the start, and the ruler moves to a default
 * year on the first focus.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.TimeRulerListener
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.timeruler.TimeRuler
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.UserStartTimeClickListener

class UserDetailWhenStartMedActivity : BaseThemedActivity() {
    @JvmField var gender: String? = null
    @JvmField var birth: String? = null
    @JvmField var offset: Int = 0
    /**
     * Set to true in onCreate, so it is already true before the user moves the ruler.
     */
    @JvmField var nextEnabled = false
    /**
     * Not kept across recreation, so a recreated activity moves the ruler back to the default year
     * on its next first focus.
     */
    private var yearInitialised = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_when_start_med)
        configureStatusBar()
        gender = intent.getStringExtra("gender")
        birth = intent.getStringExtra("birth")
        offset = intent.getIntExtra("offset", 0)
        findViewById<TextView>(ResourceIds.tv_title).text = "About you"
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(
            UserStartTimeClickListener(
                0,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_when_start_next).setOnClickListener(
            UserStartTimeClickListener(
                1,
                this
            )
        )
        findViewById<TimeRuler>(ResourceIds.time_year).listener = TimeRulerListener(this)
        nextEnabled = true
        findViewById<Button>(ResourceIds.btn_when_start_next).background =
            ContextCompat.getDrawable(this, R.drawable.shape_corner_btn_bg_blue)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "冥想问卷何时开始界面", null)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Sets the default year of 2020 on the first focus gain only, so an earlier choice is kept.
        if (hasFocus && !yearInitialised) {
            yearInitialised = true
            findViewById<TimeRuler>(ResourceIds.time_year).setValueTo(2020f)
        }
    }
}
