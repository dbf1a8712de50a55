/*
 * Binds recommendation cards. Each RecommendLessonsEntity carries a reason and a lesson id, and
 * the lesson row is fetched from NewLessonDao on every bind. When the row exists, the card gets
 * name, first teacher, duration, badges, favourite and completed icons and a cover. When it does
 * not, dashes and the default colour fill the card. Each card also sets up a BlurView over its
 * root layout, tinted through the hosting activity, so the adapter's context must be a
 * BaseThemedActivity.
 */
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

class RecommendLessonAdapter(data: List<RecommendLessonsEntity>) : BaseQuickAdapter<RecommendLessonsEntity, BaseViewHolder>(R.layout.item_category_recommend_list,
    data) {
    /**
     * The four DAOs are created once in init from the application context and shared by all binds.
     */
    private var statisticsDao: StatisticsDao? = null
    private var userGoalDao: UserGoalDao? = null
    private var teacherDao: TeacherDao? = null
    private var newLessonDao: NewLessonDao? = null
    private val requestOptions = RequestOptions()
        .format(DecodeFormat.PREFER_RGB_565)
    init{
        statisticsDao = StatisticsDao(Application.getInstance())
        userGoalDao = UserGoalDao(Application.getInstance())
        teacherDao = TeacherDao(Application.getInstance())
        newLessonDao = NewLessonDao(Application.getInstance())
    }
    override fun convert(helper: BaseViewHolder, item: RecommendLessonsEntity?) {
        val item = item as RecommendLessonsEntity?
        if (item!=null){
            // The cast needs the adapter context to be a BaseThemedActivity. resolveColor receives
            // a light and a dark colour resource for the overlay tint.
            helper.getView<BlurView>(R.id.blur_layout).setOverlayColor((mContext as BaseThemedActivity).resolveColor(R.color.common_blur_bg_light, R.color.common_blur_bg_dark))
            val layoutParams = helper.itemView.layoutParams
            // Cards span the screen width minus 40dp. If 40dp came to 120px on a 1080px screen,
            // each card would be 960px wide.
            layoutParams.width =
                AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(40f).toInt()
            helper.itemView.layoutParams = layoutParams
            helper.setText(R.id.tv_recommend_source, item.reason)
            // The reason text is set and then made visible.
            helper.setGone(R.id.tv_recommend_source, true)
            // The entity stores only the lesson id, so the full lesson row is queried on each
            // bind.
            val lesson = newLessonDao?.findById(item.lesson)
            if (lesson!=null){
                val userGoal = userGoalDao?.findByUser(SettingStore.getInstance().userId)
                if (userGoal!=null){
                    // Entries must parse as Int. The favourite check uses the entity's lesson id,
                    // the same id the row was fetched by.
                    val lessons = AppUtils.splitToList(userGoal.favoriteLessonsString).map { it.toInt() }
                    if (lessons != null && lessons.contains(item?.lesson)) {
                        helper.getView<ImageView>(R.id.iv_lesson_like).visibility = View.VISIBLE
                    } else {
                        helper.getView<ImageView>(R.id.iv_lesson_like).visibility = View.GONE
                    }
                }
                val statistics = statisticsDao?.findByUser(SettingStore.getInstance().userId)
                if (statistics!=null&&statistics?.size?:0>0){
                    // Only the user's first statistics row supplies completed lesson ids.
                    val stringList=AppUtils.splitToList(statistics!!.get(0).lessons).map { it.toInt() }
                    if (stringList!=null&&stringList.contains(lesson.id)){
                        helper.getView<ImageView>(R.id.iv_lesson_complete).visibility=View.VISIBLE
                    }else{
                        helper.getView<ImageView>(R.id.iv_lesson_complete).visibility=View.GONE
                    }
                } else{
                    helper.getView<ImageView>(R.id.iv_lesson_complete).visibility=View.GONE
                }
                helper.setText(R.id.tv_lesson_name, lesson!!.name)
                // teacherIds is a comma-separated list. Only its first entry is shown, it must
                // parse as an Int, or this throws. A missing teacher row shows "--".
                if (lesson?.teacherIds!=""){
                    val teacherId = lesson?.teacherIds!!.split(",")
                    if (teacherId!=null&&teacherId!!.isNotEmpty()){
                        val teacher = teacherDao?.findById(teacherId!![0].toInt())
                        helper.setText(R.id.tv_author, teacher?.name ?: "--")
                    }else{
                        helper.setText(R.id.tv_author, "--")
                    }
                } else{
                    helper.setText(R.id.tv_author, "--")
                }
                helper.setText(R.id.tv_duration, "${AppUtils.secondsToMinutes(lesson?.duration!!)}min")
                helper.setGone(R.id.tv_new, lesson?.new!!)
                if (lesson!!.coverImage!=null&&lesson.coverImage!=""){
                    // The cover must contain "__". The part after it is URL-safe Base64 of a blur
                    // hash, decoded below into a 20 by 12 placeholder bitmap.
                    val s = AppUtils.decodeBase64UrlSafe(lesson.coverImage!!.split("__")[1])

                    val blurHash = BlurHash.decode(
                        blurHash = s,
                        width = 20,
                        height = 12
                    )

                    val blurDrawable = BitmapDrawable(mContext.resources, blurHash)

                    // Both branches load lesson.coverImage. The cover only decides between the
                    // blur drawable and the default colour.
                    Glide.with(mContext as BaseThemedActivity)
                        .load("https://static.lessons.example/${lesson.coverImage}")
                        .apply(requestOptions)
                        .placeholder(blurDrawable)
                        .into(helper.getView(R.id.iv_image) as ImageView)
                }
                else {
                    Glide.with(mContext as BaseThemedActivity)
                        .load("https://static.lessons.example/${lesson.coverImage}")
                        .apply(requestOptions)
                        .placeholder(R.color.colorDefaultBg)
                        .into(helper.getView(R.id.iv_image) as ImageView)
                }
                // Locked only when premium access is off, the lesson is not free, and its id is
                // missing from SharedConfig.indices.
                helper.setGone(R.id.iv_lock, !SettingStore.getInstance().canAccessPremium() && !lesson?.free!!&& !SharedConfig.indices.contains(lesson?.id))
            }
            else {
                helper.setText(R.id.tv_lesson_name, "--")
                // With no lesson row, the author view gets a dash placeholder in the
                // author·duration shape.
                helper.setText(R.id.tv_author, "--" + "·" + "--" + "min")
                helper.setGone(R.id.tv_new, false)
                // into() replaces the view's earlier request, so a cover left from a recycled card
                // gives way to the default colour placeholder.
                Glide.with(mContext as BaseThemedActivity)
                    .load("")
                    .placeholder(R.color.colorDefaultBg)
                    .into(helper.getView(R.id.iv_image) as ImageView)
            }
            (helper.getView(R.id.blur_layout) as BlurView).setupWith(helper.getView(R.id.root) as ViewGroup)
                .setBlurRadius(10f).setBlurAlgorithm(RenderScriptBlur(mContext)).setHasFixedTransformationMatrix(false)
            // 设置圆角
            (helper.getView(R.id.blur_layout) as BlurView).outlineProvider = ViewOutlineProvider.BACKGROUND
            (helper.getView(R.id.blur_layout) as BlurView).clipToOutline = true
        }
    }
    /**
     * Clearing the cover view on recycle stops an earlier request from finishing into a card that
     * now shows another lesson.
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
