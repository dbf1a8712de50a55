/*
 * Binds relaxing-sound tiles, two per row. Each RelaxingSoundEntity carries a lesson id that is
 * looked up in NewLessonDao on every bind. The lesson found there supplies name, location, new and
 * lock badges and a circular cover loaded through Glide. A background image rotates by layout
 * position, and onViewRecycled clears the cover load.
 */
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

class RelaxingSoundAdapter(data: List<RelaxingSoundEntity>) : BaseQuickAdapter<RelaxingSoundEntity, BaseViewHolder>(R.layout.item_relaxing_sounds_list, data) {
    /**
     * A single DAO, built with the adapter from the application context.
     */
    private val newLessonDao = NewLessonDao(Application.getInstance())
    private val requestOptions = RequestOptions()
        .format(DecodeFormat.PREFER_RGB_565)
    override fun convert(helper: BaseViewHolder, item: RelaxingSoundEntity?) {
        val relaxingSound = item as RelaxingSoundEntity?
        if (relaxingSound != null) {
            // Clipping rl_circle to the outline from CircleOutlineProvider gives the cover its
            // round crop.
            helper.getView<RelativeLayout>(R.id.rl_circle).outlineProvider = CircleOutlineProvider()
            helper.getView<RelativeLayout>(R.id.rl_circle).clipToOutline = true

            val layoutParams = helper.itemView.layoutParams
            // Two tiles share the screen width minus 48dp. With a 1080px screen and 48dp at 144px,
            // each tile is (1080 − 144) / 2 = 468px.
            layoutParams.width =
                (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(48f).toInt()) / 2
            helper.itemView.layoutParams = layoutParams
            val lesson = newLessonDao.findById(relaxingSound.lesson)
            if (lesson!=null){
                helper.setGone(R.id.tv_new, lesson?.new!!)
                // Locked only when premium access is off, the lesson is not free, and its id is
                // absent from SharedConfig.indices.
                helper.setGone(R.id.iv_lock, !SettingStore.getInstance().canAccessPremium()&& !lesson?.free!!&& !SharedConfig.indices.contains(lesson?.id))
                helper.setText(R.id.tv_lesson_name, lesson!!.name)
                helper.setText(R.id.tv_location, lesson.location)
                // Only the default colour serves as placeholder here; no blur hash is decoded from
                // the cover.
                Glide.with(mContext)
                    .load("https://static.lessons.example/${lesson?.coverImage}")
                    .apply(requestOptions)
                    .placeholder(R.color.colorDefaultBg)
                    .into(helper.getView(R.id.civ_pic) as ImageView)
            } else {
                helper.setText(R.id.tv_lesson_name, "--")
                helper.setText(R.id.tv_location, "--")
            }
            val position = helper.layoutPosition

            // Positions 0, 1, 2, 3 map to bg_4, bg_3, bg_2, bg_1, repeating every four tiles.
            if ((position+1)%4==0){
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_1)
            }else if ((position+1)%4==3){
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_2)
            }else if ((position+1)%4==2){
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_3)
            }else{
                helper.setBackgroundRes(R.id.iv_blur_bg,R.mipmap.pic_sound_lesson_blur_bg_4)
            }

        }
    }
    /**
     * Clearing civ_pic on recycle cancels a pending cover load before the holder is rebound to
     * another sound.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

        if (holder is BaseViewHolder) {
            val imageView = holder.getView(R.id.civ_pic) as ImageView?
            if (imageView != null) {
                // Clear Glide request
                Glide.with(mContext)
                    .clear(imageView)
            }
        }
    }



}
