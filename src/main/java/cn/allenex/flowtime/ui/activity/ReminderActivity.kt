/*
 * Reminder settings screen. On create it shows a loading dialog and asks ReminderSettingPresenter
 * for the reminder. The result arrives in reminderListener, which fills days, time,
 * reminderEnabled and reminderId, converts the server's UTC time to local time and updates the
 * switch, the labels and the time picker. saveReminder converts local time back to UTC. It creates
 * a new reminder when reminderId is still -1 and otherwise updates the existing one, calling the
 * shared RetrofitHelper service directly with observers bound to the presenter. The day picker's
 * result arrives through onActivityResult and is saved at once.
 */
package cn.allenex.flowtime.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.ReminderSettingEntity
import cn.allenex.flowtime.mvp.presenter.ReminderSettingPresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import app.config.SettingManager
import app.mvp.observer.ReminderSettingObserver
import app.mvp.observer.ReminderSettingObserver2
import app.mvp.view.ReminderSettingView
import app.player.DayRange
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.NoOpClickListener2
import app.ui.callbacks.ReminderFinishListener
import app.ui.callbacks.ReminderSwitchListener
import app.ui.callbacks.ReminderTimeChangeListener

import unnamed.ReminderClickListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ReminderActivity : BaseThemedActivity() {

    var loadingDialog: LoadingDialog? = null
    var timePicker: TimePicker? = null
    var reminderEnabled = false
    var reminderPresenter: ReminderSettingPresenter? = null
    var reminderListener = object : ReminderSettingView{
        override fun showReminderSetting(reminderSetting: ReminderSettingEntity) {
            // The !! throws if the server returns a reminder without an id.
            reminderId = reminderSetting.id!!
        }

        override fun showUpdatedReminderSetting(reminderSetting: ReminderSettingEntity) {
        }

        override fun showReminderSettings(reminderSettings: MutableList<ReminderSettingEntity>) {
            loadingDialog?.dismiss()
            // If the list is empty, the defaults stay in place: every day, 20:00:00, disabled, and
            // reminderId -1, so the next save creates a reminder.
            if (!reminderSettings.isEmpty()){
                reminderId = reminderSettings[0].id!!
                days = reminderSettings[0].daysOfTheWeek
                var localTime: String? = null
                try {
                    // The server time is parsed as UTC. The 'Z' is matched as a literal character.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val parsed: Date = sdf.parse(reminderSettings[0].time)
                    // Formatting and re-parsing as HH:mm:ss keeps only the clock time, moved onto
                    // 1970-01-01 UTC. The local offset applied below is therefore the one for that
                    // date, not for the stored year.
                    sdf.applyPattern("HH:mm:ss")
                    val date: Date = sdf.parse(sdf.format(parsed))
                    val df = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    df.timeZone = TimeZone.getDefault()
                    // Worked example in a UTC+8 zone: 0000-01-01T12:00:00Z becomes 12:00:00 UTC on
                    // the 1970 date and is shown as 20:00:00 local.
                    localTime = df.format(date)
                } catch (e: Exception) {
                    // unparsable time falls back to the default below
                }
                time = localTime ?: "20:00:00"
                reminderEnabled = reminderSettings[0].enable
            }
            // This runs for empty results too, so the screen always shows the current values of
            // the fields.
            findViewById<Switch>(ResourceIds.switch_reminder).isChecked = reminderEnabled
            findViewById<TextView>(ResourceIds.tv_day_select).text = DayRange.formatDays(days)
            // time is always HH:mm:ss here, either parsed or the default, so index 0 is the hour
            // and index 1 the minute.
            var hour = time.split(":")[0].toInt()
            val minus = time.split(":")[1].toInt()
            // Converts to a 12-hour label: 12 shows as 12 PM, 13 as 01 PM, 0 as 12 AM. For
            // example, 20:05 becomes "08:05 PM".
            if (hour >= 12){
                findViewById<TextView>(ResourceIds.tv_select_time).text = String.format("%02d:%02d PM",if (hour > 12) hour-12 else 12,minus)
            }else{
                findViewById<TextView>(ResourceIds.tv_select_time).text = String.format("%02d:%02d AM",if (hour == 0) 12 else hour,minus)
            }
            val retHour = time.split(":")[0]
            val retMin = time.split(":")[1]
            // The picker takes 24-hour values even though it displays in 12-hour mode.
            timePicker?.hour = retHour.toInt()
            timePicker?.minute = retMin.toInt()
        }



        override fun showError(message: String) {
        }

        override fun showWarning(message: String) {
        }

        // The loading dialog is also dismissed here, so a reported message ends the loading state.
        override fun showMessage(message: String) {
            loadingDialog?.dismiss()
        }
    }
    var days = "1,2,3,4,5,6,7"
    var time = "20:00:00"
    /**
     * -1 means no reminder is stored on the server yet. saveReminder uses it to choose between
     * create and update.
     */
    var reminderId = -1
    var pendingDays = ""
    /**
     * onActivityResult accepts a result only if its request code matches this value.
     */
    var requestCode = 100
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar()
        setLightStatusBar()
        setContentView(R.layout.activity_reminder)
        loadingDialog = LoadingDialog(this)
        reminderPresenter = ReminderSettingPresenter(Application.getInstance())
        reminderPresenter?.view = reminderListener
        reminderPresenter?.mCompositeDisposable = CompositeDisposable()
        // The dialog is shown before the load starts. It is dismissed in showReminderSettings or
        // showMessage.
        loadingDialog?.loading()
        reminderPresenter?.loadReminderSetting()
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(ReminderFinishListener(this))
        findViewById<TextView>(ResourceIds.tv_title).apply {
            text = getString(R.string.reminder_title)
        }
        // All five tappable areas share ReminderClickListener, each with its own index from 0 to
        // 4.
        findViewById<RelativeLayout>(ResourceIds.rl_time).setOnClickListener(ReminderClickListener(0,this))
        findViewById<RelativeLayout>(ResourceIds.rl_time_picker).setOnClickListener(ReminderClickListener(1,this))
        // A no-op listener makes this container clickable, so taps inside it are consumed here
        // rather than passed up to its parent.
        findViewById<RelativeLayout>(ResourceIds.rl_time_content).setOnClickListener(NoOpClickListener2)
        findViewById<RelativeLayout>(ResourceIds.rl_repeat).setOnClickListener(ReminderClickListener(2,this))
        findViewById<TextView>(ResourceIds.tv_time_cancel).setOnClickListener(ReminderClickListener(3,this))
        findViewById<TextView>(ResourceIds.tv_ok).setOnClickListener(ReminderClickListener(4,this))
        findViewById<Switch>(ResourceIds.switch_reminder).setOnCheckedChangeListener(ReminderSwitchListener(this))
        timePicker = findViewById(R.id.time_picker)
        // The picker shows a 12-hour clock, to match the AM/PM label.
        timePicker?.setIs24HourView(false)
        timePicker?.setOnTimeChangedListener(ReminderTimeChangeListener(this))
    }


    /**
     * The local HH:mm:ss time is parsed on the 1970 date and formatted in UTC, matching the load
     * path. In UTC+8, 20:00:00 is sent as 0000-01-01T12:00:00Z. A malformed time makes parse
     * throw.
     */
    fun saveReminder(enable:Boolean,localDay:String,time:String){
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        val date = sdf.parse(time)
        sdf.timeZone = TimeZone.getTimeZone("UTC");
        val utcTime = sdf.format(date)
        // Without a server id, a new reminder is POSTed with a null id. Otherwise the existing one
        // is updated, with its id given both in the request and in the body.
        if (reminderId == -1){
            val presenter = reminderPresenter
            if (presenter != null) {
                val reminderSetting = ReminderSettingEntity(localDay,enable, null,1, "0000-01-01T$utcTime"+"Z",SettingManager.getInstance().userId)
                // the shared Retrofit client is created on first use
                if (RetrofitHelper.instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a client.
                    synchronized(RetrofitHelper::class.java) {
                        if (RetrofitHelper.instance == null) {
                            RetrofitHelper.instance = RetrofitHelper(presenter.context)
                        }
                    }
                }
                RetrofitHelper.instance!!.createRetrofitService()
                        .postReminderSetting(SettingManager.getInstance().token, reminderSetting)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReminderSettingObserver(presenter))
            }
        }else{
            val presenter = reminderPresenter
            if (presenter != null) {
                val reminderSetting = ReminderSettingEntity(localDay,enable, reminderId,1, "0000-01-01T$utcTime"+"Z",SettingManager.getInstance().userId)
                // the shared Retrofit client is created on first use
                if (RetrofitHelper.instance == null) {
                    synchronized(RetrofitHelper::class.java) {
                        if (RetrofitHelper.instance == null) {
                            RetrofitHelper.instance = RetrofitHelper(presenter.context)
                        }
                    }
                }
                // The update path uses ReminderSettingObserver2 instead of the observer used when
                // creating.
                RetrofitHelper.instance!!.createRetrofitService()
                        .updateReminderSetting(SettingManager.getInstance().token, reminderId, reminderSetting)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReminderSettingObserver2(presenter))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code is handled. A missing daySelect extra is
        // ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
            val retDay = data?.getStringExtra("daySelect")
            if (retDay == null) {
                return
            }
            days = retDay
            findViewById<TextView>(ResourceIds.tv_day_select).text = DayRange.formatDays(days)
            // Saves immediately, using the current enabled flag and time with the new days.
            saveReminder(reminderEnabled,days,time)
        }

    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"闹钟提醒界面",null)
    }

    override fun onDestroy() {
        // Disposing ends the presenter's subscriptions when the screen is destroyed.
        reminderPresenter?.mCompositeDisposable?.dispose()
        super.onDestroy()
    }

}
