/*
 * Holds an attention average and the attentionRec list, both null until assigned.
 */
package app.report.model

 class ReportAttentionEnitty {
     var attentionAvg: Double? = null
     var attentionRec: ArrayList<Double>? = null

     override fun toString(): String {
         return "ReportAttentionEnitty(attentionAvg=$attentionAvg, attentionRec=$attentionRec)"
     }

}
