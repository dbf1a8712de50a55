/*
 * Glide target for the course detail screen that hands the decoded bitmap, together with the
 * activity's courseId, to the bound view. That view must be a CropImageView, or the cast throws
 * ClassCastException.
 */
package app.ui.callbacks

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import cn.allenex.flowtime.ui.activity.CourseDetailActivity
import cn.allenex.flowtime.ui.view.CropImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger

class CourseImageTarget(
    private val activity: CourseDetailActivity,
    view: View
) : CustomViewTarget<View, Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        (this.view as CropImageView).setBitmap(resource, activity.courseId)
    }

    /**
     * A failed load leaves the view unchanged and shows no error drawable, and clearing the
     * resource only writes a debug log.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun onResourceCleared(placeholder: Drawable?) {
        Logger.d("onResourceCleared")
    }
}
