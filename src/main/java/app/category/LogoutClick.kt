/*
 * Dialog handler that logs the user out: it ends the session of whichever social provider the
 * settings record, clears the stored tokens, then closes the activities in the current task and
 * opens the login screen.
 */
package app.category

import android.content.DialogInterface
import android.content.Intent
import app.config.SettingManager
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.ui.activity.LoginActivity
import com.facebook.login.LoginManager
import com.twitter.sdk.android.core.TwitterCore

class LogoutClick(private val fragment: MeFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val instance = SettingManager.getInstance()
        // Sign out of the social account the user logged in with
        when (instance.socialType) {
            // Social types other than 2, 3 and 4 match no branch, so only the local tokens are
            // cleared.
            2 -> {
                Application.getInstance().signInClient?.signOut()
            }
            3 -> {
                TwitterCore.getInstance().sessionManager.clearActiveSession()
            }
            4 -> {
                LoginManager.getInstance().logOut()
            }
        }
        // Locks the shared settings object, as the other editor writers here do.
        synchronized(instance) {
            instance.editor.putString("refreshToken", "").apply()
        }
        instance.token = ""
        instance.socialToken = ""
        fragment.activity?.finishAffinity()
        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
    }
}
