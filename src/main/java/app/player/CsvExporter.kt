/*
 * A Runnable that builds CSV text from the records, prepends a UTF-8 byte order mark and saves it.
 * It then posts the resulting Uri, or any Exception thrown on the way, to helper's mainHandler,
 * wrapped in CsvExportResult.
 */
package app.player

import android.net.Uri
import android.os.Build
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.utils.CsvHelper
import java.io.File

internal class CsvExporter(
    private val helper: CsvHelper,
    private val records: List<UserLessonEntity>?,
    val onSuccess: (Uri?) -> Unit,
    val onError: (String) -> Unit
) : Runnable {
    override fun run() {
        try {
            // Android 10 (Q) and above save through helper.saveToDownloads, while older versions
            // write a file under CsvHelper.downloadDir.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val csvContent = CsvHelper.buildCsvContent(helper, records)
                val bomContent = helper.addUtf8Bom(csvContent)
                helper.saveToDownloads(CsvHelper.reportFileName, bomContent)
            } else {
                // This is set before the content is built and the file saved.
                helper.exportPath = CsvHelper.downloadDir + File.separator + CsvHelper.reportFileName + ".csv"
                val csvContent = CsvHelper.buildCsvContent(helper, records)
                val bomContent = helper.addUtf8Bom(csvContent)
                CsvHelper.saveFileAndGetUri(helper, helper.exportPath!!, bomContent)
            }
            // With no mainHandler, the outcome is dropped without any callback.
            helper.mainHandler?.post(CsvExportResult(0, this, uri))
        } catch (e: Exception) {
            helper.mainHandler?.post(CsvExportResult(1, this, e as Any))
        }
    }
}
