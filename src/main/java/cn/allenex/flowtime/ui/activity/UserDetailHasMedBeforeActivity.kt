/*
 * Asks, as a questionnaire step, whether the user has meditated before. onCreate reads the gender
 * and birth extras and creates a UserDao, a LoadingDialog and two presenters. It routes four
 * buttons through HasMedBeforeClickListener with codes 0 to 3 for back, next, never and has.
 * StatisticsPresenter reports to UserDetailHasMedBeforeCallback and starts loading right away,
 * while UserAttributePresenter is only prepared, with UserDetailSubmitCallback as its view.
 * onDestroy releases the disposables of both presenters.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.UserDetailHasMedBeforeCallback
import app.ui.callbacks.UserDetailSubmitCallback
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.mvp.presenter.StatisticsPresenter
import cn.allenex.flowtime.mvp.presenter.UserAttributePresenter
import cn.allenex.flowtime.ui.view.LoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.HasMedBeforeClickListener

class UserDetailHasMedBeforeActivity : BaseThemedActivity() {
    var userDao: UserDao? = null
    var loadingDialog: LoadingDialog? = null
    var userAttributePresenter: UserAttributePresenter? = null
    var statisticsPresenter: StatisticsPresenter? = null
    var gender: String? = null
    var birth: String? = null
    /**
     * Unlike gender and birth, onCreate does not read this from the intent, so it keeps its
     * default of 0.
     */
    var offset: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_has_med_before)
        configureStatusBar()
        userDao = UserDao(Application.getInstance())
        gender = intent.getStringExtra("gender")
        birth = intent.getStringExtra("birth")
        loadingDialog = LoadingDialog(this)
        findViewById<TextView>(ResourceIds.tv_title).text = "About you"
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(
            HasMedBeforeClickListener(
                0,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_has_med_next).setOnClickListener(
            HasMedBeforeClickListener(
                1,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_never_med).setOnClickListener(
            HasMedBeforeClickListener(
                2,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_has_med).setOnClickListener(
            HasMedBeforeClickListener(
                3,
                this
            )
        )
        // Each presenter gets its view and its composite disposable before any work starts; only
        // the statistics presenter is asked to load in onCreate.
        val statisticsCallback = UserDetailHasMedBeforeCallback(this)
        statisticsPresenter = StatisticsPresenter(Application.getInstance())
        statisticsPresenter?.view = statisticsCallback
        statisticsPresenter?.initCompositeDisposable()
        statisticsPresenter?.loadStatistics()
        val submitCallback = UserDetailSubmitCallback(this)
        userAttributePresenter = UserAttributePresenter(Application.getInstance())
        userAttributePresenter?.view = submitCallback
        userAttributePresenter?.initCompositeDisposable()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "冥想问卷有无经验界面", null)
    }

    /**
     * Disposing before super.onDestroy cancels the presenters' subscriptions while the activity
     * still exists; the ?. calls skip a presenter that is null, and the two presenters are
     * released by different routes, a field access and a method.
     */
    override fun onDestroy() {
        statisticsPresenter?.mCompositeDisposable?.dispose()
        userAttributePresenter?.disposeCompositeDisposable()
        super.onDestroy()
    }

    fun resetOptionButtons() {
        findViewById<Button>(ResourceIds.btn_never_med).background =
            ContextCompat.getDrawable(this, R.drawable.shape_stroke_btn_bg_unselect)
        findViewById<Button>(ResourceIds.btn_has_med).background =
            getDrawable(R.drawable.shape_stroke_btn_bg_unselect)
        // Both ids passed to resolveColor are the same disable color, so the text gets that color
        // whichever of the two it returns.
        findViewById<Button>(ResourceIds.btn_never_med).setTextColor(resolveColor(R.color.common_btn_disable_light, R.color.common_btn_disable_light))
        findViewById<Button>(ResourceIds.btn_has_med).setTextColor(resolveColor(R.color.common_btn_disable_light, R.color.common_btn_disable_light))
    }
}
