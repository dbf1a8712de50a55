/*
 * Click handler that logs a select-content event and starts a Facebook login asking only for read
 * permissions. It rejects, by throwing FacebookException, any permission starting with "publish"
 * or "manage" and the three named ones. The list holds only "email", so the check passes as
 * written.
 */
package app.ui.callbacks

import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.LoginActivity
import com.facebook.FacebookException
import com.facebook.login.LoginManager

class FacebookLoginClick(
    private val activity: LoginActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppUtils.logSelectContentEvent(activity, "103", "登录 Facebook登录")
        val manager = LoginManager.getInstance()
        val permissions = listOf("email")
        for (p in permissions) {
            if (p.startsWith("publish") || p.startsWith("manage") || p in setOf("ads_management", "create_event", "rsvp_event")) {
                throw FacebookException(
                    String.format(
                        "Cannot pass a publish or manage permission (%s) to a request for read authorization",
                        p
                    )
                )
            }
        }
        manager.logInWithReadPermissions(activity, permissions)
    }
}
