/*
 * Glide target that takes a decoded course cover bitmap and passes it to CropImageView.setBitmap
 * together with a course id.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import cn.allenex.flowtime.database.model.CourseModel
import cn.allenex.flowtime.ui.view.CropImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref

// Puts the loaded cover bitmap into the crop view, keyed by the course id
class CourseCoverTarget(
    val courseRef: Ref.ObjectRef<CourseModel>,
    viewRef: Ref.ObjectRef<CropImageView>,
    view: CropImageView
) : CustomViewTarget<CropImageView, Bitmap>(view) {

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // The shared reference is read when the load finishes, not when the target is built, so
        // the id is that of whatever course it holds then; an empty reference throws here.
        view.setBitmap(resource,courseRef.element!!.courseId)

    }

    override fun onResourceCleared(placeholder: Drawable?) {
        Logger.d("onResourceCleared")
    }

    override fun onLoadFailed(placeholder: Drawable?) {
   }

}
