/*
 * Holds a pleasure average and the pleasureRec list, both null until assigned.
 */
package app.report.model

 class ReportPleasureEnitty {
     var pleasureAvg: Double? = null
     var pleasureRec: ArrayList<Double>? = null

     override fun toString(): String {
         return "ReportPleasureEnitty(pleasureAvg=$pleasureAvg, pleasureRec=$pleasureRec)"
     }

}
