/*
 * Closes the manager's WebSocket whether the finish request succeeds or fails, logging which
 * outcome occurred; nothing is closed when the manager is null.
 */
package app.affective.cloud

import cn.allenex.affectivecloudsdk.entity.Error
import app.callback.SimpleCallback
import app.player.Logger

class CloseCallback(private val binder: AffectiveCloudBinder) : SimpleCallback {
    override fun onSuccess() {
        binder.cloudManager?.closeWebSocket()
        Logger.instance.log("AffectiveCloud finish complete")
    }

    override fun onError(error: Error?) {
        binder.cloudManager?.closeWebSocket()
        Logger.instance.log("AffectiveCloud finish failed")
    }
}
