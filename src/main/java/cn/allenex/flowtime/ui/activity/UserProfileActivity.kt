/*
 * Shows the signed-in user's gender and birth year and month, and lets the user change them
 * through two bottom pickers. onCreate loads the user from UserDao using the id held by
 * SettingStore, fills the two text rows, and builds a year-and-month TimePickerView and a
 * one-wheel OptionsPickerView. Both pickers are kept in fields for the listener classes, which
 * receive this activity. Edits reach updateUser, which saves locally and then sends the change
 * through UserAttributePresenter. The presenter's disposables live from the end of onCreate until
 * onDestroy.
 */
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

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView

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
     * Maps stored gender codes to display labels; the labels must match the strings in
     * genderOptions exactly, or the index lookup below finds nothing.
     */
    val genderMap = linkedMapOf<String, String>(
            "m" to "Male",
            "f" to "Female",
            "o" to "Other"
    )
    var attributePresenter: UserAttributePresenter? = null
    @JvmField var genderPicker: OptionsPickerView<String>? = null
    @JvmField var birthdayPicker: TimePickerView? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * Does nothing when no user was loaded in onCreate. Otherwise it always saves locally, and a
     * negative id stops it there, so only users with a server id show the loading dialog and
     * trigger a remote update. The presenter must already have its view attached, so this is only
     * meaningful after onCreate finishes.
     */
    fun updateUser(userModel: UserModel?) {
        currentUser ?: return
        userDao?.save(userModel)
        if (userModel!!.id < 0) {
            return
        }
        loadingDialog?.loading()
        attributePresenter?.updateUserDetail(userModel.id, userModel)
    }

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
        // A null gender falls back to "o", so a user without a gender sees "Other".
        findViewById<TextView>(ResourceIds.tv_gender).text =
                genderMap[currentUser?.gender ?: "o"].toString()
        // Shows the first two dash-separated parts of birth joined by a dot, e.g. "1990-05-12"
        // becomes "1990.05".
        findViewById<TextView>(ResourceIds.tv_birth).text =
                "${currentUser?.birth?.split("-")?.get(0)}.${
                    currentUser?.birth?.split(
                            "-"
                    )?.getOrNull(1)
                }"
        // Both rows use the same listener class; the integer is 0 for the birthday row and 1 for
        // the gender row.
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
        // The picker's range ends now, so no future month can be chosen.
        val endDate: Calendar = Calendar.getInstance()
        val nowDate = Date()
        endDate.time = nowDate
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(1900, 1, 23, 0, 5)
        var selectedDate: Calendar = Calendar.getInstance()
        try {
            // Calendar months are zero-based, so the stored month is reduced by one: "1990-05"
            // gives year 1990 and month index 4, day 28 at 23:59. A missing birth uses the current
            // year and month instead.
            selectedDate.set(
                    currentUser?.birth?.split("-")?.get(0)?.toInt() ?: endDate.get(
                            Calendar.YEAR
                    ),
                    currentUser?.birth?.split("-")?.get(1)?.toInt()?.minus(1) ?: endDate.get(
                            Calendar.MONTH
                    ), 28, 23, 59
            )
        } catch (e: Exception) {
            // A birth string without a month part or with non-numeric parts throws here, and the
            // picker then opens at the current date.
            selectedDate = endDate
        }
        val timePickerOptions = PickerOptions(PickerOptions.TYPE_PICKER_TIME)
        timePickerOptions.context = this
        timePickerOptions.timeSelectListener = BirthDatePickerListener(this)
        // Enables only the first two of the six wheels (year, month), matching the year.month text
        // shown in tv_birth.
        timePickerOptions.type = booleanArrayOf(true, true, false, false, false, false)
        timePickerOptions.date = selectedDate
        timePickerOptions.startDate = startDate
        timePickerOptions.endDate = endDate
        timePickerOptions.layoutRes = R.layout.layout_time_pick_view_title
        timePickerOptions.customListener = UserProfileDatePickerListener(this)
        timePickerOptions.textSizeContent = 18
        timePickerOptions.label_year = ""
        timePickerOptions.label_month = ""
        timePickerOptions.label_day = ""
        timePickerOptions.label_hours = getString(R.string.hours).toString()
        timePickerOptions.label_minutes = getString(R.string.min).toString()
        timePickerOptions.label_seconds = ""
        timePickerOptions.lineSpacingMultiplier = 2.0f
        timePickerOptions.x_offset_year = 0
        timePickerOptions.x_offset_month = 0
        timePickerOptions.x_offset_day = 0
        timePickerOptions.x_offset_hours = 40
        timePickerOptions.x_offset_minutes = 0
        timePickerOptions.x_offset_seconds = -40
        timePickerOptions.isCenterLabel = false
        // Attaches the picker to the activity's content root, so it overlays this screen.
        timePickerOptions.decorView = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        birthdayPicker = TimePickerView(timePickerOptions)

        val genderOptions = listOf<String>("Male", "Female", "Other")

        val genderPickerOptions = PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS)
        genderPickerOptions.context = this
        genderPickerOptions.optionsSelectListener = UserGenderPickListener(this, genderOptions)
        genderPickerOptions.layoutRes = R.layout.layout_option_pick_view_title
        genderPickerOptions.customListener = UserProfileGenderLayoutBinder(this)
        genderPickerOptions.isCenterLabel = false
        genderPickerOptions.lineSpacingMultiplier = 2.0f
        genderPickerOptions.textSizeContent = 18
        genderPickerOptions.decorView = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        val genderPickView = OptionsPickerView<String>(genderPickerOptions)

        // Preselects the user's current gender, e.g. code "f" maps to "Female" at index 1; a null
        // gender selects "Other" at index 2.
        val only = genderOptions.indexOf(genderMap[currentUser?.gender ?: "o"])

        if (genderPickView != null) {
            genderPickView.setSelectOptions(only)
        }

        // fill the first wheel with the gender options, the other two wheels stay empty and hidden
        genderPickView.setPicker(genderOptions)
        // Stored so that code holding this activity can show the gender picker.
        this.genderPicker = genderPickView

        // create presenter
        val attributeViewCallback = UserProfileUpdateCallback(this)
        // The composite disposable is created before the view callback is attached, and onDestroy
        // disposes it again.
        attributePresenter = UserAttributePresenter(Application.getInstance())
        attributePresenter?.initCompositeDisposable()
        attributePresenter?.view = attributeViewCallback
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy keeps pending presenter work from calling back into a
        // destroyed activity.
        attributePresenter?.disposeCompositeDisposable()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Set the current screen
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "用户简介界面", null)
    }
}
