/*
 * Adjusts the main screen's status bar on each tab change and, on tab index 1, can post a
 * refreshJourney event through EventBus.
 */
package app.ui.callbacks

import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.ui.activity.MainActivity
import com.flyco.tablayout.listener.OnTabSelectListener
import org.greenrobot.eventbus.EventBus

class StatusBarColorListener(private val activity: MainActivity) : OnTabSelectListener {
    override fun onTabReselect(position: Int) {
    }

    override fun onTabSelect(position: Int) {
        if (position == 1) {
            // isActive limits the event to one post: it is cleared after posting, so later
            // selections of tab 1 skip the post until something sets the flag again.
            if (activity.isActive) {
                var messageEvent = MessageEvent()
                messageEvent.setMessageCode(8)
                messageEvent.setMessage("refreshJourney")
                EventBus.getDefault().post(messageEvent)
                activity.isActive = false
            }
            activity.configureStatusBar(false)
        } else {
            activity.configureStatusBar(true)
            activity.window.statusBarColor = activity.resolveColor(R.color.common_bg1_color_light, R.color.common_bg1_color_dark)
        }
    }
}
