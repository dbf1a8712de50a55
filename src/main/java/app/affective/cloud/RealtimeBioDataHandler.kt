/*
 * Forwards each realtime biodata sample, null included, to the binder's current listener, and
 * drops it when no listener is set.
 */
package app.affective.cloud

import cn.allenex.affectivecloudsdk.entity.RealtimeBioData

class RealtimeBioDataHandler(val owner: AffectiveCloudBinder) : (RealtimeBioData?) -> Unit {
    override fun invoke(biodata: RealtimeBioData?) {
        owner.listener?.onRealtimeBioData(biodata)
    }
}
