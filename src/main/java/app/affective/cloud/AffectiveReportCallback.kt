/*
 * Turns the cloud's affective-data report into five report entities (attention, relaxation,
 * pressure, pleasure, coherence). It stores each one on the meditation report held by the owning
 * BioDataReportCallback. This callback runs second in a chain: BioDataReportCallback fills the
 * heart-rate and EEG parts, then requests this report and passes itself as owner. When it
 * finishes, the shared lesson entity holds both halves. Only after all five entities are set is
 * the manager's listener given the report; onError only logs, and this callback does not notify
 * the listener.
 */
package app.affective.cloud

import app.callback.ResultCallback
import app.player.Logger
import app.report.model.ReportAttentionEnitty
import app.report.model.ReportPleasureEnitty
import app.report.model.ReportPressureEnitty
import app.report.model.ReportRelaxationEnitty
import app.report.model.ReportCoherenceEntity
import cn.allenex.affectivecloudsdk.entity.Error

class AffectiveReportCallback(private val owner: BioDataReportCallback) : ResultCallback<Any?> {
    override fun onError(error: Error) {
        Logger.getInstance().log("AffectiveCloud affective data report get failed")
    }

    override fun onSuccess(msg: Any?) {
        // The cast smart-casts msg for the block below. A null msg passes the cast and skips the
        // block, so no report is built or delivered.
        msg as HashMap<String, Any>?
        Logger.getInstance().log("AffectiveCloud affective data report get complete")
        msg?.let {
            val attentionEntity = ReportAttentionEnitty()
            // Each category map is cast without a null check, so the report must contain an
            // "attention" map. A missing key inside the map leaves that entity field at its
            // default.
            val attention = it["attention"] as Map<String, Any>
            if (attention.containsKey("attention_avg")) {
                com.orhanobut.logger.Logger.d("attention avg is ${attention["attention_avg"] as Double}")
                attentionEntity.attentionAvg = attention["attention_avg"] as Double
            }
            if (attention.containsKey("attention_rec")) {
                attentionEntity.attentionRec = attention["attention_rec"] as ArrayList<Double>
            }
            // Each entity is attached to the shared report as soon as it is built. If a later
            // category fails its cast, the earlier categories are already stored on lessonRef.
            owner.lessonRef.element.reportAttentionEntity = attentionEntity
            val reportRelaxationEntity = ReportRelaxationEnitty()
            val relaxation = it["relaxation"] as Map<String, Any>
            if (relaxation.containsKey("relaxation_avg")) {
                reportRelaxationEntity.relaxationAvg = relaxation["relaxation_avg"] as Double
            }
            if (relaxation.containsKey("relaxation_rec")) {
                reportRelaxationEntity.relaxationRec = relaxation["relaxation_rec"] as ArrayList<Double>
            }
            owner.lessonRef.element.reportRelaxationEntity = reportRelaxationEntity
            val pressureEntity = ReportPressureEnitty()
            val pressure = it["pressure"] as Map<String, Any>
            if (pressure.containsKey("pressure_avg")) {
                pressureEntity.pressureAvg = pressure["pressure_avg"] as Double
            }
            if (pressure.containsKey("pressure_rec")) {
                pressureEntity.pressureRec = pressure["pressure_rec"] as ArrayList<Double>
            }
            owner.lessonRef.element.reportPressureEntity = pressureEntity
            val pleasureEntity = ReportPleasureEnitty()
            val pleasure = it["pleasure"] as Map<String, Any>
            if (pleasure.containsKey("pleasure_avg")) {
                pleasureEntity.pleasureAvg = pleasure["pleasure_avg"] as Double
            }
            if (pleasure.containsKey("pleasure_rec")) {
                pleasureEntity.pleasureRec = pleasure["pleasure_rec"] as ArrayList<Double>
            }
            owner.lessonRef.element.reportPleasureEntity = pleasureEntity
            val coherenceEntity= ReportCoherenceEntity()
            val coherence = it["coherence"] as Map<String, Any>
            // Coherence maps four keys. coherence_avg goes to coherenceAvg, coherence_duration to
            // coherenceMax, coherence_rec to coherenceCurve and coherence_flag to coherenceRec.
            if (coherence.containsKey("coherence_avg")) {
                coherenceEntity.coherenceAvg = coherence["coherence_avg"] as Double
            }
            if (coherence.containsKey("coherence_duration")) {
                coherenceEntity.coherenceMax = coherence["coherence_duration"] as Double
            }
            if (coherence.containsKey("coherence_rec")) {
                coherenceEntity.coherenceCurve = coherence["coherence_rec"] as ArrayList<Double>
            }
            if (coherence.containsKey("coherence_flag")) {
                coherenceEntity.coherenceRec = coherence["coherence_flag"] as ArrayList<Double>
            }
            owner.lessonRef.element.reportCoherenceEntity = coherenceEntity
            // The listener is nullable; with none registered, the filled report stays only on
            // lessonRef.element.
            owner.manager.listener?.onMeditationReport(owner.lessonRef.element)
        }
    }
}
