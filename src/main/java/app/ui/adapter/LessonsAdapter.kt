/*
 * Binds lesson rows that show the name, a premium badge and a duration shortened from "h:m:s". The
 * badge is shown only for lessons that are not free when the user has no premium access. A lesson
 * whose duration has fewer than three colon parts throws while binding.
 */
package app.ui.adapter

import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserCourseDao
import cn.allenex.flowtime.mvp.model.LessonEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Lesson row showing the name, the duration and a premium badge for paid
 * lessons when the user has no active subscription.
 */
class LessonsAdapter(data: List<LessonEntity>, selectionMode: Int) :
    BaseQuickAdapter<LessonEntity, BaseViewHolder>(R.layout.item_lessons_list, data) {
    var selectionMode = selectionMode
    override fun convert(helper: BaseViewHolder, item: LessonEntity) {
        helper.itemView?.setBackgroundResource(R.drawable.touch_ripple_2)
        val userCourseDao = UserCourseDao(mContext)
        helper.setBackgroundRes(R.id.iv_play, R.mipmap.ic_lesson_play)
        // Both branches set visibility, so reused rows don't keep an earlier badge.
        if (item.isIs_free() || SettingManager.getInstance().canAccessPremium()) {
            helper.setVisible(R.id.tv_premium, false)
        } else {
            helper.setVisible(R.id.tv_premium, true)
        }
        val timeList = item.duration.split(":")
        val hour = timeList[0]
        val min = timeList[1]

        val sec = timeList[2]

        // The hour part is dropped when it parses to 0, so "00:12:30" shows as "12:30" while
        // "01:05:00" stays whole. A non-numeric hour throws NumberFormatException.
        val time = if (hour.toInt() != 0) {
            "$hour:$min:$sec"
        } else {
            "$min:$sec"
        }
        val df = DecimalFormat("0")
        df.roundingMode = RoundingMode.HALF_UP
        helper.setText(
            R.id.tv_lesson_duration,
            time
        )
        helper.setText(
            R.id.tv_lesson_name,
            item.name
        )

    }


}
