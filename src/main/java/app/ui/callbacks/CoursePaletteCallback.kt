package app.ui.callbacks

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.RelativeLayout
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.CourseDao
import cn.allenex.flowtime.database.model.CourseModel
import cn.allenex.flowtime.ui.activity.CourseDetailActivity
import cn.allenex.flowtime.ui.view.CropImageView
import f1.u.a.b
import f1.u.a.c
import kotlin.jvm.internal.Ref

class CoursePaletteCallback(private val activity: CourseDetailActivity,
                            private val courseRef: Ref.ObjectRef<CourseModel?>,
                            private val daoRef: Ref.ObjectRef<CourseDao?>)
    : CropImageView.IPaletteCallback {

    override fun onPaletteGenerated(bitmap: Bitmap, palette: b?) {
        // The palette, courseRef.element and daoRef.element must all be non-null, or a !! throws.
        val vibrant = palette!!.e
        val darkVibrant = palette.a(c.g)
        val lightVibrant = palette.a(c.i)
        val darkMuted = palette.a(c.j)
        val muted = palette.a(c.e)
        val lightMuted = palette.a(c.h)
        val dominant = palette.a(c.f)

        // Tries the local swatches in the order vibrant, lightVibrant, darkVibrant, muted,
        // lightMuted, darkMuted, dominant. White is used when none exists.
        val color = if (vibrant != null) {
            vibrant.d
        } else if (lightVibrant != null) {
            lightVibrant.d
        } else if (darkVibrant != null) {
            darkVibrant.d
        } else if (muted != null) {
            muted.d
        } else if (lightMuted != null) {
            lightMuted.d
        } else if (darkMuted != null) {
            darkMuted.d
        } else if (dominant != null) {
            dominant.d
        } else {
            Color.parseColor("#ffffff")
        }
        // The mask drops alpha so the format gives exactly six hex digits. For example, 0xFF3366CC
        // becomes "#3366CC".
        val colorInt = color and 0xffffff
        val format = "#%06X"
        val colorStr: String = String.format(format, colorInt)

        // The background gets the full colour with alpha. Only the saved string loses it.
        activity.findViewById<RelativeLayout>(R.id.rl_bg_1)
            .setBackgroundColor(color)
        courseRef.element!!.courseDetailColor = colorStr
        // The colour string is saved with the course.
        daoRef.element!!.save(courseRef.element!!)
    }
}
