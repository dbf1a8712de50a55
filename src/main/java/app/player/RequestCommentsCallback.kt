/*
 * Handles a Zendesk request listing. When no requests are stored yet, each fetched request is
 * saved through the DAO. Otherwise it adds up how many comments each stored request has gained,
 * then posts message code 12 with that sum on the EventBus, or code 13 when nothing is new or no
 * list arrived. The stored list, DAO and total come in as Ref holders shared with the caller. The
 * total is never reset here, so it adds to whatever value the holder already has.
 */
package app.player

import android.util.Log
import app.util.AppUtils
import cn.allenex.flowtime.database.ZendeskRequestDao
import cn.allenex.flowtime.database.model.ZendeskRequestModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import kotlin.jvm.internal.Ref
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import org.greenrobot.eventbus.EventBus
import zendesk.support.Request

class RequestCommentsCallback(val oldRequests:Ref.ObjectRef<List<ZendeskRequestModel>?>,val dao:Ref.ObjectRef<ZendeskRequestDao?>,val commentTotal:Ref.IntRef) :
        ZendeskCallback<Any?>() {

    override fun onError(error: ErrorResponse?) {
        // Only logs; no event is posted on failure.
        Logger.getInstance().log("Zendesk get request failed", error?.reason)
    }

    override fun onSuccess(result: Any?) {
        if (result == null) {
            var event = MessageEvent()
            event.setMessageCode(13)
            EventBus.getDefault().post(event)
            Logger.getInstance().log("Zendesk get request failed", "no request")
            Log.d("getAllRequests", "no request")
        } else {
            Logger.getInstance().log("Zendesk get request success")
            (result as List<Request>).forEach { item ->
                if (oldRequests.element == null || (oldRequests.element as List<ZendeskRequestModel>).isEmpty()) {
                    AppUtils.saveZendeskRequest(dao.element as ZendeskRequestDao, item)
                } else {
                    (oldRequests.element as List<ZendeskRequestModel>).forEach {
                        // Matches by id against every stored request and counts only growth:
                        // stored 3 and fetched 5 adds 2, while a null or lower count adds nothing.
                        if (item.id == it.getId() && item.commentCount != null && item.commentCount!! > it.getCommentCount()) {
                            commentTotal.element = commentTotal.element + item.commentCount!! - it.getCommentCount()
                        }
                    }
                }
            }
            if (commentTotal.element > 0) {
                Logger.getInstance().log("Zendesk update reqeust comments", commentTotal.element.toString())
                var event = MessageEvent()
                event.setMessageCode(12)
                event.setData(commentTotal.element)
                EventBus.getDefault().post(event)
            } else {
                var event = MessageEvent()
                event.setMessageCode(13)
                EventBus.getDefault().post(event)
            }
        }
    }

}
