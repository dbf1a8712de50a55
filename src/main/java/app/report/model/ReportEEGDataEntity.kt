/*
 * Holds five nullable lists of doubles, one for each of the alpha, beta, theta, delta and gamma
 * curves; toString prints each list, or null where unset.
 */
package app.report.model

class ReportEEGDataEntity {
    var alphaCurve: ArrayList<Double>? = null
    var betaCurve: ArrayList<Double>? = null
    var thetaCurve: ArrayList<Double>? = null
    var deltaCurve: ArrayList<Double>? = null
    var gammaCurve: ArrayList<Double>? = null

    override fun toString(): String {
        return "ReportEEGDataEntity(alphaCurve=$alphaCurve, betaCurve=$betaCurve, thetaCurve=$thetaCurve, deltaCurve=$deltaCurve, gammaCurve=$gammaCurve)"
    }
}
