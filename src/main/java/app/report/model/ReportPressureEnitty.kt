/*
 * Holds a pressure average and the pressureRec list, both null until assigned.
 */
package app.report.model

 class ReportPressureEnitty {
     var pressureAvg: Double? = null
     var pressureRec: ArrayList<Double>? = null

     override fun toString(): String {
         return "ReportPressureEnitty(pressureAvg=$pressureAvg, pressureRec=$pressureRec)"
     }

}
