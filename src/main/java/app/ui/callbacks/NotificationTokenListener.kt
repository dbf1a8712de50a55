package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MainActivity
import h1.j.a.d.k.c
import h1.j.a.d.k.h
import h1.j.b.k.a

/**
 * Runs when the task finishes and stores the push token on the activity.
 */
class NotificationTokenListener(private val activity: MainActivity) : c<a> {
    override fun a(task: h<a>) {
        // On an unsuccessful task, pushToken stays as it was and no presenter call is made.
        if (!task.k()) {
            return
        }
        activity.pushToken = task.h()?.a()
        // The presenter call comes after pushToken is set so that it sees the new value.
        activity.userNotificationTokenPresenter?.getNotificationToken()
    }
}
