/*
 * Holds nullable hr and hrv averages and rec lists plus hrMax and hrMix; toString prints all six
 * fields.
 */
package app.report.model

class ReportHRDataEntity {
    var hrAvg: Double? = null
    var hrvAvg: Double? = null
    var hrRec: ArrayList<Double>? = null
    var hrvRec: ArrayList<Double>? = null
    var hrMax: Double? = null
    var hrMix: Double? = null

    override fun toString(): String {
        return "ReportHRDataEntity(hrAvg=$hrAvg, hrMax=$hrMax, hrMix=$hrMix, hrvAvg=$hrvAvg, hrRec=$hrRec, hrvRec=$hrvRec)"
    }
}
