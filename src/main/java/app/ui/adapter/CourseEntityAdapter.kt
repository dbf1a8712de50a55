/*
 * Binds server course results to vertical list rows. Each row gets its premium tag, title, lesson
 * count and cover. A cover path cached by CourseImageCache is loaded straight into the view.
 * Otherwise the remote image is decoded to a bitmap and delivered through CourseEntityCoverTarget.
 * Each bound course is also copied into a CourseModel and saved through CourseDao.
 */
package app.ui.adapter

import android.widget.ImageView
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.CourseDao
import cn.allenex.flowtime.database.model.CourseModel
import cn.allenex.flowtime.mvp.model.CourseEntity
import cn.allenex.flowtime.ui.view.CropImageView
import app.player.CourseImageCache
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.jvm.internal.Ref

class CourseEntityAdapter(data: List<CourseEntity.ResultsBean>) :
BaseQuickAdapter<CourseEntity.ResultsBean, BaseViewHolder>(R.layout.item_course_vertical_list, data) {
    override fun convert(holder: BaseViewHolder, bean: CourseEntity.ResultsBean) {

        // The premium tag shows only for a course that is not free when the user also lacks
        // premium access.
        if (bean.isIs_free||SettingManager.getInstance().canAccessPremium()) {
            holder.setVisible(R.id.tv_premium,false)

        } else {
            holder.setVisible(R.id.tv_premium, true)
        }
        holder.setText(
            R.id.tv_course_title, bean.name
        )

        holder.setText(
            R.id.tv_lesson_count, "${bean.lesson_count} lessens"
        )
        val crop=Ref.ObjectRef<CropImageView>()
        crop.element=  holder.getView(R.id.civ_course_bg)
       val imgPath= CourseImageCache.getInstance().getCachedPath(bean.id,3)
        if (imgPath != null) {
            Glide.with(mContext).load(imgPath)
                .into(crop.element as ImageView)
        }else{
            // With no cached path, the remote image goes through the bitmap target, which hands
            // the course id to setBitmap along with the bitmap.
            val croPTarget=
                CourseEntityCoverTarget(bean, crop, crop.element!!)
            Glide.with(mContext)
                .asBitmap()
                .load(bean.image)
                .into(croPTarget)
        }

        // The row's data is mapped field by field and saved every time the row binds, including
        // rebinds while scrolling.
        var courseModel=CourseModel()
        courseModel.courseId=bean.id
        courseModel.courseSourceImage=bean.image
        courseModel.courseName= bean.name
        courseModel.courseDescription=bean.description
        courseModel.isFree=bean.isIs_free
        courseModel.lessonCount=bean.lesson_count
        // Only the first author's id is kept; with null or empty authors, authorId stays at the
        // model's default.
        if(bean.authors==null||bean.authors.size<=0){}else{
            courseModel.authorId=bean.authors[0]!!.id}
        val courseDao = CourseDao(mContext)
        courseDao.save( courseModel)


    }
}
