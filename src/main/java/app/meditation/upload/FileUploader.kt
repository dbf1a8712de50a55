/*
 * Sends one local report file per call to a given URL with an HTTP PUT and hands the outcome back
 * through one of two callbacks. One shared instance and one OkHttp client serve every call; each
 * call first checks the file, then runs the blocking request on the IO scheduler and delivers the
 * result on the main thread.
 */
package app.meditation.upload

import app.util.AppUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads a session's report file (`<report directory>/<fileName>.report`) to the storage URL
 * the backend handed out, then reports the storage path it went to.
 */
class FileUploader private constructor() {
    private val client = OkHttpClient()

    /**
     * The upload runs in the background; onUploaded (filePath and id back) or onError (the
     * reason) runs on the main thread.
     */
    fun upload(
        url: String,
        onUploaded: (String, Long?) -> Unit,
        onError: (String) -> Unit,
        fileName: String,
        id: Long,
        filePath: String
    ) {
        // The file is found from fileName and the report directory alone; filePath and id are
        // passed back untouched.
        val file = File(AppUtils.getReportDirectory(), "$fileName.report")
        // A missing file is reported at once on the calling thread, and no request is made.
        if (!file.exists()) {
            onError("no report file $fileName")
            return
        }
        val request = Request.Builder()
            .url(url)
            .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
            .build()
        // A successful response yields an empty text and any other its code and message, which the
        // subscriber tells apart; a thrown failure such as a broken connection reaches the second
        // lambda instead, and use closes the response either way.
        Single.fromCallable { client.newCall(request).execute().use { if (it.isSuccessful) "" else "${it.code()}:${it.message()}" } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ failure -> if (failure.isEmpty()) onUploaded(filePath, id) else onError(failure) },
                { onError(it.toString()) })
    }

    companion object {
        private val instance = FileUploader()

        @JvmStatic
        fun getInstance() = instance
    }
}
