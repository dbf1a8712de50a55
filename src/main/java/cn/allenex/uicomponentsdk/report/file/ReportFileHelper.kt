/*
 * Constructing it starts a background HandlerThread and creates a Handler bound to that thread's
 * looper.
 */
package cn.allenex.uicomponentsdk.report.file

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

class ReportFileHelper(context: Context) {
    val handlerThread = HandlerThread("file_fragment_buffer")
    init {
        handlerThread.start()
        // The looper exists only after start(), so start() must come first.
        Handler(handlerThread.looper)
    }
}
