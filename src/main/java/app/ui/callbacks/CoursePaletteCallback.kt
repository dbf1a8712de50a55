/*
 * Picks a background colour for the course detail screen from the palette of a loaded image, shows
 * it on the header layout, and stores it as a hex string on the course before saving the course
 * through the DAO. The course and the DAO arrive through shared references, which must be filled
 * before the palette arrives.
 */
package app.ui.callbacks

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.RelativeLayout
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.CourseDao
import cn.allenex.flowtime.database.model.CourseModel
import cn.allenex.flowtime.ui.activity.CourseDetailActivity
import cn.allenex.flowtime.ui.view.CropImageView
import androidx.palette.graphics.Palette
import kotlin.jvm.internal.Ref

class CoursePaletteCallback(private val activity: CourseDetailActivity,
                            private val courseRef: Ref.ObjectRef<CourseModel?>,
                            private val daoRef: Ref.ObjectRef<CourseDao?>)
    : CropImageView.IPaletteCallback {

    override fun onPaletteGenerated(bitmap: Bitmap, palette: Palette?) {
        val vibrant = palette!!.vibrantSwatch
        val darkVibrant = palette.darkVibrantSwatch
        val lightVibrant = palette.lightVibrantSwatch
        val darkMuted = palette.darkMutedSwatch
        val muted = palette.mutedSwatch
        val lightMuted = palette.lightMutedSwatch
        val dominant = palette.dominantSwatch

        // Swatches are tried in the order vibrant, light vibrant, dark vibrant, muted, light
        // muted, dark muted, dominant, and white is used when none exists.
        val color = if (vibrant != null) {
            vibrant.rgb
        } else if (lightVibrant != null) {
            lightVibrant.rgb
        } else if (darkVibrant != null) {
            darkVibrant.rgb
        } else if (muted != null) {
            muted.rgb
        } else if (lightMuted != null) {
            lightMuted.rgb
        } else if (darkMuted != null) {
            darkMuted.rgb
        } else if (dominant != null) {
            dominant.rgb
        } else {
            Color.parseColor("#ffffff")
        }
        // Masking drops the alpha byte so the stored string always has six hex digits: 0xFF336699
        // becomes #336699, while the view still gets the full colour.
        val colorInt = color and 0xffffff
        val format = "#%06X"
        val colorStr: String = String.format(format, colorInt)

        activity.findViewById<RelativeLayout>(R.id.rl_bg_1)
            .setBackgroundColor(color)
        courseRef.element!!.courseDetailColor = colorStr
        daoRef.element!!.save(courseRef.element!!)
    }
}
