/*
 * Binds lesson ids to cards. Each id is looked up in the lesson table, and the card shows the
 * name, first teacher, duration in minutes, favorite and completed marks from the current user's
 * records, a lock for premium content, and a cover loaded with Glide over a blurred placeholder.
 * Every bind runs its DAO queries on the thread that calls convert. A tap goes to
 * PopularLessonClickListener, and recycled rows clear their image request so a late cover doesn't
 * land in a reused view.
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

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import cn.allenex.flowtime.database.model.NewLessonModel
import kotlin.jvm.internal.Ref

class LessonAdapter(data: MutableList<Int>, val categoryName: String, val categoryType: Int) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_popular_lessons_category, data) {
    /**
     * The DAOs are built from the application instance, so database work doesn't depend on the
     * hosting activity's context.
     */
    private val statisticsDao: StatisticsDao = StatisticsDao(Application.getInstance())
    private val userGoalDao: UserGoalDao = UserGoalDao(Application.getInstance())
    private val lessonDao: NewLessonDao = NewLessonDao(Application.getInstance())
    private val teacherDao: TeacherDao = TeacherDao(Application.getInstance())
    /**
     * RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping alpha.
     */
    private var mRequestOptions: RequestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)


    override fun convert(helper: BaseViewHolder, item: Int?) {
        val lesson = item
        if (lesson != null) {
            // When no lesson matches the id, the final else branch shows a blank placeholder card.
            val newLesson = lessonDao.findById(lesson)
            if (newLesson != null) {
                val userGoalEntity = userGoalDao.findByUser(SettingManager.getInstance().userId)
                // The favorite icon is set only when the user has a goal record. Its comma list is
                // parsed with toInt, which throws on a non-numeric entry.
                userGoalEntity?.apply {
                    val favorites = AppUtils.splitToList(this.favoriteLessonsString).map { it.toInt() };
                    if (favorites.contains(newLesson.id)) {
                        helper.getView<ImageView>(R.id.iv_lesson_like).visibility =
                            View.VISIBLE
                    } else {
                        helper.getView<ImageView>(R.id.iv_lesson_like).visibility =
                            View.GONE
                    }
                }
                val userId = SettingManager.getInstance().userId
                val statisticsModelList = statisticsDao.findByUser(userId)
                // Only the first statistics record is read, and its lessons string holds the
                // completed lesson ids. With no records, the complete mark is hidden.
                if (statisticsModelList != null && statisticsModelList.size > 0) {
                    val statisticsModel = statisticsModelList[0]
                    val lessonIds = statisticsModel.lessons
                    val lessonIdList = AppUtils.splitToList(lessonIds).map { it.toInt() }
                    if (lessonIdList.contains(newLesson.id)) {
                        helper.getView<ImageView>(R.id.iv_lesson_complete).visibility =
                            View.VISIBLE
                    } else {
                        helper.getView<ImageView>(R.id.iv_lesson_complete).visibility =
                            View.GONE
                    }
                } else {
                    helper.getView<ImageView>(R.id.iv_lesson_complete).visibility =
                        View.GONE

                }
                helper.setText(R.id.tv_lesson_name, newLesson.name)
                // The author is the first id in the comma list, so "7,12" shows teacher 7. An
                // empty list or an unknown teacher shows "--".
                if (newLesson.teacherIds != "") {
                    val teachers = newLesson.teacherIds?.split(",")
                    if (teachers!!.isNotEmpty()) {
                        val teacher = teacherDao.findById(teachers[0].toInt())
                        helper.setText(R.id.tv_author, teacher?.name ?: "--")
                    } else {
                        helper.setText(R.id.tv_author, "--")
                    }
                } else {
                    helper.setText(R.id.tv_author, "--")
                }
                // The lesson's duration is in seconds and must be non-null. The converted value
                // gets a "min" suffix.
                val duration =
                    AppUtils.secondsToMinutes(newLesson.duration!!)
                helper.setText(R.id.tv_duration, "${duration}min")
                // The lock shows only when all three hold: the user lacks premium, the lesson
                // isn't free, and its id isn't in SharedConfig.indices. free must be non-null.
                helper.setVisible(R.id.iv_lock, !SettingManager.getInstance().canAccessPremium() &&
                        !newLesson.free!! &&
                        (!SharedConfig.indices.contains(newLesson.id))
                )
                if (newLesson.coverImage != null && newLesson.coverImage != "") {
                    // A cover string holds parts joined by "__". For "a__b", "b" is URL-safe
                    // Base64 decoded into a blur hash and drawn as a 20×12 placeholder, while the
                    // full string is appended to the base URL as the image path.
                    var coverUrl = newLesson.coverImage?.split("__")
                    val blurHash =
                        coverUrl?.get(1)?.let {
                            AppUtils.decodeBase64UrlSafe(
                                it
                            )
                        }
                    val blurBitmap = blurHash?.let { BlurHash.decode(it, 20, 12) }
                    val blurBitmapDrawable = BitmapDrawable(mContext.resources, blurBitmap)
                    Glide.with(mContext)
                        .load("https://static.app-cdn.example/" + newLesson.coverImage).apply(
                            mRequestOptions
                        )
                        .placeholder(blurBitmapDrawable)
                        .into(helper.getView<ImageView>(R.id.iv_image)!!)
                } else {
                    // With an empty cover, only the base URL is requested, and the default
                    // background color stays as the placeholder.
                    Glide.with(mContext)
                        .load("https://static.app-cdn.example/" + newLesson.coverImage).apply(
                            mRequestOptions
                        )
                        .placeholder(R.color.colorDefaultBg)
                        .into(helper.getView<ImageView>(R.id.iv_image)!!)
                }
                // A new listener is attached on each bind. The lesson is wrapped in a
                // Ref.ObjectRef, the form PopularLessonClickListener takes.
                helper.itemView.setOnClickListener(
                    PopularLessonClickListener(
                        this,
                        helper,
                        Ref.ObjectRef<NewLessonModel>().apply { element = newLesson }
                    )
                )
            } else {
                // Loading an empty string leaves only the placeholder color, and the author line
                // shows the "--·--min" dash text.
                Glide.with(mContext)
                    .load("")
                    .apply(mRequestOptions)
                    .placeholder(R.color.colorDefaultBg)
                    .into(helper.getView<ImageView>(R.id.iv_image)!!)
                helper.setText(R.id.tv_author, "--·--min")
            }
        }
    }

    // 回收时清除图片请求
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        if (imageView != null) {
            // Clearing cancels any pending load and releases the bitmap, so the next bind starts
            // from its placeholder.
            Glide.with(mContext).clear(imageView)
        }
    }
}
