/*
 * Declares the three callbacks the binder's listener receives: realtime biodata, which may be
 * null, realtime affective data and meditation reports; AffectiveCloudConnection implements them.
 */
package app.affective.cloud

import cn.allenex.affectivecloudsdk.entity.RealtimeAffectiveData
import cn.allenex.affectivecloudsdk.entity.RealtimeBioData
import app.report.model.ReportMeditationDataEntity

interface CloudDataListener {
    fun onRealtimeBioData(data: RealtimeBioData?)

    fun onMeditationReport(reportMeditationDataEntity: ReportMeditationDataEntity)

    fun onRealtimeAffectiveData(data: RealtimeAffectiveData)
}
