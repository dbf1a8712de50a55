package app.ui.adapter

import app.util.AppUtils

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.config.SettingManager as SettingStore
import app.config.SharedConfig
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import h1.e.a.c.a.f
import h1.e.a.c.a.h

class RelaxingSoundAdapter(data: List<RelaxingSoundEntity>) : f(R.layout.item_relaxing_sounds_list, data) {
    private val newLessonDao = NewLessonDao(Application.getInstance())
    private val requestOptions = h1.d.a.r.e()
        .e(h1.d.a.n.b.PREFER_RGB_565)
    override fun d(helper: h, item: Any?) {
        val relaxingSound = item as RelaxingSoundEntity?
        if (relaxingSound != null) {
            // The circular clip is set on every bind because rows are reused.
            helper.a<RelativeLayout>(R.id.rl_circle).outlineProvider = CircleOutlineProvider()
            helper.a<RelativeLayout>(R.id.rl_circle).clipToOutline = true

            val layoutParams = helper.itemView.layoutParams
            // Each item gets half of what remains after the 48f-based amount. For example, 1080
            // and 144 give 468.
            layoutParams.width =
                (AppUtils.getScreenWidth(q) - AppUtils.dpToPixels(48f).toInt()) / 2
            helper.itemView.layoutParams = layoutParams
            // relaxingSound.lesson is a lesson id. When no lesson matches, only the two labels are
            // reset, and the new mark, lock and picture keep their previous state.
            val lesson = newLessonDao.findById(relaxingSound.lesson)
            if (lesson!=null){
                helper.c(R.id.tv_new, lesson?.new!!)
                // The lock shows only when there is no premium access, the lesson is not free, and
                // its id is not in SharedConfig.indices.
                helper.c(R.id.iv_lock, !SettingStore.getInstance().canAccessPremium()&& !lesson?.free!!&& !SharedConfig.indices.contains(lesson?.id))
                helper.e(R.id.tv_lesson_name, lesson!!.name)
                helper.e(R.id.tv_location, lesson.location)
                h1.d.a.c.d(q)
                    .d("https://static.lessons.example/${lesson?.attachment}")
                    .a(requestOptions)
                    .j(R.color.colorDefaultBg)
                    .y(helper.a(R.id.civ_pic) as ImageView)
            } else {
                helper.e(R.id.tv_lesson_name, "--")
                helper.e(R.id.tv_location, "--")
            }
            val position = helper.layoutPosition

            // The background cycles every four rows: positions 0, 1, 2, 3 give bg_4, bg_3, bg_2,
            // bg_1.
            if ((position+1)%4==0){
                helper.b(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_1)
            }else if ((position+1)%4==3){
                helper.b(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_2)
            }else if ((position+1)%4==2){
                helper.b(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_3)
            }else{
                helper.b(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_4)
            }

        }
    }
    /**
     * Clears any pending load into civ_pic before the row is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is h) {
            val imageView = holder.a(R.id.civ_pic) as ImageView?
            if (imageView != null) {
                // Clear Glide request
                h1.d.a.c.d(q)
                    .b(imageView)
            }
        }
    }



}
