/*
 * A Runnable that writes a bitmap as PNG to the path getCachedPath looks up for the given width
 * and height, creating the directory first if needed.
 */
package app.player

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

internal class CourseImageSaver(
    private val width: Int,
    private val height: Int,
    private val bitmap: Bitmap
) : Runnable {
    override fun run() {
        val dir = File(CourseImageCache.directory)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The name comes from the constructor sizes, not from the bitmap's own dimensions, and an
        // existing file is overwritten.
        val fileName = CourseImageCache.directory + width + '_' + height + ".png"
        val file = File(fileName)
        val fos = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
    }
}
