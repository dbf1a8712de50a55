/*
 * Each tap posts a MessageEvent with messageCode 1 and message "edit" on the default EventBus, for
 * its subscribers to handle.
 */
package app.category

import android.view.View
import cn.allenex.flowtime.mvp.model.MessageEvent
import org.greenrobot.eventbus.EventBus

internal object EditClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        var messageEvent = MessageEvent()
        messageEvent.messageCode=1
        messageEvent.message="edit"
        EventBus.getDefault().post(messageEvent)
    }
}
