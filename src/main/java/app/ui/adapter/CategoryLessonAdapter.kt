/*
 * Binds category lesson rows: each NewLessonModel becomes a row with name, first teacher,
 * duration, new and lock badges, cover, favourite and completed icons, and a rotating background.
 * Teacher, goal and statistics rows are read from their DAOs on every bind, so the icons follow
 * the database state at that moment. Covers load through Glide, and a lesson with a cover gets a
 * blur-hash placeholder. onViewRecycled clears the load when a row is recycled.
 */
package app.ui.adapter

import app.util.AppUtils

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config.SettingManager as SettingStore
import app.config.SharedConfig
import app.player.BlurHash
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.StatisticsDao
import cn.allenex.flowtime.database.TeacherDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.model.NewLessonModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

/**
 * One DAO of each kind is built in the constructor from the application context and reused for
 * every bind.
 */
class CategoryLessonAdapter : BaseQuickAdapter<NewLessonModel, BaseViewHolder> {
    private var statisticsDao: StatisticsDao? = null
    private var teacherDao: TeacherDao? = null
    private var userGoalDao: UserGoalDao? = null
    /**
     * PREFER_RGB_565 lets Glide decode opaque covers at two bytes per pixel instead of four,
     * halving bitmap memory.
     */
    private val requestOptions =
        RequestOptions().format(DecodeFormat.PREFER_RGB_565)

    constructor(data: List<NewLessonModel>) : super(
        R.layout.item_category_lesson_list, data
    ) {
        statisticsDao = StatisticsDao(Application.getInstance())
        teacherDao = TeacherDao(Application.getInstance())
        userGoalDao = UserGoalDao(Application.getInstance())
    }

    override fun convert(helper: BaseViewHolder, item: NewLessonModel?) {
        val lesson = item as NewLessonModel?
        if (lesson != null) {
            helper.setText(R.id.tv_lesson_name, lesson?.name)
            // Only the first teacher id is used, converted with toInt. A null or empty list shows
            // "--".
            if (lesson?.teachers!=null &&lesson?.teachers?.size!!>0) {
                if (lesson?.teachers != null && lesson?.teachers!!.isNotEmpty()) {
                    val teacher = teacherDao?.findById(lesson?.teachers?.get(0)!!.toInt())
                    // A teacher id without a teacher row shows "--".
                    helper.setText(R.id.tv_author, teacher?.name ?: "--")
                } else {
                    helper.setText(R.id.tv_author, "--")
                }
            } else {
                helper.setText(R.id.tv_author, "--")
            }
            helper.setText(R.id.tv_duration, "${AppUtils.secondsToMinutes(lesson?.duration!!)}min")
            // setGone shows the view when the flag is true, so the badge appears only for lessons
            // marked new.
            helper.setGone(R.id.tv_new, lesson?.new!!)
            // The lock shows only when premium access is off, the lesson is not free, and its id
            // is absent from SharedConfig.indices. Any one of these hides it.
            helper.setGone(R.id.iv_lock, !SettingStore.getInstance().canAccessPremium()&& !lesson?.free!!&& !SharedConfig.indices.contains(lesson?.id))
            if (lesson?.coverImage!=null&&lesson?.coverImage != ""){
                // The cover string must contain "__". The segment after it is URL-safe Base64 of
                // the blur hash, and a cover without the separator throws here.
                val s = AppUtils.decodeBase64UrlSafe(lesson?.coverImage!!.split("__")[1])

                // A 20 by 12 bitmap is enough for a blur. It is stretched as the placeholder until
                // the full cover arrives.
                val blurHash = BlurHash.decode(
                    blurHash = s,
                    width = 20,
                    height = 12
                )
                val blurDrawable = BitmapDrawable(mContext.resources, blurHash)
                Glide.with(mContext)
                    .load("https://static.lessons.example/${lesson?.coverImage!!}")
                    .placeholder(blurDrawable)
                    .apply(requestOptions)
                    .into(helper.getView(R.id.iv_image) as ImageView)
            } else {
                Glide.with(mContext)
                    .load("https://static.lessons.example/${lesson?.coverImage}")
                    .apply(requestOptions)
                    .placeholder(R.color.colorDefaultBg)
                    .into(helper.getView(R.id.iv_image) as ImageView)
            }
            val userGoal = userGoalDao?.findByUser(SettingStore.getInstance().userId)
            if (userGoal!=null){
                // Every entry must parse as an Int. The heart shows when this lesson's id is among
                // them.
                val lessons = AppUtils.splitToList(userGoal.favoriteLessonsString).map { it.toInt() }
                if (lessons != null && lessons.contains(lesson?.id)) {
                    helper.getView<ImageView>(R.id.iv_lesson_like).visibility = View.VISIBLE
                } else {
                    helper.getView<ImageView>(R.id.iv_lesson_like).visibility = View.GONE
                }
            }
            val statistics = statisticsDao?.findByUser(SettingStore.getInstance().userId)
            if (statistics!=null&&statistics?.size?:0>0){
                // Only the user's first statistics row is read. Its lessons string lists the
                // completed lesson ids.
                val stringList=AppUtils.splitToList(statistics!!.get(0).lessons).map { it.toInt() }
                if (stringList!=null&&stringList.contains(lesson.id)){
                    helper.getView<ImageView>(R.id.iv_lesson_complete).visibility=View.VISIBLE
                }else{
                    helper.getView<ImageView>(R.id.iv_lesson_complete).visibility=View.GONE
                }
            } else{
                helper.getView<ImageView>(R.id.iv_lesson_complete).visibility=View.GONE
            }
            val position = helper.layoutPosition

            // Backgrounds cycle by layout position: positions 0, 1, 2, 3 give bg_4, bg_3, bg_2,
            // bg_1, and position 4 starts again at bg_4.
            if ((position+1)%4==0){
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_lesson_blur_bg_1)
            }else if ((position+1)%4==3){
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_lesson_blur_bg_2)
            }else if ((position+1)%4==2){
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_lesson_blur_bg_3)
            }else{
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_lesson_blur_bg_4)
            }
        }

    }
    /**
     * Cancelling the cover load on recycle keeps a late result from landing in a holder already
     * rebound to another lesson, and lets Glide release the bitmap.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

        if (holder is BaseViewHolder) {
            val imageView = holder.getView(R.id.iv_image) as ImageView?
            if (imageView != null) {
                // Clear Glide request
                Glide.with(mContext)
                    .clear(imageView)
            }
        }
    }




}
