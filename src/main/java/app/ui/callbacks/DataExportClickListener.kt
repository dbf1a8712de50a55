/*
 * Exports the user's records to a CSV report once the storage permissions are granted. On grant it
 * shows a loading dialog, creates the shared CsvHelper if needed and names the report after the
 * user id. It then runs a CsvExporter on the helper's executor, with DataManagerUriCallback for
 * success and ExportFailureHandler for failure. On denial it opens this app's details page in the
 * system settings.
 */
package app.ui.callbacks

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.player.CsvExporter
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.ui.activity.DataManagerActivity
import cn.allenex.flowtime.utils.CsvHelper
import com.permissionx.guolindev.PermissionX

class DataExportClickListener(private val activity: DataManagerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.logSelectContentEvent(
            activity,
            "5701",
            "数据导出引导链接"
        )
        val permissions = listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // The callback's first argument is true only when every requested permission was granted,
        // and any denial takes the settings branch.
        PermissionX.init(activity).permissions(permissions).request { granted, grantedList, denied ->
            if (granted) {
                activity.loadingDialog?.loading(activity.getString(R.string.data_manager_exporting))
                val application = Application.getInstance()
                // Create the shared CsvHelper once (double-checked locking)
                if (CsvHelper.instance == null) {
                    synchronized(CsvHelper::class.java) {
                        if (CsvHelper.instance == null) {
                            CsvHelper.instance = CsvHelper(application)
                        }
                    }
                }
                val csvHelper = CsvHelper.instance!!
                val records = activity.recordDao?.getUserRecords(SettingManager.getInstance().userId)
                val success = DataManagerUriCallback(activity)
                val error = ExportFailureHandler(activity)
                // reportFileName is a shared static and must be set before the exporter is queued;
                // for user id 42 it becomes report_42.
                CsvHelper.reportFileName = "report_${SettingManager.getInstance().userId}"
                // The export runs on the helper's executor rather than on the click thread, and
                // records is null when the activity has no recordDao.
                csvHelper.executor!!.execute(CsvExporter(csvHelper, records, success, error))
            } else {
                // The app's own package URI makes the settings screen open on this app's
                // permission details.
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)
            }
        }
    }
}
