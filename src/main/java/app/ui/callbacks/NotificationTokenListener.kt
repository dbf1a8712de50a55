/*
 * Handles the Firebase instance-ID task. On success it stores the push token on MainActivity and
 * calls its token presenter; a failed task is ignored.
 */
package app.ui.callbacks

import cn.allenex.flowtime.ui.activity.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

class NotificationTokenListener(private val activity: MainActivity) : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            return
        }
        // A null result leaves pushToken null, and the presenter is still called.
        activity.pushToken = task.result?.token
        activity.userNotificationTokenPresenter?.getNotificationToken()
    }
}
