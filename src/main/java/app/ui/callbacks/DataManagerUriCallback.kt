// Ends a successful CSV export of DataManagerActivity: the loading dialog closes and the exported file is offered to other apps (share sheet), or a toast says where it went.
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.DataManagerActivity

/** Told the exported file's uri (null when the system gave none; the file may still be written). */
class DataManagerUriCallback(private val activity: DataManagerActivity) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // Safe call, since loadingDialog may be null; it closes before either outcome.
        activity.loadingDialog?.dismiss()
        if (uri == null) {
            AppUtils.showToast(activity, activity.getString(R.string.export_done))
            return
        }
        // The file goes in EXTRA_STREAM, and the read-grant flag lets the chosen app open the uri.
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/csv")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser is titled with the export button's text; it is built first and used only if
        // some app handles the send.
        val chooser = Intent.createChooser(send, activity.getString(R.string.data_manager_export_btn))
        // The plain send intent is checked, not the chooser; null means no app takes text/csv, so
        // the same toast as for a null uri appears.
        if (send.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(chooser)
        } else {
            AppUtils.showToast(activity, activity.getString(R.string.export_done))
        }
    }
}
