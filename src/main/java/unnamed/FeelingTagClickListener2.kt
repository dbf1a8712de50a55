/*
 * Handles the clicks on the screen where a feeling is picked after a meditation lesson, with one
 * listener built for each control and its position. Positions 0 to 4 choose a tag. They log an
 * event, reset the tag styles, store the tag number in the activity's tagId, highlight that tag
 * and show its description. Position 5 submits the chosen tagId against the activity's recordId.
 * If recordId is below zero, it only sets the pendingSave flag. The activity's tagId, recordId and
 * pendingSave are the state shared between these branches.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationTagFeelingActivity

/**
 * The position is fixed when the listener is built. The activity argument is cast to
 * MeditationTagFeelingActivity in every branch, so any other object fails at the cast on the first
 * click.
 */
class FeelingTagClickListener2 (
    private val position: Int,
    private val activity: Any?
) : View.OnClickListener {
    /**
     * The clicked view v is never read. A position outside 0 to 5 matches no branch of the when,
     * so the click does nothing.
     */
    override fun onClick(v: View?) {
    // position tells which feeling tag (0-4) or the submit button (5) was clicked
    when (position) {
        0 -> {
            // The cast inside this argument smart-casts activity for the rest of the branch, which
            // is why the following lines can call its members directly.
            AppUtils.logSelectContentEvent(
                activity as MeditationTagFeelingActivity,
                "5401",
                "Feeling填写界面 Focused"
            )
            // resetTagStyles runs before the highlight so that whatever it resets cannot overwrite
            // the new background and text color set just below.
            activity.resetTagStyles()
            // The stored tagId is always the position plus one, so position 0 stores 1. The value
            // 0 is left for "no tag chosen", which the submit branch checks.
            activity.tagId = 1
            activity.findViewById<LinearLayout>(R.id.ll_feeling_focused).background =
                activity.getDrawable(R.drawable.shape_med_feeling_tag_select_bg)
            activity.findViewById<TextView>(R.id.tv_focused).setTextColor(
                activity.resolveColor(
                    R.color.common_white_color_light,
                    R.color.common_white_color_dark
                )
            )
            // showTagDescription gets tagId, so it must come after the assignment above.
            activity.showTagDescription(activity.tagId)
        }
        1 -> {
            AppUtils.logSelectContentEvent(
                activity as MeditationTagFeelingActivity,
                "5402",
                "Feeling填写界面 Alert&Relaxed"
            )
            activity.resetTagStyles()
            activity.tagId = 2
            activity.findViewById<LinearLayout>(R.id.ll_feeling_alert).background =
                activity.getDrawable(R.drawable.shape_med_feeling_tag_select_bg)
            activity.findViewById<TextView>(R.id.tv_alert).setTextColor(
                activity.resolveColor(
                    R.color.common_white_color_light,
                    R.color.common_white_color_dark
                )
            )
            activity.showTagDescription(activity.tagId)
        }

        2 -> {
            AppUtils.logSelectContentEvent(
                activity as MeditationTagFeelingActivity,
                "5403",
                "Feeling填写界面 General"
            )
            activity.resetTagStyles()
            activity.tagId = 3
            activity.findViewById<LinearLayout>(R.id.ll_feeling_general).background =
                activity.getDrawable(R.drawable.shape_med_feeling_tag_select_bg)
            // tv_general is looked up as AppCompatTextView, a TextView subclass, so setTextColor
            // behaves as it does for the other tags.
            activity.findViewById<AppCompatTextView>(R.id.tv_general).setTextColor(
                activity.resolveColor(
                    R.color.common_white_color_light,
                    R.color.common_white_color_dark
                )
            )
            activity.showTagDescription(activity.tagId)
        }
        3 -> {
            AppUtils.logSelectContentEvent(
                activity as MeditationTagFeelingActivity,
                "5404",
                "Feeling填写界面 Upset"
            )
            activity.resetTagStyles()
            activity.tagId = 4
            activity.findViewById<LinearLayout>(R.id.ll_feeling_upset).background =
                activity.getDrawable(R.drawable.shape_med_feeling_tag_select_bg)
            activity.findViewById<TextView>(R.id.tv_upset).setTextColor(
                activity.resolveColor(
                    R.color.common_white_color_light,
                    R.color.common_white_color_dark
                )
            )

            activity.showTagDescription(activity.tagId)
        }

        4 -> {
            AppUtils.logSelectContentEvent(
                activity as MeditationTagFeelingActivity,
                "5405",
                "Feeling填写界面 Sleepy"
            )
            activity.resetTagStyles()
            // Position 4 stores 5, the highest tagId any branch sets.
            activity.tagId = 5
            activity.findViewById<LinearLayout>(R.id.ll_feeling_sleepy).background =
                activity.getDrawable(R.drawable.shape_med_feeling_tag_select_bg)
            activity.findViewById<TextView>(R.id.tv_sleepy).setTextColor(
                activity.resolveColor(
                    R.color.common_white_color_light,
                    R.color.common_white_color_dark
                )
            )
            activity.showTagDescription(activity.tagId)
        }

        // The loading dialog is shown only when a chosen tag is about to be posted, now or deferred.
        5 -> {
            AppUtils.logSelectContentEvent(
                activity as MeditationTagFeelingActivity,
                "5406",
                "Feeling填写界面 Feeling提交"
            )
            // When recordId is below zero, no update is sent. pendingSave is set even when tagId
            // is 0, but the loading dialog only appears when a tag was chosen. The return then
            // skips the update path below.
            if (activity.recordId < 0) {
                if (activity.tagId != 0) activity.loadingDialog?.loading()
                activity.pendingSave = true
                return
            }
            // Both a chosen tag and a presenter are needed. Without them this click only logs its
            // event. recordId is narrowed with toInt() for the call.
            if (activity.tagId != 0 && activity.postUserLessonPresenter != null) {
                activity.loadingDialog?.loading()
                activity.postUserLessonPresenter?.updateFeeling(
                    activity.recordId.toInt(),
                    activity.tagId
                )
            }
        }


    }
}
}
