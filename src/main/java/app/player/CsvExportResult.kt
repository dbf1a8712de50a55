/*
 * A Runnable that delivers one export outcome to a CsvExporter's callbacks. Kind 0 passes a
 * possibly null Uri to onSuccess, and kind 1 prints the Exception and passes its text to onError.
 */
package app.player

import android.net.Uri

internal class CsvExportResult(
    private val kind: Int,
    private val exporter: CsvExporter,
    private val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> exporter.onSuccess(payload as Uri?)
            1 -> {
                val e = payload as Exception
                e.printStackTrace()
                exporter.onError(e.toString())
            }
            else -> throw NullPointerException()
        }
    }
}
