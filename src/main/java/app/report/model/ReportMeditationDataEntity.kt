/*
 * Groups seven report entities: pleasure, coherence, attention, pressure, relaxation, hr and EEG,
 * each null until set. Each reference is @Volatile, so an assignment made on one thread is seen by
 * reads on other threads. The fields inside those objects carry no such guarantee. toString relies
 * on each entity's own toString.
 */
package app.report.model

class ReportMeditationDataEntity {
    @Volatile
    var reportPleasureEntity: ReportPleasureEnitty? = null
    @Volatile
    var reportCoherenceEntity: ReportCoherenceEntity? = null
    @Volatile
    var reportAttentionEntity: ReportAttentionEnitty? = null
    @Volatile
    var reportPressureEntity: ReportPressureEnitty? = null
    @Volatile
    var reportRelaxationEntity: ReportRelaxationEnitty? = null
    @Volatile
    var reportHRDataEntity: ReportHRDataEntity? = null
    @Volatile
    var reportEEGDataEntity: ReportEEGDataEntity? = null

    override fun toString(): String {
        return "ReportMeditationDataEntity(reportPleasureEntity=$reportPleasureEntity, reportCoherenceEntity=$reportCoherenceEntity, reportAttentionEntity=$reportAttentionEntity, reportPressureEntity=$reportPressureEntity, reportRelaxationEntity=$reportRelaxationEntity, reportHRDataEntity=$reportHRDataEntity, reportEEGDataEntity=$reportEEGDataEntity)"
    }


}
