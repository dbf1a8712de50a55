/*
 * Binds a list of course ids to vertical rows, loading each CourseModel from CourseDao before
 * setting the premium tag, title, lesson count and cover. A cover found in CourseImageCache is
 * loaded directly. Any other cover is fetched as a bitmap from courseSourceImage and delivered
 * through CourseCoverTarget, which reads the course from the same reference. Both paths show the
 * default background colour until the image arrives.
 */
package app.ui.adapter

import android.widget.ImageView
import app.config.SettingManager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.CourseDao
import cn.allenex.flowtime.database.model.CourseModel
import cn.allenex.flowtime.ui.view.CropImageView
import app.player.CourseImageCache
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.jvm.internal.Ref

class CourseVerticalAdapter(data: ArrayList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_course_vertical_list, data) {
    override fun convert(holder: BaseViewHolder, id: Int) {
        val courseDao = CourseDao(mContext)
        val courseModel=Ref.ObjectRef<CourseModel>()
        // The result is dereferenced with !! below, so an id with no stored course throws when its
        // row binds.
        courseModel.element= courseDao.findById(id)
        // The tag shows only when the course is paid and premium access is unavailable.
        if (courseModel.element!!.isFree||SettingManager.getInstance().canAccessPremium()) {
                holder.setVisible(R.id.tv_premium,false)

            } else {
                holder.setVisible(R.id.tv_premium, true)
            }
            holder.setText(
                R.id.tv_course_title, courseModel.element!!.courseName
            )

            holder.setText(
                R.id.tv_lesson_count, "${courseModel.element!!.lessonCount} lessens"
            )
        val crop=Ref.ObjectRef<CropImageView>()
        crop.element=  holder.getView(R.id.civ_course_bg)
        val imgPath= CourseImageCache.getInstance().getCachedPath(courseModel.element!!.courseId,1)
        if (imgPath != null) {
            Glide.with(mContext).load(imgPath).placeholder(R.color.colorDefaultBg)
                .into(crop.element as ImageView)
        }else{
            val croPTarget=
                CourseCoverTarget(courseModel, crop, crop.element!!)
            Glide.with(mContext)
                .asBitmap()
                .load(
                    courseModel.element!!.courseSourceImage
                )
                .placeholder(R.color.colorDefaultBg).into(croPTarget)
        }

        }
    }
