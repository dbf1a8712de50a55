/*
 * Failure callback for the CSV export: it hides the data manager's loading dialog, if any, and
 * shows the error text as a toast.
 */
package app.ui.callbacks

import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.DataManagerActivity

class ExportFailureHandler(private val activity: DataManagerActivity) : (String) -> Unit {
    override fun invoke(error: String) {
        activity.loadingDialog?.dismiss()
        AppUtils.showToast(activity, error)
    }
}
