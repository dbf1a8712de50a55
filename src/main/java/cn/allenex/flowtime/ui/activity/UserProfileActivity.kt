package cn.allenex.flowtime.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.database.model.UserModel
import cn.allenex.flowtime.mvp.presenter.UserAttributePresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.google.firebase.analytics.FirebaseAnalytics

import h1.c.a.j.c
import h1.c.a.j.e
import h1.c.a.j.f

import app.resources.ResourceIds
import app.config.SettingManager as SettingStore
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.BirthDatePickerListener
import app.ui.callbacks.UserGenderPickListener
import app.ui.callbacks.UserProfileCloseListener
import app.ui.callbacks.UserProfileDatePickerListener
import app.ui.callbacks.UserProfileGenderLayoutBinder
import app.ui.callbacks.UserProfileUpdateCallback

import java.util.Calendar
import java.util.Date

class UserProfileActivity : BaseThemedActivity() {

    var userDao: UserDao? = null
    var currentUser: UserModel? = null
    /**
     * This is a LinkedHashMap, so entries keep insertion order. A missing gender is looked up as
     * "o" and shows "Other".
     */
    val genderMap = linkedMapOf<String, String>(
            "m" to "Male",
            "f" to "Female",
            "o" to "Other"
    )
    var attributePresenter: UserAttributePresenter? = null
    var genderPickView: c<String>? = null
    var dateTimePickView: e? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * Exits when no user was loaded at startup. The record is saved locally before anything else,
     * so a negative id ends there and never reaches the presenter.
     */
    fun updateUser(userModel: UserModel?) {
        currentUser ?: return
        userDao?.save(userModel)
        if (userModel!!.id < 0) {
            return
        }
        // The loading dialog is shown only for users with a non-negative id, just before the
        // remote update starts.
        loadingDialog?.loading()
        attributePresenter?.updateUserDetail(userModel.id, userModel)
    }

    /**
     * Both the title and the birth text below are set from literals or concatenation rather than
     * string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        configureStatusBar()
        loadingDialog = LoadingDialog(this)
        userDao = UserDao(Application.getInstance())
        currentUser =
                userDao?.findById(SettingStore.getInstance().getUserId())
        findViewById<TextView>(ResourceIds.tv_title).text = "Profile"
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(
                UserProfileCloseListener(
                        this
                )
        )
        findViewById<TextView>(ResourceIds.tv_gender).text =
                genderMap[currentUser?.gender ?: "o"].toString()
        // Shows the first two "-" separated parts of birth joined by a dot, e.g. "1990-05-12"
        // becomes "1990.05".
        findViewById<TextView>(ResourceIds.tv_birth).text =
                "${currentUser?.birth?.split("-")?.get(0)}.${
                    currentUser?.birth?.split(
                            "-"
                    )?.get(1)
                }"
        // Both rows use the same listener class and are told apart by the integer, 0 for birthday
        // and 1 for gender.
        findViewById<RelativeLayout>(ResourceIds.ll_birthday).setOnClickListener(
                unnamed.UserProfilePickerClickListener(
                        0,
                        this
                )
        )
        findViewById<RelativeLayout>(ResourceIds.rl_gender).setOnClickListener(
                unnamed.UserProfilePickerClickListener(
                        1,
                        this
                )
        )
        val endDate: Calendar = Calendar.getInstance()
        val nowDate = Date()
        endDate.time = nowDate
        val startDate: Calendar = Calendar.getInstance()
        // Calendar months are zero-based, so 1 here is February. The lower bound is 23 Feb 1900,
        // 00:05.
        startDate.set(1900, 1, 23, 0, 5)
        var selectedDate: Calendar = Calendar.getInstance()
        // The day is fixed at 28, which exists in every month. A non-numeric part or a birth
        // without "-" throws and falls back to now.
        try {
            selectedDate.set(
                    currentUser?.birth?.split("-")?.get(0)?.toInt() ?: endDate.get(
                            Calendar.YEAR
                    ),
                    currentUser?.birth?.split("-")?.get(1)?.toInt() ?: endDate.get(
                            Calendar.MONTH
                    ), 28, 23, 59
            )
        } catch (e: Exception) {
            // The fallback uses the same Calendar instance as the upper bound, not a copy.
            selectedDate = endDate
        }
        val timePickerOptions = h1.c.a.g.a(2)
        timePickerOptions.Q = this
        timePickerOptions.b_3 = BirthDatePickerListener(this)
        timePickerOptions.t = booleanArrayOf(true, true, false, false, false, false)
        timePickerOptions.u = selectedDate
        timePickerOptions.v = startDate
        timePickerOptions.w = endDate
        timePickerOptions.N = R.layout.layout_time_pick_view_title
        timePickerOptions.f = UserProfileDatePickerListener(this)
        timePickerOptions.b0 = 18
        timePickerOptions.B = ""
        timePickerOptions.C = ""
        timePickerOptions.D = ""
        timePickerOptions.E = getString(R.string.hours).toString()
        timePickerOptions.F = getString(R.string.min).toString()
        timePickerOptions.G = ""
        timePickerOptions.g0 = 2.0f
        timePickerOptions.H = 0
        timePickerOptions.I = 0
        timePickerOptions.J = 0
        timePickerOptions.K = 40
        timePickerOptions.L = 0
        timePickerOptions.M = -40
        timePickerOptions.j0 = false
        timePickerOptions.O = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        dateTimePickView = e(timePickerOptions)

        val genderOptions = listOf<String>("Male", "Female", "Other")

        val genderPickerOptions = h1.c.a.g.a(1)
        genderPickerOptions.Q = this
        genderPickerOptions.a = UserGenderPickListener(listener = this, genderPickOptions = genderOptions)
        genderPickerOptions.N = R.layout.layout_option_pick_view_title
        genderPickerOptions.f = UserProfileGenderLayoutBinder(this)
        genderPickerOptions.j0 = false
        genderPickerOptions.g0 = 2.0f
        genderPickerOptions.b0 = 18
        genderPickerOptions.O = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        val genderPickView = c<String>(genderPickerOptions)

        // The labels must match genderMap's values and their order. A missing gender gives
        // "Other", so index 2. A label not in the list gives -1.
        val only = genderOptions.indexOf(genderMap[currentUser?.gender ?: "o"])

        if (genderPickView != null) {
            genderPickView.j.j = only

            genderPickView.i()
        }

        // fill the first wheel with the gender options, the other two wheels stay empty and hidden
        val options1Items: List<String> = genderOptions
        val wheelOptions = genderPickView.u
        wheelOptions.d = options1Items
        wheelOptions.e = null
        wheelOptions.f = null
        wheelOptions.a.setAdapter(h1.c.a.f.a(options1Items))
        wheelOptions.a.setCurrentItem(0)
        val options2Items = wheelOptions.e
        if (options2Items != null) {
            wheelOptions.b_3.setAdapter(h1.c.a.f.a(options2Items[0]))
        }
        wheelOptions.b_3.setCurrentItem(wheelOptions.b_3.currentItem)
        val options3Items = wheelOptions.f
        if (options3Items != null) {
            wheelOptions.c.setAdapter(h1.c.a.f.a(options3Items[0][0]))
        }
        wheelOptions.c.setCurrentItem(wheelOptions.c.currentItem)
        wheelOptions.a.setIsOptions(true)
        wheelOptions.b_3.setIsOptions(true)
        wheelOptions.c.setIsOptions(true)
        if (wheelOptions.e == null) {
            wheelOptions.b_3.visibility = View.GONE
        } else {
            wheelOptions.b_3.visibility = View.VISIBLE
        }
        if (wheelOptions.f == null) {
            wheelOptions.c.visibility = View.GONE
        } else {
            wheelOptions.c.visibility = View.VISIBLE
        }
        wheelOptions.i = f(wheelOptions)
        wheelOptions.j = h1.c.a.j.g(wheelOptions)
        if (options1Items != null && wheelOptions.g) {
            wheelOptions.a.setOnItemSelectedListener(wheelOptions.i)
        }
        genderPickView.i()
        this.genderPickView = genderPickView

        // create presenter
        val attributeViewCallback = UserProfileUpdateCallback(this)
        // The disposable container is created here and disposed in onDestroy, before super, so
        // requests started from this screen don't outlive it.
        attributePresenter = UserAttributePresenter(Application.getInstance())
        attributePresenter?.initCompositeDisposable()
        attributePresenter?.view = attributeViewCallback
    }

    override fun onDestroy() {
        attributePresenter?.disposeCompositeDisposable()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Set the current screen
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "用户简介界面", null)
    }
}
