/*
 * Handles the relaxing-sound result for the For You fragment. It reports load result slot 1 and
 * shows the list in the adapter. It then queues a download of each listed lesson's audio to its
 * local path.
 */
package app.category

import app.mvp.view.RelaxingSoundView
import app.util.AppUtils
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import com.liulishuo.filedownloader.FileDownloader

class RelaxingSoundCallback(private val fragment: ForYouFragment) : RelaxingSoundView {
    override fun showError(error: String) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(1, false))
        AppUtils.showToast(fragment.activity!!, error)
    }

    override fun showRelaxingSounds(relaxingSoundList: MutableList<RelaxingSoundEntity>?) {
        fragment.onLessonLoaded(ForYouFragment.LoadResult(1, true))
        // A null or empty result is reported as success but changes nothing else.
        if (relaxingSoundList.isNullOrEmpty()) return

        val lessonDao = NewLessonDao(Application.getInstance())
        // The downloader must be bound to the app before its tasks start, as at its other uses.
        FileDownloader.setup(Application.getInstance())
        fragment.relaxingSoundAdapter?.setNewData(relaxingSoundList)
        // Entries whose lesson is missing from the local database are skipped without a download.
        for (lesson in relaxingSoundList) {
            // Inside run, id, name and file come from the stored lesson record, not from the list
            // entry.
            lessonDao.findById(lesson.lesson)?.run {
                val destFileName = AppUtils.buildAudioFilePath(id, name)
                FileDownloader.getImpl()
                // Pre-download the lesson audio to its local file
                val request = FileDownloader.getImpl().create("https://static.lessons.example/$file")
                // A forced re-download fetches the file again even when the destination already
                // holds it.
                request.setForceReDownload(true)
                request.setPath(destFileName)
                request.start()
            }
        }
    }
}
