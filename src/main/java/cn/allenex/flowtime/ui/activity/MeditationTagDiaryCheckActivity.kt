/*
 * Shows the diary of a stored lesson record and lets the user edit it and save it through
 * PostUserLessonPresenter. onCreate takes recordId from the intent and loads the record with
 * UserLessonRecordDao. It then either shows the stored diary or goes straight to edit mode.
 * Pressing Done saves at once when a record id is known; otherwise it sets pendingSave, and a
 * later code-5 MessageEvent chooses a record id and runs the deferred save. The activity registers
 * on EventBus in onCreate and unregisters in onDestroy, where it also disposes the presenter's
 * subscriptions.
 */
package cn.allenex.flowtime.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import app.config.SettingManager
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.PostUserLessonPresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.google.firebase.analytics.FirebaseAnalytics

import eightbitlab.com.blurview.RenderScriptBlur

import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.MeditationDiaryCallback

import kotlinx.android.synthetic.main.activity_meditation_tag_diary_check.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeditationTagDiaryCheckActivity : BaseThemedActivity() {

    var inputMethodManager: InputMethodManager? = null
    var recordDao: UserLessonRecordDao? = null
    private var lesson: UserLessonEntity? = null

    var loadingDialog: LoadingDialog? = null
    private var presenter: PostUserLessonPresenter? = null
    var editing = false
    private var pendingSave = false
    /**
     * Replaces the read-only text with an edit field prefilled with the current diary and raises
     * the keyboard. It sets editing, so back presses are ignored from here on. The watcher shows
     * Done only while the field is non-empty; otherwise it shows the back arrow.
     */
    private fun showEditMode() {
        editing = true

        et_diary.visibility = View.VISIBLE
        et_diary.setText(tv_diary.text.toString())
        et_diary.requestFocus()
        inputMethodManager =
            et_diary.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager?.showSoftInput(et_diary, 0)
        tv_diary.visibility = View.GONE
        iv_menu_icon.visibility = View.GONE
        // With no existing diary, neither Done nor the edit icon is visible until the user types
        // something.
        if (tv_diary.text.toString() == "") {
            iv_menu_icon.visibility = View.GONE
            tv_menu_text.visibility = View.GONE
            iv_back.visibility = View.VISIBLE
        }
        et_diary.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != "") {
                    iv_menu_icon.visibility = View.GONE
                    tv_menu_text.visibility = View.VISIBLE
                    iv_back.visibility = View.GONE
                } else {
                    iv_menu_icon.visibility = View.GONE
                    tv_menu_text.visibility = View.GONE
                    iv_back.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * While editing is true, the system back press does nothing. The screen can then be left only
     * through Done or the back arrow, and the arrow is shown only when the field is empty.
     */
    override fun onBackPressed() {
        if (!editing) {
            super.onBackPressed()
        }
    }

    /**
     * -1 means the intent carried no id. onMessageEvent sets -2 when the user has no stored
     * records. Any negative value makes Done defer the save.
     */
    private var recordId: Long = -1
    private var isFromMeditation = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_tag_diary_check)
        EventBus.getDefault().register(this)
        configureStatusBar()
        recordId = intent.getLongExtra("recordId", -1)
        isFromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        loadingDialog = LoadingDialog(this)
        tv_title.text = "Diary"
        tv_title.setTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
        tv_menu_text.text = "Done"
        tv_menu_text.setTextColor(resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))
        iv_back.setImageResource(R.mipmap.ic_back_colorful)
        iv_back.setOnClickListener {
            finish()
        }
        iv_menu_icon.setImageResource(R.drawable.vector_drawable_edit_colorful)
        iv_menu_icon.visibility = View.VISIBLE

        iv_menu_icon.setOnClickListener { showEditMode() }
        tv_menu_text.setOnClickListener {
            loadingDialog?.loading()
            if (recordId < 0) {
                // The record is not stored yet; the diary is saved once it arrives
                pendingSave = true
            } else {
                presenter?.updateDiary(recordId.toInt(), et_diary.text.toString())
            }
        }
        // The dao is created only here, so it stays null when the screen opens without a recordId.
        if (recordId != -1L) {
            recordDao = UserLessonRecordDao(this)
            lesson = recordDao?.getRecordByRecordId(
                SettingManager.getInstance().getUserId(),
                recordId
            )
            // If the given id matches no row for the current user, the latest record id is tried
            // instead. When that finds a row, recordId is switched to it so that later saves
            // target the same row.
            if (lesson == null) {
                lesson = recordDao?.getRecordByRecordId(
                    SettingManager.getInstance().getUserId(),
                    recordDao!!.getLatestRecordId()
                )
                lesson?.let { recordId = it.id }
            }
            // A null or empty stored diary opens edit mode right away; otherwise the diary is
            // shown read-only.
            lesson?.let {
                if (it.diary != null && it.diary != "") {
                    tv_diary.text = lesson?.diary
                } else {
                    showEditMode()
                }
            }
        }

        blur_View.setOverlayColor(resolveColor(R.color.common_blur_bg_light, R.color.common_blur_bg_dark))
        val windowBackground = window.decorView.background
        blur_View.setupWith(ll_bg)
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(25f)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setHasFixedTransformationMatrix(true)
        // The presenter is created after the Done listener is attached. This works because the
        // listener runs only on a click, and by then the presenter has been assigned.
        val callback = MeditationDiaryCallback(this)
        presenter = PostUserLessonPresenter(Application.getInstance())
        presenter?.let {
            it.createCompositeDisposable()
            it.attachView(callback)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Disposing the presenter's CompositeDisposable cancels its outstanding Rx subscriptions
        // along with this activity.
        presenter?.mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the views can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.messageCode) {
            5 -> {
                // Code 5 is ignored unless the screen was opened with isFromMeditation set.
                if (!isFromMeditation) {
                    return
                }
                // This covers the case where onCreate never created the dao because the intent had
                // no recordId.
                if (recordDao == null) {
                    recordDao = UserLessonRecordDao(this)
                }
                val totalRecords = recordDao?.getUserRecords(
                    SettingManager.getInstance().getUserId()
                )
                // -2 marks that no stored record was found
                recordId = -2
                if (totalRecords != null && totalRecords.isNotEmpty()) {
                    // The first entry returned by getUserRecords is taken as the record to update.
                    val needUpdateRecord = totalRecords[0]
                    recordId = needUpdateRecord.id
                }
                // The save runs only if Done was pressed earlier while no id was known. Clearing
                // the flag stops a later code-5 event from saving again. Example: Done is pressed
                // with recordId -1, so pendingSave is set; the event then finds records, recordId
                // becomes the id of the first one, and the typed diary is sent for that id.
                if (pendingSave) {
                    presenter?.updateDiary(recordId.toInt(), et_diary.text.toString())
                    pendingSave = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Diary编辑界面", null)
    }
}
