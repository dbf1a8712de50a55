package app.ui.callbacks

import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.ui.activity.MainActivity

/**
 * Called when the selected page changes.
 */
class StatusBarColorListener(private val activity: MainActivity) : h1.i.a.g.b {
    override fun a(position: Int) {
    }

    /**
     * Only position 1 posts the refresh event, and only while isActive is set.
     */
    override fun b(position: Int) {
        if (position == 1) {
            if (activity.isActive) {
                var messageEvent = MessageEvent()
                messageEvent.setMessageCode(8)
                messageEvent.setMessage("refreshJourney")
                q1.b.a.c.b().f(messageEvent)
                // Clearing the flag stops the event being posted again until isActive is set once
                // more.
                activity.isActive = false
            }
            activity.configureStatusBar(false)
        } else {
            activity.configureStatusBar(true)
            activity.window.statusBarColor = activity.resolveColor(R.color.common_bg1_color_light, R.color.common_bg1_color_dark)
        }
    }
}
