/*
 * Passes the number of items in a Zendesk result to the given callback, or 0 on error or a null
 * result.
 */
package app.player

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

class RequestCountCallback(val callback: (Int) -> Unit) : ZendeskCallback<Any>() {
    override fun onError(error: ErrorResponse?) {
        callback(0)
    }

    override fun onSuccess(result: Any?) {
        var count = (result as List<*>?)?.size ?: 0
        callback(count)
    }


}
