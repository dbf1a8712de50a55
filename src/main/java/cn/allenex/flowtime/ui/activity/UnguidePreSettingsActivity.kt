/*
 * Builds the setup screen shown before an unguided session. It has a three-column grid of preset
 * durations, a footer card for a custom duration, an hour/minute wheel picker and a start button
 * whose label depends on access to the lesson. The chosen duration is stored through SettingStore,
 * and its custom flag decides whether a grid item or the footer is highlighted. When the intent
 * reports sound, a cached audio file is handed to the shared DualMediaPlayer and resumed; if no
 * cached file exists, the audio is downloaded while a loading view hides the content. The listener
 * objects receive this activity and work through its public fields and methods.
 */
package cn.allenex.flowtime.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao

import com.google.firebase.analytics.FirebaseAnalytics

import eightbitlab.com.blurview.RenderScriptBlur

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.filedownloader.FileDownloader
import kotlin.jvm.internal.Ref

import app.util.AppUtils
import app.config.SettingManager as SettingStore
import app.config.SharedConfig
import app.player.DualMediaPlayer
import app.ui.adapter.MeditationTimeAdapter
import app.ui.adapter.TimeSetting
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.JournalResetListener
import app.ui.callbacks.LearnMoreAction
import app.ui.callbacks.ModelDownloadCallback
import app.ui.callbacks.RecordFromOtherAppCloseAction
import app.ui.callbacks.UnguidePreSettingsBackListener
import app.ui.callbacks.UnguidePreSettingsDialogListener
import app.ui.callbacks.UnguideStartClickListener
import app.ui.callbacks.UnguideTimePickerCallback
import app.ui.callbacks.UnguideTimeSettingClickListener

import kotlinx.android.synthetic.main.activity_unguide_pre_settings.*

import java.io.File
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import cn.allenex.flowtime.database.model.NewLessonModel
import java.util.Calendar
import java.util.Date

class UnguidePreSettingsActivity : BaseThemedActivity() {
    /**
     * Taken from the intent. It picks the picture background over the animation, puts the lesson
     * name in the title and turns on audio preparation.
     */
    var hasSound: Boolean = false
    var lessonName: String? = null
    var soundFileUrl: String? = null
    var bgImageUrl: String? = null
    /**
     * Built in onCreate and kept here, so code that holds the activity can reach the picker.
     */
    var timePickerView: TimePickerView? = null
    var timeListAdapter: MeditationTimeAdapter? = null
    /**
     * Footer card for the custom duration. It stays null until initTimeList inflates it, so the
     * style methods do nothing before then because of the safe calls.
     */
    var footView: View? = null
    /**
     * This same list instance is given to the adapter. The click handler changes these objects in
     * place and then calls notifyDataSetChanged to redraw them.
     */
    val timeItems = ArrayList<TimeSetting>()

    /**
     * Created when the activity object is constructed, using the application context, so it can be
     * used from the start of onCreate.
     */
    val lessonDao = NewLessonDao(Application.getInstance())

    /**
     * Gives every footer label the accent colour and the selected background. Used when the stored
     * custom flag is set.
     */
    fun applySelectedStyle() {
        footView?.findViewById<RelativeLayout>(R.id.rl_bg)
            ?.setBackgroundResource(R.drawable.shape_meditation_time_select_sound)
        footView?.findViewById<TextView>(R.id.tv_no_time_text)
            ?.setTextColor(getColor(R.color.colorAccent))
        footView?.findViewById<TextView>(R.id.tv_hour)?.setTextColor(getColor(R.color.colorAccent))
        footView?.findViewById<TextView>(R.id.tv_hour_unit)
            ?.setTextColor(getColor(R.color.colorAccent))
        footView?.findViewById<TextView>(R.id.tv_min)?.setTextColor(getColor(R.color.colorAccent))
        footView?.findViewById<TextView>(R.id.tv_min_unit)
            ?.setTextColor(getColor(R.color.colorAccent))
        footView?.findViewById<TextView>(R.id.tv_small_custom_text)
            ?.setTextColor(getColor(R.color.colorAccent))
    }

    /**
     * 应用未选中样式带音效
     */
    fun applyUnselectedStyle() {
        footView?.findViewById<RelativeLayout>(R.id.rl_bg)
            ?.setBackgroundResource(R.drawable.shape_meditation_time_unselect_sound)
        footView?.findViewById<TextView>(R.id.tv_no_time_text)
            ?.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        footView?.findViewById<TextView>(R.id.tv_hour)?.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        footView?.findViewById<TextView>(R.id.tv_hour_unit)
            ?.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        footView?.findViewById<TextView>(R.id.tv_min)?.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        footView?.findViewById<TextView>(R.id.tv_min_unit)
            ?.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        footView?.findViewById<TextView>(R.id.tv_small_custom_text)
            ?.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))

    }

    /**
     * Normalises the stored durations, sets up the footer, builds the preset list and attaches it
     * to rv_time_list. It needs setContentView to have run first, because it uses the synthetic
     * rv_time_list view.
     */
    fun initTimeList() {
        val layoutManager = GridLayoutManager(this, 3)
        val layoutInflater = LayoutInflater.from(this)
        footView = layoutInflater.inflate(R.layout.item_meditation_time_foot, null)
        footView?.setOnClickListener(JournalResetListener(this@UnguidePreSettingsActivity))

        // A stored preset of 25 is not in the preset list below, so it is moved into a custom
        // value of 25 and the custom flag is set.
        if (SettingStore.getInstance().getMeditationTime() == 25) {
            SettingStore.getInstance().setMeditationTimeIsCustom(true)
            SettingStore.getInstance().setCustomMeditationTime(25)
        }
        // A custom value of 5 equals a preset, so it becomes the preset instead and the custom
        // value is reset to 0. The next branch shows 0 as the no-time text.
        if (SettingStore.getInstance().getCustomMeditationTime() == 5) {
            SettingStore.getInstance().setMeditationTimeIsCustom(false)
            SettingStore.getInstance().setMeditationTime(5)
            SettingStore.getInstance().setCustomMeditationTime(0)
        }
        val customMeditationTime = SettingStore.getInstance().getCustomMeditationTime()
        if (customMeditationTime == 0) {
            footView?.findViewById<LinearLayout>(R.id.ll_time_text)?.visibility = View.GONE
            footView?.findViewById<TextView>(R.id.tv_no_time_text)?.visibility = View.VISIBLE
        } else {
            // Splits the minutes for display. For example, 95 gives hour 1 and min 95 - 60 = 35.
            val hour = customMeditationTime / 60
            val min = customMeditationTime - (hour * 60)
            showTime(hour, min)
        }
        if (SettingStore.getInstance().isCustomMeditationTime()) {
            applySelectedStyle()
        } else {
            applyUnselectedStyle()
        }
        // Clearing first stops the presets being added twice if this method runs again.
        timeItems.clear()  // 确保列表为空

        val meditationTime = SettingStore.getInstance().getMeditationTime()
        intArrayOf(
            5,
            10,
            15,
            20,
            30
        ).forEach {
            val timeSetting = TimeSetting()
            // A preset is selected only when it matches the stored time and the custom flag is
            // off, so the grid and the footer are never highlighted together.
            if (it == meditationTime) {
                if (!SettingStore.getInstance().isCustomMeditationTime()) {
                    timeSetting.selected = true
                }
            }
            timeSetting.value = it
            timeItems.add(timeSetting)
        }
        timeListAdapter = MeditationTimeAdapter(timeItems as ArrayList<TimeSetting>, true)
        // Adding the footer gives it LinearLayout.LayoutParams, which the cast below depends on.
        // The height and margins are then set in dp, converted to pixels.
        timeListAdapter?.addFooterView(footView, -1, LinearLayout.VERTICAL)
        footView?.layoutParams?.height = AppUtils.dip2px(this, 104f)
        (footView?.layoutParams as LinearLayout.LayoutParams).setMargins(
            AppUtils.dip2px(this, 8f),
            AppUtils.dip2px(this, 16f),
            AppUtils.dip2px(this, 8f),
            AppUtils.dip2px(this, 0f)
        )
        rv_time_list.adapter = timeListAdapter
        rv_time_list.layoutManager = layoutManager
        // The position i indexes timeItems directly. The footer has its own click listener,
        // JournalResetListener.
        rv_time_list.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                i: Int
            ) {
                // Logs the selection before any state changes. The id is built from the position
                // and the label from that item's value.
                AppUtils.logSelectContentEvent(
                    this@UnguidePreSettingsActivity,
                    "530$i",
                    "Journal ${timeItems[i].value}分钟"
                )

                // Clears every item, then marks the tapped one, so only one preset is selected at
                // a time.
                for (i in 0 until timeItems.size) {
                    timeItems[i].selected = false
                }
                var timeSetting: TimeSetting = timeItems[i]
                timeSetting.selected = true
                adapter?.notifyDataSetChanged()
                // Saves the preset and clears the custom flag. The footer is then restyled as
                // unselected to match.
                SettingStore.getInstance().setMeditationTimeIsCustom(false)
                SettingStore.getInstance().setMeditationTime(timeSetting.value!!)
                applyUnselectedStyle()

            }
        })
    }

    /**
     * Hides the no-time text and shows the hour/minute row. The hour views are hidden when the
     * hour is 0: for example (0, 20) shows only 20 and the minute unit. The text is set even on
     * hidden views.
     */
    fun showTime(hour: Int, min: Int) {
        footView?.findViewById<LinearLayout>(R.id.ll_time_text)?.visibility = View.VISIBLE
        footView?.findViewById<TextView>(R.id.tv_no_time_text)?.visibility = View.GONE
        if (hour == 0) {
            footView?.findViewById<TextView>(R.id.tv_hour)?.visibility = View.GONE
            footView?.findViewById<TextView>(R.id.tv_hour_unit)?.visibility = View.GONE
        } else {
            footView?.findViewById<TextView>(R.id.tv_hour)?.visibility = View.VISIBLE
            footView?.findViewById<TextView>(R.id.tv_hour_unit)?.visibility = View.VISIBLE
        }
        footView?.findViewById<TextView>(R.id.tv_hour)?.text = hour.toString()
        footView?.findViewById<TextView>(R.id.tv_min)?.text = min.toString()
    }

    /**
     * Creates the shared player lazily, checking twice with a lock, so stop is never called on a
     * null instance.
     */
    fun stopSound() {
        if (DualMediaPlayer.getInstance() == null) {
            synchronized(DualMediaPlayer::class.java) {
                if (DualMediaPlayer.getInstance() == null) {
                    DualMediaPlayer.setInstance(DualMediaPlayer(Application.getInstance()))
                }
            }
        }
        DualMediaPlayer.getInstance().stop()
    }

    /**
     * Stops the preview audio before the activity finishes, so it does not keep playing after
     * leaving.
     */
    override fun onBackPressed() {
        stopSound()
        super.onBackPressed()
    }

    /**
     * Defaults used until onCreate replaces them. The same values are the fallbacks when the
     * intent has no such extras.
     */
    var lessonId = SharedConfig.unguideLessonId
    var courseId = 43
    /**
     * Reads the extras, sets up the background and blur, the picker, the duration grid, the start
     * button and the other-apps card, then prepares the lesson audio.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unguide_pre_settings)

        hasSound = intent.getBooleanExtra("hasSound", false)
        soundFileUrl = intent.getStringExtra("soundFileUrl")
        bgImageUrl = intent.getStringExtra("bgImageUrl")
        courseId = intent.getIntExtra("unguideCourseId", 43)
        lessonId = intent.getIntExtra("unguideLessonId", SharedConfig.unguideLessonId)
        lessonName = intent.getStringExtra("unguideLessonName")

        configureStatusBar(false)
        // With sound, the picture background is shown. Without sound, the animation is shown, and
        // the blur overlay colour is picked from a light or dark variant by resolveColor.
        if (hasSound) {
            iv_pic_bg.visibility = View.VISIBLE
            lottie_bg.visibility = View.GONE
        } else {
            iv_pic_bg.visibility = View.GONE
            lottie_bg.visibility = View.VISIBLE
            blur_View.setOverlayColor(
                resolveColor(
                    R.color.common_blur_bg_unguided_light,
                    R.color.common_blur_bg_unguided_dark
                )
            )
        }
        // Blurs what is behind it in rl_bg and keeps updating, so a moving background stays
        // blurred.
        blur_View.setupWith(rl_bg)
            .setBlurRadius(25f)
            .setBlurAutoUpdate(true)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setHasFixedTransformationMatrix(false)
        iv_back.setOnClickListener(UnguidePreSettingsBackListener(this@UnguidePreSettingsActivity))
        tv_title.text = getString(R.string.meditation_unguided)
        if (hasSound) {
            tv_title.text = lessonName
        }
        val selectedDate = Calendar.getInstance()
        // Splits the custom time into the picker's starting hour and minute. For example, 75 gives
        // h = 1 and customTime = 15; a value under 60 keeps h = 0.
        var customTime = SettingStore.getInstance().getCustomMeditationTime()
        var h = 0
        if (customTime < 60) {
            h = 0
        } else {
            h = customTime / 60
            customTime %= 60
        }
        showTime(h, customTime)
        // Only the hour and minute of this Date are set, and they become the picker's starting
        // selection.
        var date = Date()
        date.hours = h
        date.minutes = customTime
        selectedDate.time = date
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(2014, 1, 23, 0, 5)
        endDate.set(2027, 2, 28, 23, 59)

        //时间选择器
        val timeSelectListener = UnguideTimePickerCallback(this@UnguidePreSettingsActivity)
        val pickerOptions = PickerOptions(PickerOptions.TYPE_PICKER_TIME)
        pickerOptions.context = this
        pickerOptions.timeSelectListener = timeSelectListener
        // The flags follow year, month, day, hours, minutes, seconds, so only the hour and minute
        // wheels are shown.
        pickerOptions.type = booleanArrayOf(false, false, false, true, true, false)
        pickerOptions.date = selectedDate
        pickerOptions.startDate = startDate
        pickerOptions.endDate = endDate
        val titleListener = UnguidePreSettingsDialogListener(this@UnguidePreSettingsActivity)
        pickerOptions.layoutRes = R.layout.layout_time_pick_view_title
        // The title layout comes from layoutRes, and UnguidePreSettingsDialogListener is given it
        // through customListener.
        pickerOptions.customListener = titleListener
        pickerOptions.textSizeContent = 18
        val hoursLabel = getString(R.string.hours)
        val minLabel = getString(R.string.min)
        // Empty labels for the hidden wheels. Only hours and minutes get unit text.
        pickerOptions.label_year = ""
        pickerOptions.label_month = ""
        pickerOptions.label_day = ""
        pickerOptions.label_hours = hoursLabel
        pickerOptions.label_minutes = minLabel
        pickerOptions.label_seconds = ""
        // Set to false so the picker does not close on an outside touch.
        pickerOptions.cancelable = false
        pickerOptions.lineSpacingMultiplier = 2f
        pickerOptions.x_offset_year = 0
        pickerOptions.x_offset_month = 0
        pickerOptions.x_offset_day = 0
        // Moves the hour wheel right and the seconds slot left, which adjusts the spacing of the
        // two visible wheels.
        pickerOptions.x_offset_hours = 40
        pickerOptions.x_offset_minutes = 0
        pickerOptions.x_offset_seconds = -40
        pickerOptions.isCenterLabel = false
        // The picker attaches to this window's content view.
        pickerOptions.decorView = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        val pvTime = TimePickerView(pickerOptions)
        timePickerView = pvTime

        // Builds the footer and the grid. It reads the stored times again and applies the 25 and 5
        // normalisation.
        initTimeList()
        val lesson = lessonDao.findById(lessonId)

        // The label is Start when premium access is available, the lesson is free, or its id is in
        // SharedConfig.indices; otherwise it is Unlock.
        if (
            SettingStore.getInstance().canAccessPremium()
            || lesson.free
            || SharedConfig.indices.contains(lesson.id)
        ) {
            btn_start.text = "Start"
        } else {
            btn_start.text = "Unlock"
        }



        //开始按钮
        btn_start.setOnClickListener(
            UnguideStartClickListener(
                this@UnguidePreSettingsActivity,
                Ref.ObjectRef<NewLessonModel?>().apply { element = lesson }
            )
        )
        //选择结束声音
        rl_end_sound_bg.setOnClickListener(UnguideTimeSettingClickListener(this@UnguidePreSettingsActivity))
        // A remote background image is loaded only when a URL was passed. The cover overlay is
        // shown and a placeholder stays while the image loads.
        if (bgImageUrl != null) {
            iv_pic_bg.visibility = View.VISIBLE
            rl_pic_bg_cover.visibility = View.VISIBLE
            Glide.with(this)
                .load("https://static.media-host.example/" + bgImageUrl).placeholder(R.drawable.shape_unguide_setting_bg).into(iv_pic_bg)
        }
        // The title bar and text colours are set for a dark, image-like background whether or not
        // the lesson has sound.
        rl_title_bg.setBackgroundColor(Color.TRANSPARENT)
        iv_back.setImageResource(R.mipmap.ic_back_white)
        tv_title.setTextColor(Color.WHITE)
        tv_meditation_time_title.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        tv_end_sound_title.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        tv_end_sound.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        tv_end_sound_tip.setTextColor(getColor(R.color.colorUnguideSettingEndSoundTextColor))
        btn_start.setTextColor(getColor(R.color.colorAccent))
        btn_start.background =
            ContextCompat.getDrawable(this, R.drawable.shape_unguide_setting_start_bg_sound)
        iv_arrow_blue.setColorFilter(Color.WHITE)

        // The other-apps card is shown only while the stored closed flag is false.
        if (!SettingStore.getInstance().isRecordFromOtherAppClose()) {

            card_other_apps.visibility = View.VISIBLE
        } else {
            card_other_apps.visibility = View.GONE

        }
        common_card_other_apps.addButtonClickListener(LearnMoreAction(this@UnguidePreSettingsActivity))
        common_card_other_apps.addCloseClickListener(RecordFromOtherAppCloseAction)
            // The audio path comes from lessonId and lessonName. An existing file is prepared and
            // resumed at once.
            if (hasSound && lessonName != null) {
                //下载背景音乐
                var filePath =
                    AppUtils.buildAudioFilePath(lessonId, lessonName!!)
                val file = File(filePath)
                if (file.exists()) {
                    if (DualMediaPlayer.getInstance() == null) {
                        synchronized(DualMediaPlayer::class.java) {
                            if (DualMediaPlayer.getInstance() == null) {
                                DualMediaPlayer.setInstance(DualMediaPlayer(Application.getInstance()))
                            }
                        }
                    }
                    // The file is set before prepare, and prepare runs before resume.
                    DualMediaPlayer.getInstance().audioFile = file
                    DualMediaPlayer.getInstance().prepare()
                    if (DualMediaPlayer.getInstance() == null) {
                        synchronized(DualMediaPlayer::class.java) {
                            if (DualMediaPlayer.getInstance() == null) {
                                DualMediaPlayer.setInstance(DualMediaPlayer(Application.getInstance()))
                            }
                        }
                    }
                    DualMediaPlayer.getInstance().resume()
                } else {
                    // Content is hidden behind the loading view during the download. The callback
                    // holds the target File for that path.
                    rl_loading.visibility = View.VISIBLE
                    sv_content.visibility = View.GONE
                    val downloadListener =
                        ModelDownloadCallback(this, Ref.ObjectRef<File>().apply { element = file })
                    FileDownloader.setup(this)
                    val downloadTask =
                        FileDownloader.getImpl().create("https://static.media-host.example/" + soundFileUrl)
                    downloadTask.setPath(filePath)
                    // Forces a fresh download, so anything already at the path is not reused.
                    downloadTask.setForceReDownload(true)
                    downloadTask.setListener(downloadListener)
                    downloadTask.start()
                }
            }

    }

    /**
     * Reports this screen name to Firebase Analytics on every resume.
     */
    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(
            this,
            "无教程体验时间修改界面",
            null
        );
    }
}
