/*
 * Keeps local meditation sessions and lesson records in step with the server, using three
 * presenters that report back to three anonymous view objects. For pulling, startSync asks for
 * page 1 of the user's lessons. showUserLessons saves each page and fetches any meditation it
 * lacks, showMeditation asks for that meditation's data file, and showDataFile downloads it as a
 * report. For pushing, uploadLesson posts a meditation, and showPostedMeditation links the local
 * rows to the returned server id before asking to upload the data file. showDataFileUploaded sends
 * the file and reports its path, showUpdatedMeditation then posts the lesson record, and
 * showUserLesson stores that record's server id. The callbacks, the page counter, the uploading
 * flag and the download counter are shared by all these steps, and init must attach the views
 * before any request is made.
 */
package app.meditation.upload

import app.config.SettingManager
import app.mvp.view.DataFileView
import app.mvp.view.PostUserLessonView
import app.mvp.view.MeditationView
import app.util.AppUtils
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.DataFileEntity
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.DataFilePresenter
import cn.allenex.flowtime.mvp.presenter.GetUserLessonPresenter
import cn.allenex.flowtime.mvp.presenter.PostUserLessonPresenter
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.sql.SQLException

/**
 * Each presenter is built with the application context and attached to its view in init; the
 * nullable presenter fields are never reassigned in this class.
 */
class MeditationSyncManager {
    private var meditationDao: MeditationDao = MeditationDao(Application.getInstance())
    private var userLessonDao: UserLessonRecordDao =
        UserLessonRecordDao(Application.getInstance())
    private var postLessonPresenter: PostUserLessonPresenter? =
        PostUserLessonPresenter(Application.getInstance())
    private var getLessonPresenter: GetUserLessonPresenter? =
        GetUserLessonPresenter(Application.getInstance())
    private var dataFilePresenter: DataFilePresenter? =
        DataFilePresenter(Application.getInstance())

    /**
     * One-based page index; startSync resets it and showUserLessons raises it after each full
     * page.
     */
    private var currentPage = 1
    /**
     * A page shorter than this ends paging: 20 records lead to a request for the next page, 7
     * records fire onNoMorePages.
     */
    private var pageSize = 20
    /**
     * Set by startSync and cleared when onUploadsComplete fires, so that callback runs at most
     * once per sync.
     */
    private var uploading = false

    // Callbacks supplied by startSync and uploadLesson
    var onUploadStart: (() -> Unit)? = null
    var onUploadsComplete: (() -> Unit)? = null
    var onLessonUpdated: (() -> Unit)? = null
    var onNoMorePages: (() -> Unit)? = null


    /**
     * Counts finished report downloads since the last startSync.
     */
    private var uploadedCount = 0

    private val userLessonView: MeditationView = object : MeditationView {
        override fun showError(error: String) {}
        override fun showWarning(error: String) {}

        // Stores every received lesson locally, keeping tags as a string column and start time in
        // local form, then either continues paging or ends it.
        override fun showUserLessons(userLessons: List<UserLessonEntity>) {
            for (record in userLessons) {
                if (record.tags != null)
                    record.tagsInDB = record.tags.toString()
                record.lesson = record.lesson
                record.isSampleData = false
                record.run {
                    // The "T" separator becomes a space and a trailing "Z" is dropped, so the
                    // string fits the "yyyy-MM-dd HH:mm:ss" pattern used for both parsing and
                    // output.
                    if (record.startTime != null) {
                        localStartTime = AppUtils.reformatDate(
                            record.startTime.replace("T", " ").replace("Z", ""),
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    }
                }
                userLessonDao.saveRecord(record)
                // Only a positive id refers to a meditation; a meditation missing locally is
                // requested, and its arrival in showMeditation can start a report download.
                if (record.userBioDataRecord > 0) {
                    val meditationEntity =
                        meditationDao.findById(record.userBioDataRecord.toLong())
                    if (meditationEntity == null) {
                        getLessonPresenter?.getMeditationDetail(record.userBioDataRecord.toInt())
                    }
                }
            }
            if (userLessons.size < pageSize) {
                onNoMorePages?.invoke()
            } else {
                currentPage++
                getLessonPresenter?.loadUserLessons(currentPage, pageSize)
            }
        }

        override fun showMeditation(meditationEntity: MeditationEntity) {
            meditationDao.save(meditationEntity)
            // isFileGet is set once a download completes, so a meditation whose report was already
            // fetched is not requested again.
            if (meditationEntity.meditationFile != null && !meditationEntity.isFileGet) {
                dataFilePresenter?.let {
                    dataFilePresenter?.getDataFile(meditationEntity.meditationFile, meditationEntity.id)
                }
            }
        }
    }

    private val postUserLessonView: PostUserLessonView = object : PostUserLessonView {
        override fun showPostLessonError(error: String) {}
        override fun showPostMeditationError(error: String) {}
        override fun showUpdateMeditationError(error: String) {}

        // The returned entity carries the server id, so the local row is found by user and start
        // time instead, and its local id is then used to find the lesson.
        override fun showPostedMeditation(meditationEntity: MeditationEntity?) {
            if (meditationEntity == null) return
            val meditation: MeditationEntity? = try {
                if (meditationDao.dao.isTableExists()) {
                    val where = meditationDao.dao.queryBuilder().where()
                    where.eq("user", meditationEntity.user)
                    where.and()
                    where.eq("start_time", meditationEntity.startTime)
                    val result = where.query()
                    if (result.isNotEmpty()) result[0] else null
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (meditation == null) return
            var userLesson =
                userLessonDao.getRecordByBioDataRecordId(meditationEntity.user, meditation.id)
            if (userLesson == null) {
                userLesson =
                    userLessonDao.getRecordByBioDataRecordId(meditationEntity.user, meditationEntity.id)
            }
            if (userLesson == null) return
            // Link the local meditation and lesson records to the server id
            try {
                if (meditationDao.dao.isTableExists()) {
                    val builder = meditationDao.dao.updateBuilder()
                    builder.updateColumnValue("meditation_id", meditationEntity.id)
                    val where = builder.where()
                    where.eq("start_time", meditationEntity.startTime)
                    where.and()
                    where.eq("user", meditationEntity.user)
                    builder.update()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val builder = userLessonDao.dao.updateBuilder()
                // After this update the lesson points at the server meditation id, which
                // showUpdatedMeditation uses to find it again.
                builder.updateColumnValue("bio_data_record_id", meditationEntity.id)
                builder.where().eq("record_id", userLesson.id)
                builder.update()
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            meditationDao.save(meditationEntity)
            // Backslash-separated user id, lesson and start time; showDataFileUploaded splits on
            // backslash and uses the last segment, the start time, as the file name.
            val path =
                "${SettingManager.getInstance().userId}\\${userLesson.lesson}\\${meditation.startTime}"
            dataFilePresenter?.uploadDataFile(meditationEntity.id, path)
        }

        // Called with the server copy of a posted lesson: its server id is written into record_id
        // of the local row with the same start time and user, then the copy is normalized as in
        // showUserLessons and saved.
        override fun showUserLesson(userLessonEntity: UserLessonEntity) {
            try {
                val builder = userLessonDao.dao.updateBuilder()
                builder.updateColumnValue("record_id", userLessonEntity.id)
                val where = builder.where()
                where.eq("start_time", userLessonEntity.startTime)
                where.and()
                where.eq("user", userLessonEntity.user)
                builder.update()
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            if (userLessonEntity.tags != null)
                userLessonEntity.tagsInDB = userLessonEntity.tags.toString()
            if (userLessonEntity.startTime != null) {
                userLessonEntity.localStartTime = AppUtils.reformatDate(
                    userLessonEntity.startTime.replace("T", " ").replace("Z", ""),
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm:ss"
                )
            }
            userLessonDao.saveRecord(userLessonEntity)
            onLessonUpdated?.invoke()
        }

        // Marks the meditation file as uploaded, then posts the lesson record with the server
        // meditation id, found through the bio_data_record_id link set in showPostedMeditation.
        override fun showUpdatedMeditation(meditation: MeditationEntity?) {
            if (meditation == null) return
            meditation.isFileUpload = true
            meditationDao.save(meditation)
            val userLesson = userLessonDao.getRecordByBioDataRecordId(meditation.user, meditation.id)
                ?: return
            postUserMeditationRecord(userLesson, meditation.id.toInt())
        }

        override fun showUpdatedUserLesson(userLessonEntity: UserLessonEntity) {}
    }

    private val dataFileView: DataFileView = object : DataFileView {
        override fun showError(error: String) {}

        override fun showMessage(error: String) {}

        override fun showDataFileUploaded(dataFile: DataFileEntity?, id: Long?, filePath: String?) {
            // Returns early when there is no data file or no path.
            if (dataFile == null || filePath == null || filePath.split("\\").isEmpty()) return
            val relateFilePath = filePath.split("\\")
            // Uploads to the URL of the first returned entry; on success the uploader passes back
            // the path and record id, and the path is sent to putBioDataFile with forward slashes.
            if (dataFile.data != null && dataFile.data.isNotEmpty()) {
                FileUploader.getInstance().upload(
                    dataFile.data[0].url,
                    { pathValue: String, recordIdValue: Long? ->
                        if (recordIdValue != null) {
                            postLessonPresenter?.putBioDataFile(
                                userLessonId = recordIdValue.toInt(),
                                meditationFile = pathValue.replace("\\", "/")
                            )
                        }
                    }, NoOpErrorHandler.instance,
                    relateFilePath.get(relateFilePath.size - 1),
                    id!!,
                    filePath
                )
            }
        }

        // Downloads the meditation's report into the report directory, named after the last "/"
        // segment of meditationFile plus ".report".
        override fun showDataFile(dataFile: DataFileEntity?, meditationId: Long?) {
            if (meditationId == null) return
            val meditation = meditationDao.findById(meditationId)
            if (meditation.meditationFile == null) return
            val segments = meditation.meditationFile.split("/")
            var lastPathSegment = segments.get(segments.size - 1)
            // Report file names use the "T...Z" timestamp form
            if (lastPathSegment != "" && !lastPathSegment.contains("T")) {
                lastPathSegment = lastPathSegment.replace(" ", "T") + "Z"
            }
            val targetPath =
                AppUtils.getReportDirectory() + File.separator + lastPathSegment + ".report"
            if (dataFile?.data != null && dataFile.data.isNotEmpty()) {
                // Fires once for each download started, so it can run several times during one
                // sync.
                onUploadStart?.invoke()
                FileDownloader.setup(Application.getInstance())
                FileDownloader.getImpl()
                    .create(dataFile.data[0].url).setPath(targetPath)
                    .setListener(object : FileDownloadListener() {
                        override fun warn(task: BaseDownloadTask?) {}

                        override fun completed(task: BaseDownloadTask?) {
                            // Errors and pauses leave the count unchanged; only completed
                            // downloads count.
                            uploadedCount++
                            val meditationEntity = meditationId?.let {
                                meditationDao.findById(it)
                            }
                            meditationEntity?.isFileGet = true
                            meditationEntity?.let {
                                meditationDao.save(it)
                            }
                            // Fires on the fifth completed download of a sync; later completions
                            // do nothing until startSync sets uploading again.
                            if (uploadedCount > 4 && uploading) {
                                uploading = false
                                onUploadsComplete?.invoke()
                            }
                        }

                        override fun pending(
                            task: BaseDownloadTask?,
                            soFarBytes: Int,
                            totalBytes: Int
                        ) {
                        }

                        override fun error(task: BaseDownloadTask?, e: Throwable?) {}

                        override fun progress(
                            task: BaseDownloadTask?,
                            soFarBytes: Int,
                            totalBytes: Int
                        ) {
                        }

                        override fun paused(
                            task: BaseDownloadTask?,
                            soFarBytes: Int,
                            totalBytes: Int
                        ) {
                        }

                    }).start()
            }
        }
    }

    init {
        // Each presenter gets its disposable container before its view is attached, so later
        // requests have somewhere to register their subscriptions.
        dataFilePresenter?.mCompositeDisposable = CompositeDisposable()
        postLessonPresenter?.createCompositeDisposable()
        getLessonPresenter?.mCompositeDisposable = CompositeDisposable()
        dataFilePresenter?.attachView(dataFileView)
        postLessonPresenter?.attachView(postUserLessonView)
        getLessonPresenter?.attachView(userLessonView)

    }

    /**
     * Resets the counters, replaces all three callbacks, which become null when omitted, and
     * requests page 1; later pages are chained from showUserLessons.
     */
    public fun startSync(
        onNoMorePages: (() -> Unit)? = null,
        onUploadStart: (() -> Unit)? = null,
        onUploadsComplete: (() -> Unit)? = null
    ) {
        uploadedCount = 0
        uploading = true
        this.onNoMorePages = onNoMorePages
        this.onUploadStart = onUploadStart
        this.onUploadsComplete = onUploadsComplete
        currentPage = 1
        getLessonPresenter?.loadUserLessons(currentPage, pageSize)
    }

    /**
     * Posts a lesson record with the current user id, sending at most one tag and a null category
     * when the category is 0.
     */
    private fun postUserMeditationRecord(
        userLesson: UserLessonEntity,
        userBioDataRecordId: Int?
    ) {
        var tagsList: List<Int>? = null
        try {
            // tagsInDB must hold a single integer: "5" sends tag 5, while a value like "[5]" fails
            // toInt and the tag is sent as null.
            tagsList = listOf(userLesson.tagsInDB.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        postLessonPresenter?.postUserMeditationRecord(
            startTime = userLesson.startTime,
            endTime = userLesson.endTime,
            lesson = userLesson.lesson,
            userBioDataRecord = userBioDataRecordId,
            user = SettingManager.getInstance().userId,
            tags = if (tagsList?.isNotEmpty() == true) tagsList[0] else null,
            diary = userLesson.diary,
            meditationTime = userLesson.meditationTime,
            meditationGoal = userLesson.meditationGoal,
            platform = userLesson.platform,
            appVersion = userLesson.appVersion,
            category = run {
                when {
                    userLesson.category == 0 -> null
                    else -> userLesson.category
                }
            }
        )
    }

    /**
     * With a meditation, only the meditation is posted here and the lesson record follows through
     * showPostedMeditation, the file upload and showUpdatedMeditation; without one, the record is
     * posted at once with no meditation id. Each call replaces onLessonUpdated on the shared
     * instance.
     */
    public fun uploadLesson(
        userLesson: UserLessonEntity,
        meditation: MeditationEntity? = null,
        onLessonUpdated: (() -> Unit)? = null
    ) {
        this.onLessonUpdated = onLessonUpdated
        if (meditation != null) {
            postLessonPresenter?.postUserMeditation(
                meditation.startTime,
                meditation.endTime,
                meditation.attentionAvg,
                meditation.attentionMax,
                meditation.attentionMin,
                meditation.heartRateAvg,
                meditation.heartRateMax,
                meditation.heartRateMin,
                meditation.heartRateVariabilityAvg,
                meditation.relaxationAvg,
                meditation.relaxationMax,
                meditation.relaxationMin,
                meditation.pressureAvg,
                SettingManager.getInstance().userId,
                meditation.sessionId,
                meditation.coherenceTime,
                meditation.coherenceGoal,
                meditation.version.toString(),
                meditation.platform,
                meditation.appVersion,
                meditation.userMeditationRecordId
            )
        } else {
            postUserMeditationRecord(userLesson, null)
        }
    }

    companion object {
        @Volatile
        private var instance: MeditationSyncManager? = null

        public fun getInstance(): MeditationSyncManager {
            if (instance == null) {
                synchronized(MeditationSyncManager::class.java) {
                    if (instance == null) {
                        instance = MeditationSyncManager()
                    }
                }
            }
            return instance!!
        }

    }
}
