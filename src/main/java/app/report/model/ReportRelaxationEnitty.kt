/*
 * Holds a relaxation average and the relaxationRec list, both null until assigned.
 */
package app.report.model

 class ReportRelaxationEnitty {
     var relaxationAvg: Double? = null
     var relaxationRec: ArrayList<Double>? = null

     override fun toString(): String {
         return "ReportRelaxationEnitty(relaxationAvg=$relaxationAvg, relaxationRec=$relaxationRec)"
     }

}
