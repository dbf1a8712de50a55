/*
 * Shows one feeling tag read-only, using the id from the "tagId" extra, under a transparent title
 * bar with a white back icon. When the id is 0 or absent, the tag views keep the text the layout
 * gives them.
 */
package cn.allenex.flowtime.ui.activity

import android.graphics.Color
import android.os.Bundle

import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.MeditationTagsDao
import cn.allenex.flowtime.database.model.MeditationTagsModel

import com.google.firebase.analytics.FirebaseAnalytics

import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.FeelingCheckCloseListener

import kotlinx.android.synthetic.main.activity_meditation_tag_feeling_check.*

class MeditationTagFeelingCheckActivity : BaseThemedActivity() {
    var tagId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_tag_feeling_check)
        configureStatusBar(false)
        // The id is 1-based against tagEmotions: id 1 maps to tagEmotions[0], while the name and
        // description come from the database row with that same id.
        tagId = intent.getIntExtra("tagId", 0)
        rl_title_bg.setBackgroundColor(Color.TRANSPARENT)
        tv_title.text = "Feeling"
        tv_title.setTextColor(
            resolveColor(
                R.color.common_bg1_color_light,
                R.color.common_bg1_color_dark
            )
        )
        iv_back.setImageResource(R.mipmap.ic_back_white)
        iv_back.setOnClickListener(FeelingCheckCloseListener(this))
        if (tagId != 0) {
            val meditationTagsModel = MeditationTagsDao(this).findById(tagId)
            tv_tag_emotion.text = MeditationTagsModel.tagEmotions[tagId - 1].toString()
            tv_tag_name.text = meditationTagsModel.name.toString()
            tv_tag_desc.text = meditationTagsModel.desc.toString()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume so each return to this screen is counted.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(
            this, "Feeling查看界面", null
        )
    }
}
