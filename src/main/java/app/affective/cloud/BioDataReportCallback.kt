/*
 * Fills the heart-rate and EEG parts of a shared meditation report from the cloud's biodata
 * report. It then asks the cloud for the affective report and passes itself, so
 * AffectiveReportCallback can reach the same lessonRef and manager. The Ref.ObjectRef wrapper lets
 * both callbacks write into one report entity. An error only logs, and the affective request is
 * not made.
 */
package app.affective.cloud

import app.callback.ResultCallback
import app.player.Logger
import app.report.model.ReportEEGDataEntity
import app.report.model.ReportHRDataEntity
import app.report.model.ReportMeditationDataEntity
import cn.allenex.affectivecloudsdk.entity.Error
import kotlin.jvm.internal.Ref

class BioDataReportCallback(
    val manager: AffectiveCloudBinder,
    val lessonRef: Ref.ObjectRef<ReportMeditationDataEntity>
) : ResultCallback<Any?> {
    override fun onError(error: Error) {
        Logger.getInstance().log("AffectiveCloud biodata report get failed")
    }

    override fun onSuccess(msg: Any?) {
        // A null msg skips the block, so neither the EEG data nor the follow-up affective request
        // happens.
        msg as HashMap<String, Any>?
        Logger.getInstance().log("AffectiveCloud biodata report get complete")
        msg?.let {
            val reportHRDataEntity = ReportHRDataEntity()
            // Heart data sits under the "hr-v2" key and must be present as a map. Each field below
            // is set only when its key exists.
            val hr = it["hr-v2"] as Map<String, Any>
            if (hr.containsKey("hr_avg")) {
                reportHRDataEntity.hrAvg = hr["hr_avg"] as Double
            }
            if (hr.containsKey("hr_max")) {
                reportHRDataEntity.hrMax = hr["hr_max"] as Double
            }
            if (hr.containsKey("hr_min")) {
                // The minimum value is stored in the field named hrMix.
                reportHRDataEntity.hrMix = hr["hr_min"] as Double
            }
            if (hr.containsKey("hr_rec")) {
                reportHRDataEntity.hrRec = hr["hr_rec"] as ArrayList<Double>
            }
            if (hr.containsKey("hrv_rec")) {
                reportHRDataEntity.hrvRec = hr["hrv_rec"] as ArrayList<Double>
            }
            if (hr.containsKey("hrv_avg")) {
                reportHRDataEntity.hrvAvg = hr["hrv_avg"] as Double
            }
            lessonRef.element.reportHRDataEntity = reportHRDataEntity

            val reportEEGDataEntity = ReportEEGDataEntity()
            // The "eeg" map must be present. Each of the five band curves is copied only if its
            // key exists.
            val eeg = it["eeg"] as Map<String, Any>
            if (eeg.containsKey("eeg_alpha_curve")) {
                reportEEGDataEntity.alphaCurve = eeg["eeg_alpha_curve"] as ArrayList<Double>
            }
            if (eeg.containsKey("eeg_beta_curve")) {
                reportEEGDataEntity.betaCurve = eeg["eeg_beta_curve"] as ArrayList<Double>
            }
            if (eeg.containsKey("eeg_theta_curve")) {
                reportEEGDataEntity.thetaCurve = eeg["eeg_theta_curve"] as ArrayList<Double>
            }
            if (eeg.containsKey("eeg_delta_curve")) {
                reportEEGDataEntity.deltaCurve = eeg["eeg_delta_curve"] as ArrayList<Double>
            }
            if (eeg.containsKey("eeg_gamma_curve")) {
                reportEEGDataEntity.gammaCurve = eeg["eeg_gamma_curve"] as ArrayList<Double>
            }
            lessonRef.element.reportEEGDataEntity = reportEEGDataEntity
            Logger.getInstance().log("AffectiveCloud affective data report getting")
            // The follow-up request runs only after both entities are attached. If cloudManager is
            // null, the chain stops here and the listener receives no report.
            manager.cloudManager?.getAffectiveDataReport(AffectiveReportCallback(this))
        }
    }
}
