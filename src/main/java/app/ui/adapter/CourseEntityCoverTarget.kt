/*
 * Glide target that puts a decoded course cover bitmap into a CropImageView, tagged with the id of
 * the server course it was created for.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import cn.allenex.flowtime.mvp.model.CourseEntity
import cn.allenex.flowtime.ui.view.CropImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref

class CourseEntityCoverTarget(
    val bean: CourseEntity.ResultsBean,
    viewRef: Ref.ObjectRef<CropImageView>,
    view: CropImageView
) : CustomViewTarget<CropImageView, Bitmap>(view) {

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // The id comes from the bean fixed at construction.
        view.setBitmap(resource,bean.id)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        Logger.d("onResourceCleared")
    }

    override fun onLoadFailed(placeholder: Drawable?) {

    }

}
