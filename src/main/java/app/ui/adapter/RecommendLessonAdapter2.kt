/*
 * Binds recommended lessons into two-column cards that show the entry's recommendation reason.
 * Each card adds lesson details read from the local lesson, goal, statistics and teacher tables
 * for SettingManager's current user. All lookups key off the entry's lesson id and run
 * synchronously during binding. A missing lesson row leaves dash placeholders for name and author
 * and hides the new badge, and recycled holders have their Glide cover request cleared.
 */
package app.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.config.SettingManager
import app.config.SharedConfig
import app.player.BlurHash
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.StatisticsDao
import cn.allenex.flowtime.database.TeacherDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

class RecommendLessonAdapter2(data: List<RecommendLessonsEntity>) :
    com.chad.library.adapter.base.BaseQuickAdapter<RecommendLessonsEntity, BaseViewHolder>(R.layout.view_lesson_item, data) {

    var statisticsDao = StatisticsDao(Application.getInstance())
    var userGoalDao = UserGoalDao(Application.getInstance())
    var teacherDao = TeacherDao(Application.getInstance())
    var newLessonDao = NewLessonDao(Application.getInstance())
    /**
     * Covers decode as RGB_565: no alpha and two bytes per pixel rather than four, so half the
     * bitmap memory.
     */
    var requestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)

    override fun convert(helper: BaseViewHolder, item: RecommendLessonsEntity?) {
        var recommendLessonsEntity: RecommendLessonsEntity? = item as? RecommendLessonsEntity
        recommendLessonsEntity?.let { recommendLesson: RecommendLessonsEntity ->
            var layoutParams = helper.itemView.getLayoutParams()
            // Cards take half of the screen width minus 48dp: at 3x density on a 1080px screen,
            // (1080 - 144) / 2 = 468px per card.
            layoutParams.width =
                (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(48F)
                    .toInt()) / 2
            helper.itemView.layoutParams = layoutParams
            // The reason is set and shown on every card, even one whose lesson lookup fails.
            helper.setText(R.id.tv_recommend_source, recommendLesson.reason)
            helper.setGone(R.id.tv_recommend_source, true)
            var lesson: NewLessonModel? = newLessonDao.findById(recommendLesson.lesson)
            lesson?.let {
                var userGoal = userGoalDao.findByUser(SettingManager.getInstance().userId)
                userGoal?.let {
                    // Favorites are a delimited string of ids, each of which must parse as Int or
                    // toInt throws. The like icon shows only if this entry's lesson id is listed.
                    var favoriteLessonsList =
                        AppUtils.splitToList(userGoal.favoriteLessonsString).map {
                            it.toInt()
                        }
                    if (favoriteLessonsList.contains(recommendLesson.lesson)) {
                        helper.getView<ImageView>(R.id.iv_lesson_like)
                            .setVisibility(View.VISIBLE)
                    } else {
                        helper.getView<ImageView>(R.id.iv_lesson_like)
                            .setVisibility(View.GONE)
                    }
                }
                // Completion reads only the first statistics row's lessons string. When the user
                // has no rows the complete icon is hidden.
                var lastUserStatistics = statisticsDao.findByUser(SettingManager.getInstance().userId)
                if (lastUserStatistics != null && lastUserStatistics.size > 0) {
                    var statistic = lastUserStatistics.get(0)
                    var completeLessons =
                        AppUtils.splitToList(statistic.lessons).map {
                            it.toInt()
                        }
                    if (completeLessons.contains(lesson.id)) {
                        helper.getView<ImageView>(R.id.iv_lesson_complete)
                            .setVisibility(View.VISIBLE)
                    } else {
                        helper.getView<ImageView>(R.id.iv_lesson_complete)
                            .setVisibility(View.GONE)
                    }
                } else {
                    helper.getView<ImageView>(R.id.iv_lesson_complete)
                        .setVisibility(View.GONE)
                }
                helper.setText(R.id.tv_lesson_name, lesson.name)
                // The author is the name for the first teacher id. An empty id string or an
                // unknown teacher falls back to "--".
                if (!lesson.teacherIds.equals("")) {
                    var teacherIds = lesson.teacherIds.split(",")
                    if (teacherIds.isNotEmpty()) {
                        var teacher = teacherDao.findById(teacherIds.get(0).toInt())
                        helper.setText(R.id.tv_author, teacher?.name ?: "--")
                    } else {
                        helper.setText(R.id.tv_author, "--")
                    }
                } else {
                    helper.setText(R.id.tv_author, "--")
                }
                helper.setText(
                    R.id.tv_duration,
                    "${AppUtils.secondsToMinutes(lesson.duration)}min"
                )
                helper.setGone(R.id.tv_new, lesson.new)
                if (lesson.coverImage != null && lesson.coverImage != "") {
                    // The part after "__" is a blur hash, shown while the cover loads
                    var hash = lesson.coverImage.split("__")[1]
                    // Decodes the URL-safe Base64 hash segment and renders it at 20 by 12 pixels.
                    // The ImageView scales this blurred placeholder until the cover arrives.
                    hash = AppUtils.decodeBase64UrlSafe(hash)
                    val bitmap = BlurHash.decode(hash, 20, 12)
                    var bitmapDrawable = BitmapDrawable(mContext.resources, bitmap)
                    Glide.with(mContext)
                        .load("https://cdn.lessons.example/${lesson.coverImage}")
                        .placeholder(bitmapDrawable)
                        .apply(requestOptions)
                        .into(helper.getView<ImageView>(R.id.iv_image)!!)
                } else {
                    // error sets colorDefaultBg as what Glide displays if this load fails.
                    Glide.with(mContext)
                        .load("https://cdn.lessons.example/${lesson.coverImage}")
                        .apply(requestOptions)
                        .error(R.color.colorDefaultBg)
                        .into(helper.getView<ImageView>(R.id.iv_image)!!)
                }
                // The lock is visible only when premium is unavailable, the lesson is not free and
                // SharedConfig.indices lacks its id. If any of these fails, setGone hides it.
                helper.setGone(
                    R.id.iv_lock,
                    !SettingManager.getInstance().canAccessPremium()
                            && !lesson.free&&!SharedConfig.indices.contains(lesson.id)
                )
            } ?: run {
                // Runs only for a missing lesson row, since the let block ends in setGone's
                // non-null holder. Loading an empty string lands on the error color.
                Glide.with(mContext)
                    .load("")
                    .apply(requestOptions)
                    .error(R.color.colorDefaultBg)
                    .into(helper.getView<ImageView>(R.id.iv_image)!!)
                helper.setText(R.id.tv_lesson_name, "--")
                helper.setText(R.id.tv_author, "--·--min")
                helper.setGone(R.id.tv_new, false)
            }
            // Four blur backgrounds rotate by 1-based layout position: position 0 gives 1 and
            // bg_3, 1 gives bg_2, 2 gives bg_1, and 3 gives 4 and bg_4, then the pattern repeats.
            var number = helper.layoutPosition + 1
            if (number % 4 == 3) {
                helper.setBackgroundRes(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_1)
            } else if (number % 4 == 2) {
                helper.setBackgroundRes(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_2)
            } else if (number % 4 == 1) {
                helper.setBackgroundRes(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_3)
            } else {
                helper.setBackgroundRes(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_4)
            }
        }
    }

    /**
     * Clearing the ImageView cancels its pending Glide load and releases the bitmap, so a recycled
     * card cannot receive a stale cover.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.let {
            val imageView = it.getView<ImageView>(R.id.iv_image)
            if (imageView != null) {
                Glide.with(mContext).clear(imageView)
            }
        }
    }
}
