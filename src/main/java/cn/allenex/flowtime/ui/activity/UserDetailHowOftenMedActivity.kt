/*
 * Asks, as a questionnaire step, how often the user meditates and ends with a done button. It
 * collects the answers carried in as intent extras: gender, birth, offset and whenMeditationStart.
 * Six buttons go to HowOftenClickListener with code 0 for back, 1 for done, and 2 to 5 for daily,
 * times a week, weekly and from time to time. A UserAttributePresenter is set up with
 * UserDetailHowOftenMedCallback as its view but loads nothing in onCreate. resetFrequencyButtons
 * returns all four frequency options to the unselected look.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.UserDetailHowOftenMedCallback
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.mvp.presenter.UserAttributePresenter
import cn.allenex.flowtime.ui.view.LoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.HowOftenClickListener

class UserDetailHowOftenMedActivity : BaseThemedActivity() {
    var loadingDialog: LoadingDialog? = null
    var userAttributePresenter: UserAttributePresenter? = null
    var gender: String? = null
    var birth: String? = null
    var offset: Int = 0
    var whenMeditationStart: String? = null
    /**
     * Starts as an empty string rather than null; this class never changes it.
     */
    var frequency = ""
    var userDao: UserDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_how_often_med)
        configureStatusBar()
        userDao = UserDao(Application.getInstance())
        gender = intent.getStringExtra("gender")
        birth = intent.getStringExtra("birth")
        // getIntExtra falls back to 0 when the extra is missing, which matches the field's
        // default.
        offset = intent.getIntExtra("offset", 0)
        // Null when the intent carries no whenMeditationStart extra.
        whenMeditationStart = intent.getStringExtra("whenMeditationStart")
        loadingDialog = LoadingDialog(this)
        findViewById<TextView>(ResourceIds.tv_title).text = "About you"
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(
            HowOftenClickListener(
                0,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_done).setOnClickListener(
            HowOftenClickListener(
                1,
                this
            )
        )

        findViewById<Button>(ResourceIds.btn_daily).setOnClickListener(
            HowOftenClickListener(
                2,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_times_a_week).setOnClickListener(
            HowOftenClickListener(
                3,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_weekly).setOnClickListener(
            HowOftenClickListener(
                4,
                this
            )
        )

        findViewById<Button>(ResourceIds.btn_time_to_time).setOnClickListener(
            HowOftenClickListener(
                5,
                this
            )
        )
        // The presenter is only prepared here, with its view assigned before
        // initCompositeDisposable; no call in this class starts a request.
        val submitCallback = UserDetailHowOftenMedCallback(this)
        userAttributePresenter = UserAttributePresenter(Application.getInstance())
        userAttributePresenter?.view = submitCallback
        userAttributePresenter?.initCompositeDisposable()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "冥想问卷冥想频次界面", null)
    }

    /**
     * Every frequency button gets the same unselected stroke background and the same disable text
     * color. Both ids given to resolveColor are equal, so its choice between them does not matter.
     * For example, after daily has been highlighted, calling this leaves all four buttons looking
     * identical.
     */
    fun resetFrequencyButtons() {
        findViewById<Button>(ResourceIds.btn_daily).background =
            ContextCompat.getDrawable(this, R.drawable.shape_stroke_btn_bg_unselect)
        findViewById<Button>(ResourceIds.btn_times_a_week).background =
            getDrawable(R.drawable.shape_stroke_btn_bg_unselect)
        findViewById<Button>(ResourceIds.btn_weekly).background =
            getDrawable(R.drawable.shape_stroke_btn_bg_unselect)
        findViewById<Button>(ResourceIds.btn_time_to_time).background =
            getDrawable(R.drawable.shape_stroke_btn_bg_unselect)
        findViewById<Button>(ResourceIds.btn_daily).setTextColor(resolveColor(R.color.common_btn_disable_light, R.color.common_btn_disable_light))
        findViewById<Button>(ResourceIds.btn_times_a_week).setTextColor(resolveColor(R.color.common_btn_disable_light, R.color.common_btn_disable_light))
        findViewById<Button>(ResourceIds.btn_weekly).setTextColor(resolveColor(R.color.common_btn_disable_light, R.color.common_btn_disable_light))
        findViewById<Button>(ResourceIds.btn_time_to_time).setTextColor(resolveColor(R.color.common_btn_disable_light, R.color.common_btn_disable_light))
    }
}
