/*
 * Callback that syncs, then shows, support requests for the fragment's activity.
 */
package app.category

import app.util.AppUtils

class RequestPermissionsAction(private val fragment: ForYouFragment) : () -> Unit {
    override fun invoke() {
        AppUtils.syncSupportRequests(fragment.activity!!)
        AppUtils.showSupportRequests(fragment.activity!!)
    }
}
