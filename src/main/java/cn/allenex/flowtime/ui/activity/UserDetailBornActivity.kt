/*
 * Collects a birth date on two TimeRuler scales as one step of an about-you questionnaire. It
 * reads the gender extra passed in the intent and hands back and next clicks to
 * UserBirthClickListener with codes 0 and 1. The year ruler gets a BornTimeRulerListener bound to
 * this activity. The next button starts enabled with the blue background, and both rulers get
 * default positions the first time the window gains focus.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.BornTimeRulerListener
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.timeruler.TimeRuler
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.UserBirthClickListener

class UserDetailBornActivity : BaseThemedActivity() {
    @JvmField var nextEnabled = false
    @JvmField var gender: String? = null
    private var rulersInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_born)
        configureStatusBar()
        // Null when the starting intent has no gender extra.
        gender = intent.getStringExtra("gender")
        findViewById<TextView>(ResourceIds.tv_title).text = "About you"
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(
            UserBirthClickListener(
                0,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_born_next).setOnClickListener(
            UserBirthClickListener(
                1,
                this
            )
        )

        // Only the year ruler gets a listener; the month ruler gets none here.
        findViewById<TimeRuler>(ResourceIds.time_year).listener = BornTimeRulerListener(this)
        nextEnabled = true
        findViewById<Button>(ResourceIds.btn_born_next).background =
            ContextCompat.getDrawable(this, R.drawable.shape_corner_btn_bg_blue)
        nextEnabled = true
        findViewById<Button>(ResourceIds.btn_born_next).background =
            getDrawable(R.drawable.shape_corner_btn_bg_blue)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "冥想问卷生日界面", null)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs only on the first focus gain, moving the rulers to month 6 and year 1986;
        // returning to this screen keeps the earlier scroll.
        if (hasFocus && !rulersInitialized) {
            rulersInitialized = true
            findViewById<TimeRuler>(ResourceIds.time_month).setValueTo(6f)
            findViewById<TimeRuler>(ResourceIds.time_year).setValueTo(1986f)
        }
    }
}
