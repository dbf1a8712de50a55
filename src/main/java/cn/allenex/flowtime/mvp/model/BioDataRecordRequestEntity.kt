/*
 * Mutable summary of one session's readings: average, min and max for attention, relaxation and
 * HR, averages for HRV and pressure, coherence time and goal, and identifiers. Every field starts
 * null, so callers set only what they have.
 */
package cn.allenex.flowtime.mvp.model

class BioDataRecordRequestEntity {

    var AppVersion: String? = null
    var AttentionAvg: Float? = null
    var AttentionMax: Float? = null
    var AttentionMin: Float? = null
    var CoherenceGoal: Int? = null
    var CoherenceTime: Int? = null
    /**
     * EndTime and StartTime are plain Strings, so whoever fills them sets their format.
     */
    var EndTime: String? = null
    var HRAvg: Float? = null
    var HRMax: Float? = null
    var HRMin: Float? = null
    var HRVAvg: Float? = null
    var Platform: Int? = null
    var PressureAvg: Float? = null
    var RelaxationAvg: Float? = null
    var RelaxationMax: Float? = null
    var RelaxationMin: Float? = null
    var SessionID: String? = null
    var StartTime: String? = null
    var User: Int? = null
    var UserMeditationRecord: Int? = null
    var Version: String? = null
}
