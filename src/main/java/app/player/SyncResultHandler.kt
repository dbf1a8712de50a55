/*
 * Routes a sync error: if the pending list is already empty, onEmpty runs and the error is
 * dropped; otherwise onError receives it.
 */
package app.player

import java.util.concurrent.CopyOnWriteArrayList

internal class SyncResultHandler(
    private val pending: CopyOnWriteArrayList<String>,
    private val onEmpty: () -> Unit,
    private val onError: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(error: String) {
        if(pending.isEmpty()) {
            onEmpty()
        } else {
            onError(error)
        }
    }
}
