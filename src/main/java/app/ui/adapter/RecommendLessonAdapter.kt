package app.ui.adapter

import app.util.AppUtils

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config.SettingManager as SettingStore
import app.config.SharedConfig
import app.player.BlurHash
import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.StatisticsDao
import cn.allenex.flowtime.database.TeacherDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import h1.e.a.c.a.f
import h1.e.a.c.a.h

class RecommendLessonAdapter(data: List<RecommendLessonsEntity>) : f(R.layout.item_category_recommend_list,
    data) {
    private var statisticsDao: StatisticsDao? = null
    private var userGoalDao: UserGoalDao? = null
    private var teacherDao: TeacherDao? = null
    private var newLessonDao: NewLessonDao? = null
    private val requestOptions = h1.d.a.r.e()
        .e(h1.d.a.n.b.PREFER_RGB_565)
    /**
     * All DAOs are built from the application instance, once per adapter.
     */
    init{
        statisticsDao = StatisticsDao(Application.getInstance())
        userGoalDao = UserGoalDao(Application.getInstance())
        teacherDao = TeacherDao(Application.getInstance())
        newLessonDao = NewLessonDao(Application.getInstance())
    }
    override fun d(helper: h, item: Any?) {
        val item = item as RecommendLessonsEntity?
        if (item!=null){
            // q must be a BaseThemedActivity, or this cast throws. The colour is chosen from the
            // light and dark pair.
            helper.a<BlurView>(R.id.blur_layout).b((q as BaseThemedActivity).resolveColor(R.color.common_blur_bg_light, R.color.common_blur_bg_dark))
            val layoutParams = helper.itemView.layoutParams
            // Width is the b0 value minus the 40f-based amount. For example, 1080 minus 120 gives
            // 960.
            layoutParams.width =
                AppUtils.getScreenWidth(q) - AppUtils.dpToPixels(40f).toInt()
            helper.itemView.layoutParams = layoutParams
            helper.e(R.id.tv_recommend_source, item.reason)
            helper.c(R.id.tv_recommend_source, true)
            val lesson = newLessonDao?.findById(item.lesson)
            if (lesson!=null){
                val userGoal = userGoalDao?.findByUser(SettingStore.getInstance().userId)
                if (userGoal!=null){
                    val lessons = AppUtils.splitToList(userGoal.favoriteLessonsString).map { it.toInt() }
                    // The favourite check matches item.lesson, while the completion check below
                    // matches lesson.id.
                    if (lessons != null && lessons.contains(item?.lesson)) {
                        helper.a<ImageView>(R.id.iv_lesson_like).visibility = View.VISIBLE
                    } else {
                        helper.a<ImageView>(R.id.iv_lesson_like).visibility = View.GONE
                    }
                }
                val statistics = statisticsDao?.findByUser(SettingStore.getInstance().userId)
                // Elvis binds tighter than '>', so this reads as (size ?: 0) > 0. An empty
                // statistics list hides the complete icon.
                if (statistics!=null&&statistics?.size?:0>0){
                    val stringList=AppUtils.splitToList(statistics!!.get(0).lessons).map { it.toInt() }
                    if (stringList!=null&&stringList.contains(lesson.id)){
                        helper.a<ImageView>(R.id.iv_lesson_complete).visibility=View.VISIBLE
                    }else{
                        helper.a<ImageView>(R.id.iv_lesson_complete).visibility=View.GONE
                    }
                } else{
                    helper.a<ImageView>(R.id.iv_lesson_complete).visibility=View.GONE
                }
                helper.e(R.id.tv_lesson_name, lesson!!.name)
                // teacherIds is a comma-separated list. Only its first entry is shown, it must
                // parse as an Int, and it must have a teacher row, or this throws.
                if (lesson?.teacherIds!=""){
                    val teacherId = lesson?.teacherIds!!.split(",")
                    if (teacherId!=null&&teacherId!!.isNotEmpty()){
                        val teacher = teacherDao?.findById(teacherId!![0].toInt())
                        helper.e(R.id.tv_author, "${teacher!!.name}")
                    }else{
                        helper.e(R.id.tv_author, "--")
                    }
                } else{
                    helper.e(R.id.tv_author, "--")
                }
                // Duration must be non-null here, and the text gets a "min" suffix.
                helper.e(R.id.tv_duration, AppUtils.secondsToMinutes(lesson?.duration!!) + "min")
                helper.c(R.id.tv_new, lesson?.new!!)
                if (lesson!!.coverImage!=null&&lesson.coverImage!=""){
                    // A non-empty cover must contain "__". Only the segment after the first "__"
                    // feeds the 20×12 blur hash.
                    val s = AppUtils.decodeBase64UrlSafe(lesson.coverImage!!.split("__")[1])

                    val blurHash = BlurHash.decode(
                        blurHash = s,
                        width = 20,
                        height = 12
                    )

                    val blurDrawable = BitmapDrawable(q.resources, blurHash)

                    // Both branches load lesson.attachment. The cover only decides between the
                    // blur drawable and the default colour.
                    h1.d.a.c.e(q as BaseThemedActivity)
                        .d("https://static.lessons.example/${lesson.attachment}")
                        .a(requestOptions)
                        .k(blurDrawable)
                        .y(helper.a(R.id.iv_image) as ImageView)
                }
                else {
                    h1.d.a.c.e(q as BaseThemedActivity)
                        .d("https://static.lessons.example/${lesson.attachment}")
                        .a(requestOptions)
                        .j(R.color.colorDefaultBg)
                        .y(helper.a(R.id.iv_image) as ImageView)
                }
                // The lock is set last and only for a found lesson. It needs no premium access, a
                // non-free lesson, and an id outside SharedConfig.indices.
                helper.c(R.id.iv_lock, !SettingStore.getInstance().canAccessPremium() && !lesson?.free!!&& !SharedConfig.indices.contains(lesson?.id))
            }
            else {
                helper.e(R.id.tv_lesson_name, "--")
                // With no lesson, the author field gets the combined "--·--min" text, and duration
                // is left untouched.
                helper.e(R.id.tv_author, "--" + "·" + "--" + "min")
                helper.c(R.id.tv_new, false)
                // Loading an empty path still applies the default colour to iv_image.
                h1.d.a.c.e(q as BaseThemedActivity)
                    .d("")
                    .j(R.color.colorDefaultBg)
                    .y(helper.a(R.id.iv_image) as ImageView)
            }
            (helper.a(R.id.blur_layout) as BlurView).c(helper.a(R.id.root) as ViewGroup)
                .f(10f).h(RenderScriptBlur(q)).c(false)
            // 设置圆角
            (helper.a(R.id.blur_layout) as BlurView).outlineProvider = ViewOutlineProvider.BACKGROUND
            (helper.a(R.id.blur_layout) as BlurView).clipToOutline = true
        }
    }
    /**
     * Clears any pending load into iv_image before the row is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is h) {
            val imageView = holder.a(R.id.iv_image) as ImageView?
            if (imageView != null) {
                // Clear Glide request
                h1.d.a.c.d(q)
                    .b(imageView)
            }
        }
    }


}
