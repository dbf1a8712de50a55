/*
 * Weekday picker for the reminder. It receives the current days as a comma-separated string in the
 * reminderDays extra, shows a check icon for each, and keeps the choices as strings in
 * selectedDays, which the day-row listeners share. On back it returns the selection as a sorted
 * comma-separated string in the daySelect extra with RESULT_OK, which ReminderActivity reads.
 */
package cn.allenex.flowtime.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.allenex.flowtime.R

import com.google.firebase.analytics.FirebaseAnalytics

import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.ReminderRepeatClickListener

import unnamed.ReminderRepeatDayClickListener

class ReminderRepeatActivity : BaseThemedActivity(){

    /**
     * Exposed as a public field rather than through accessors.
     */
    @JvmField var selectedDays = ArrayList<String>()

    var daysText = ""

    /**
     * super is not called, because returnSelectedDays sets the result and finishes the activity
     * itself.
     */
    override fun onBackPressed() {
        returnSelectedDays()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_repeat)
        configureStatusBar()
        // Day values "1" to "7" map to indices 0 to 6 of this array.
        var checkIcons = arrayOf<ImageView>(
                findViewById(ResourceIds.iv_check_1),
                findViewById(ResourceIds.iv_check_2),
                findViewById(ResourceIds.iv_check_3),
                findViewById(ResourceIds.iv_check_4),
                findViewById(ResourceIds.iv_check_5),
                findViewById(ResourceIds.iv_check_6),
                findViewById(ResourceIds.iv_check_7))

        val retReminderDays = intent.getStringExtra("reminderDays")
        // Empty fields are dropped, so "1,,3," gives ["1","3"]. A missing extra gives null, and no
        // day is preselected.
        val retReminderDaysArray = retReminderDays?.split(",")?.filter { it.isNotEmpty() }
        if (retReminderDaysArray.isNullOrEmpty()){
        }else{
            selectedDays.clear()
            retReminderDaysArray.forEach {
                selectedDays.add(it)
                // A value that is not a number, or is outside 1 to 7, throws here.
                checkIcons[it.toInt()-1].visibility = View.VISIBLE
            }
        }

        // The row index passed to each listener matches the checkIcons index for that day.
        findViewById<RelativeLayout>(ResourceIds.rl_day_1).setOnClickListener(ReminderRepeatDayClickListener(0,this))
        findViewById<RelativeLayout>(ResourceIds.rl_day_2).setOnClickListener(ReminderRepeatDayClickListener(1,this))
        findViewById<RelativeLayout>(ResourceIds.rl_day_3).setOnClickListener(ReminderRepeatDayClickListener(2,this))
        findViewById<RelativeLayout>(ResourceIds.rl_day_4).setOnClickListener(ReminderRepeatDayClickListener(3,this))
        findViewById<RelativeLayout>(ResourceIds.rl_day_5).setOnClickListener(ReminderRepeatDayClickListener(4,this))
        findViewById<RelativeLayout>(ResourceIds.rl_day_6).setOnClickListener(ReminderRepeatDayClickListener(5,this))
        findViewById<RelativeLayout>(ResourceIds.rl_day_7).setOnClickListener(ReminderRepeatDayClickListener(6,this))
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(ReminderRepeatClickListener(this))
        findViewById<TextView>(ResourceIds.tv_title).apply {
            text = getString(R.string.reminder_title)
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"闹钟日期选择界面",null)
    }

    fun returnSelectedDays() {
        // This is a string sort. For single-digit days it matches numeric order, so ["5","2"]
        // becomes ["2","5"].
        selectedDays.sort()
        for (day in selectedDays) {
            // Each day gets a leading comma, and the first comma is cut off below. For example,
            // ["1","3"] becomes ",1,3" and then "1,3".
            daysText += ",$day"
        }
        // At least one day must be selected: with none, daysText is empty and substring(1, 0)
        // throws.
        daysText = daysText.substring(1,daysText.length)
        val intent = Intent()
        // ReminderActivity reads this key in onActivityResult.
        intent.putExtra("daySelect", daysText)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
