/*
 * Click listener that broadcasts an edit-done notice through the default EventBus; subscribers
 * tell it apart by message code 2.
 */
package app.category

import android.view.View
import cn.allenex.flowtime.mvp.model.MessageEvent
import org.greenrobot.eventbus.EventBus

object EditDoneClick : View.OnClickListener {
    override fun onClick(v: View?) {
        // 用EventBus将消息发出去
        val messageEvent = MessageEvent()
        messageEvent.messageCode = 2
        messageEvent.message = "edit done"
        EventBus.getDefault().post(messageEvent)
    }
}
