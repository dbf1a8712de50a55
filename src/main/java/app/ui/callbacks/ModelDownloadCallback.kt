/*
 * FileDownloader listener for the activity's media file. On completion it hides the loading view,
 * shows the content, and then prepares and resumes DualMediaPlayer with the file held in fileRef.
 * On error it shows a toast with the message that ErrorHandler maps. The remaining progress
 * callbacks are left empty.
 */
package app.ui.callbacks

import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView

import app.player.DualMediaPlayer
import app.player.ErrorHandler
import app.resources.ResourceIds
import app.util.AppUtils
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

import java.io.File

import kotlin.jvm.internal.Ref

class ModelDownloadCallback(
    private val activity: UnguidePreSettingsActivity,
    private val fileRef: Ref.ObjectRef<File>
) : FileDownloadListener() {
    override fun completed(task: BaseDownloadTask?) {
        activity.findViewById<RelativeLayout>(ResourceIds.rl_loading).visibility = View.GONE
        activity.findViewById<ScrollView>(ResourceIds.sv_content).visibility = View.VISIBLE
        // fileRef.element is read when the download completes, not when the listener is built, so
        // it holds whatever file the caller last stored there.
        DualMediaPlayer.getInstance(Application.getInstance()).prepare(fileRef.element)
        DualMediaPlayer.getInstance(Application.getInstance()).resume()
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // A null throwable is replaced with a generic Exception, so mapError always receives a
        // value.
        AppUtils.showToast(activity, ErrorHandler.getInstance(Application.getInstance()).mapError(e ?: Exception("download failed")).message)
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }
}
