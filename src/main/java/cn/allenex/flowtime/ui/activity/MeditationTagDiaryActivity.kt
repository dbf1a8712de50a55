/*
 * Collects a diary entry for one tag and passes it on over EventBus instead of saving it here.
 * onCreate reads tagId from the launching intent and sets up the blurred background over ll_bg.
 * The back arrow closes the screen without posting anything. The submit button builds a
 * TagDiaryInfo from the edit text and tagId, posts it on the default bus, then finishes.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle

import cn.allenex.flowtime.R

import com.google.firebase.analytics.FirebaseAnalytics

import eightbitlab.com.blurview.RenderScriptBlur

import app.ui.callbacks.BaseThemedActivity

import kotlinx.android.synthetic.main.activity_meditation_tag_diary.*

import org.greenrobot.eventbus.EventBus

class MeditationTagDiaryActivity : BaseThemedActivity() {
    @JvmField var tagId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_tag_diary)
        configureStatusBar()
        // Defaults to 0 when the intent has no "tagId" extra, and that 0 is then copied into the
        // posted entry.
        tagId = intent.getIntExtra("tagId", 0)
        tv_title.text = "Diary"
        tv_title.setTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
        iv_back.setImageResource(R.mipmap.ic_back_colorful)
        iv_back.setOnClickListener {
            finish()
        }
        btn_submit.setOnClickListener {
            val tagInfo = TagDiaryInfo()
            tagInfo.diary = et_diary.text.toString()
            tagInfo.tagId = tagId
            // The entry is posted before finish(), so subscribers still receive it even though
            // this screen closes at once. Empty text is posted as an empty diary.
            EventBus.getDefault().post(tagInfo)
            finish()
        }

        blur_View.setOverlayColor(resolveColor(R.color.common_blur_bg_light, R.color.common_blur_bg_dark))
        val windowBackground = window.decorView.background
        blur_View.setupWith(ll_bg)
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(25f)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setHasFixedTransformationMatrix(true)
        et_diary.requestFocus()


    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Diary填写界面", null)
    }

    /**
     * Plain event payload; subscribers tell it apart from other events by its type.
     */
    class TagDiaryInfo {
        @JvmField
        var tagId = 0
        @JvmField
        var diary: String? = ""
        override fun toString(): String {
            return "MessageEventTagInfo(tagId=$tagId, dairy='$diary')"
        }
    }
}
