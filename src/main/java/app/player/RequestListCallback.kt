/*
 * A Zendesk callback that stores each fetched support request through AppUtils.saveZendeskRequest,
 * using the DAO given at construction. It logs each request's subject, status, last comment and
 * requester id. A null list or an error is only logged.
 */
package app.player

import android.util.Log
import app.util.AppUtils
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import cn.allenex.flowtime.database.ZendeskRequestDao
import zendesk.support.Comment
import zendesk.support.Request

internal class RequestListCallback(private val result: ZendeskRequestDao) : ZendeskCallback<List<Request>>() {
    /**
     * This parameter shadows the DAO property of the same name, which is why this.result is used
     * below.
     */
    override fun onSuccess(result: List<Request>?) {
        if (result == null) {
            Logger.error("Zendesk get request failed", "no request")
            Log.d("getAllRequests", "no request")
            return
        }
        // This is reached for an empty list too, which then saves nothing.
        Logger.error("Zendesk get request success")
        for (request in result) {
            AppUtils.saveZendeskRequest(this.result, request)
            val comment: Comment? = request.lastComment
            // A missing last comment prints as "null".
            Log.d(
                "getAllRequests",
                "subject:" + request.subject + ",request.status::" + request.status + ",lastComment::" +
                    comment?.body.toString() + "::" + request.requesterId
            )
        }
    }

    override fun onError(errorResponse: ErrorResponse?) {
        Logger.error("Zendesk get request failed", errorResponse?.reason)
        Log.d("getAllRequests", errorResponse?.reason.toString())
    }
}
