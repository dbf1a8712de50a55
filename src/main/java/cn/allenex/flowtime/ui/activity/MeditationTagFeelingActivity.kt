/*
 * Shows and edits the feeling tag attached to one meditation lesson record. onCreate loads the
 * record named by the "recordId" extra, or the latest record if that id finds nothing. It then
 * shows either the stored tag or the selection panel, and hands clicks to listener objects built
 * from this activity and an index. Feeling updates go through PostUserLessonPresenter, whose
 * disposables are created in onCreate and disposed in onDestroy. EventBus messages close the
 * screen or run a deferred save once the newest record id is known, so registration and
 * unregistration bracket the activity's life.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationTagsDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.database.model.MeditationTagsModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.PostUserLessonPresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.google.firebase.analytics.FirebaseAnalytics

import eightbitlab.com.blurview.RenderScriptBlur

import app.config.SettingManager
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.MeditationFeelingCallback

import kotlinx.android.synthetic.main.activity_meditation_tag_feeling.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.FeelingTagClickListener
import unnamed.FeelingTagClickListener2

class MeditationTagFeelingActivity : BaseThemedActivity() {
    var loadingDialog: LoadingDialog? = null
    var lessonRecordDao: UserLessonRecordDao? = null
    var userLessonEntity: UserLessonEntity? = null
    /**
     * -1 means the intent carried no record id; the event handler can also set -2 when the user
     * has no records at all.
     */
    var recordId = -1L
    var fromMeditation = false
    /**
     * 0 means no tag is chosen; any other value is a tag id used both for MeditationTagsDao
     * lookups and, minus one, as an index into MeditationTagsModel.tagEmotions.
     */
    var tagId = 0
    var postUserLessonPresenter: PostUserLessonPresenter? = null
    /**
     * Read and cleared only by the code-5 handler below, which posts the current tagId once and
     * then resets it.
     */
    var pendingSave = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_tag_feeling)
        configureStatusBar()
        recordId = intent.getLongExtra("recordId", -1)
        fromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        // Must be paired with the unregister in onDestroy, or EventBus keeps delivering to, and
        // referencing, a finished activity.
        EventBus.getDefault().register(this)
        loadingDialog = LoadingDialog(this)
        lessonRecordDao = UserLessonRecordDao(this)
        tv_title.text = "Feeling"
        tv_title.setTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
        iv_back.setImageResource(R.mipmap.ic_back_colorful)
        // Each listener gets this activity plus an index that tells the views apart; index 0 here
        // and index 0 for FeelingTagClickListener2 belong to different listener classes.
        iv_back.setOnClickListener(FeelingTagClickListener(0, this))
        iv_menu_icon.setImageResource(R.drawable.vector_drawable_edit_colorful)
        iv_menu_icon.visibility = View.VISIBLE
        iv_menu_icon.setOnClickListener(FeelingTagClickListener(1, this))
        // Indexes 0 to 4 follow the five feeling rows in layout order, and 5 is the next button.
        ll_feeling_focused.setOnClickListener(FeelingTagClickListener2(0, this))
        ll_feeling_alert.setOnClickListener(FeelingTagClickListener2(1, this))
        ll_feeling_general.setOnClickListener(FeelingTagClickListener2(2, this))
        ll_feeling_upset.setOnClickListener(FeelingTagClickListener2(3, this))
        ll_feeling_sleepy.setOnClickListener(FeelingTagClickListener2(4, this))
        btn_next.setOnClickListener(FeelingTagClickListener2(5, this))
        blur_View.setOverlayColor(resolveColor(R.color.common_blur_bg_light, R.color.common_blur_bg_dark))
        val windowBackground = window.decorView.background
        // The blur samples ll_bg and clears each frame with the window background; the fixed
        // transformation matrix tells the library this view does not move relative to ll_bg.
        blur_View.setupWith(ll_bg)
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(25f).setBlurAlgorithm(RenderScriptBlur(this))
            .setHasFixedTransformationMatrix(true)
        // With no record id, neither panel is toggled here, so the layout's default visibility
        // stays.
        if (recordId != -1L) {
            lessonRecordDao = UserLessonRecordDao(this)
            userLessonEntity = lessonRecordDao!!.getRecordByRecordId(
                SettingManager.getInstance().userId, recordId
            )
            // Fall back to the latest record when the given id is not found
            if (userLessonEntity == null) {
                userLessonEntity = lessonRecordDao?.getRecordByRecordId(
                    SettingManager.getInstance().userId, lessonRecordDao!!.latestRecordId
                )
            }

            // If even the fallback lookup returns null, nothing in this block runs and the layout
            // keeps its defaults.
            userLessonEntity?.run {
                // The tag is stored as text: "3" gives tagId 3, while a non-numeric value leaves
                // tagId at 0, so showSelectedTag falls back to the selection panel.
                if (tagsInDB != null && tagsInDB != "") {
                    try {
                        tagId = tagsInDB.toInt()
                    } catch (e: Exception) {

                    }
                    showSelectedTag()
                } else {
                    showSelectPanel()
                }
            }
        }
        // The presenter is ready only after this point, so any click that posts a feeling relies
        // on onCreate having completed.
        val meditationFeelingCallback = MeditationFeelingCallback(this)
        postUserLessonPresenter = PostUserLessonPresenter(Application.getInstance())
        postUserLessonPresenter!!.attachView(meditationFeelingCallback)
        postUserLessonPresenter!!.createCompositeDisposable()
    }

    override fun onDestroy() {
        if (postUserLessonPresenter != null) {
            // Disposing stops pending feeling uploads from calling back into this destroyed
            // activity.
            postUserLessonPresenter!!.mCompositeDisposable.dispose()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun showSelectPanel() {
        iv_menu_icon.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the summary's space in the layout, so the selection
        // panel takes the same position.
        ll_feeling_updated.visibility = View.INVISIBLE
        ll_feeling_select.visibility = View.VISIBLE
    }

    /**
     * Example: tagId 2 reads database row 2 for the name and description, and tagEmotions[1] for
     * the emotion.
     */
    fun showSelectedTag() {
        if (tagId != 0) {
            iv_menu_icon.visibility = View.VISIBLE
            ll_feeling_updated.visibility = View.VISIBLE
            ll_feeling_select.visibility = View.INVISIBLE
            val meditationTagsModel = MeditationTagsDao(this).findById(tagId)
            tv_tag_emotion_updated.text = MeditationTagsModel.tagEmotions[tagId - 1].toString()
            tv_tag_name_updated.text = meditationTagsModel.name.toString()
            tv_tag_desc_updated.text = meditationTagsModel.desc.toString()
        } else {
            showSelectPanel()
        }
    }

    /**
     * Scans every tag instead of calling findById; if no id matches, tv_tag_desc keeps its
     * previous text. The next button switches to the white background whenever this runs.
     */
    fun showTagDescription(tagId: Int) {
        btn_next.background = ContextCompat.getDrawable(this, R.drawable.shape_corner_btn_bg_white)
        tv_question.visibility = View.GONE
        tv_tag_desc.visibility = View.VISIBLE
        val dao = MeditationTagsDao(Application.getInstance())
        val list = dao.dao.queryForAll()
        for (model in list!!) {
            if (model.id == tagId) {
                tv_tag_desc.text = model.desc
            }
        }
    }

    /**
     * Returns all five rows to the unselected background and text colour.
     */
    fun resetTagStyles() {
        ll_feeling_focused.background = ContextCompat.getDrawable(this, R.drawable.shape_med_feeling_tag_unselect_bg)
        ll_feeling_alert.background = getDrawable(R.drawable.shape_med_feeling_tag_unselect_bg)
        ll_feeling_general.background = getDrawable(R.drawable.shape_med_feeling_tag_unselect_bg)
        ll_feeling_upset.background = getDrawable(R.drawable.shape_med_feeling_tag_unselect_bg)
        ll_feeling_sleepy.background = getDrawable(R.drawable.shape_med_feeling_tag_unselect_bg)
        tv_focused.setTextColor(resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))
        tv_alert.setTextColor(resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))
        tv_general.setTextColor(resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))
        tv_upset.setTextColor(resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))
        tv_sleepy.setTextColor(resolveColor(R.color.common_btn_1_light, R.color.common_btn_1_dark))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.messageCode == 14) {
            finish()
        }
        // Only a screen opened from meditation reacts to code 5. It takes the first entry of the
        // user's records as the current record, and an empty or null list gives -2.
        if (messageEvent.messageCode == 5 && fromMeditation) {
            val lessonEntities = lessonRecordDao?.getUserRecords(SettingManager.getInstance().userId)
            // -2 marks that no record exists
            recordId = if (lessonEntities == null || lessonEntities.isEmpty()) {
                -2
            } else {
                lessonEntities[0].id
            }
            // Clearing the flag even when tagId is 0 means a deferred save is tried at most once
            // per code-5 message.
            if (pendingSave) {
                if (tagId != 0) {
                    postUserLessonPresenter?.updateFeeling(recordId.toInt(), tagId)
                }
                pendingSave = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen name to Firebase Analytics on every resume, so returning to the
        // screen is counted again.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(
            this, "Feeling编辑界面", null
        )
    }
}
