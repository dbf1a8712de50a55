/*
 * Holds nullable coherence average and maximum plus coherenceCurve and coherenceRec lists.
 */
package app.report.model

 class ReportCoherenceEntity {
     var coherenceAvg: Double? = null
     var coherenceCurve: ArrayList<Double>? = null
     var coherenceRec: ArrayList<Double>? = null
     var coherenceMax: Double? = null
}
