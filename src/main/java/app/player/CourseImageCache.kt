/*
 * A lazily created singleton that owns a started background HandlerThread, with a Handler on its
 * looper for posting work off the calling thread. It also answers whether a PNG for a given size
 * is already stored. Files are named width_height.png under the shared directory, the same naming
 * CourseImageSaver writes.
 */
package app.player

import android.os.Handler
import android.os.HandlerThread
import cn.allenex.flowtime.app.Application
import java.io.File

class CourseImageCache private constructor() {
    val thread = HandlerThread("course_image").apply { start() }
    @JvmField val handler = Handler(thread.looper)

    fun getCachedPath(width: Int, height: Int): String? {
        val dir = File(directory)
        val fileName : String
        if(!dir.exists()) return null
        else {
            // The directory ends with a slash, so 320 by 180 gives directory + "320_180.png".
            fileName = "${directory}${width}_${height}.png"
            val file = File(fileName)
            return if(!file.exists()) {
                null
            } else {
                fileName
            }
        }
    }

    companion object {
        @Volatile
        var directory: String = "${Application.getInstance().filesDir.path}${File.separator}courseImage/"
        private var instance : CourseImageCache? = null
        @JvmStatic
        fun getInstance(): CourseImageCache {
            if (instance == null) {
                synchronized(CourseImageCache::class.java) {
                    if (instance == null) {
                        instance = CourseImageCache()
                    }
                }
            }
            return instance!!
        }
    }
}
