/*
 * Starts a Sign in with Apple web flow when the login button is clicked. It builds Apple's
 * authorize URL from the configuration plus a fresh random state. That URL goes into an
 * authentication attempt, which is handed to a SignInWebViewDialogFragment as an argument. The
 * fragment's callback receives the result.
 */
package app.ui.callbacks

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import app.resources.ResourceIds

import cn.allenex.flowtime.ui.activity.LoginActivity

import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleResult
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleService
import com.willowtreeapps.signinwithapplebutton.view.SignInWebViewDialogFragment

import java.util.UUID

class AppleSignInClickListener(
    val activity: LoginActivity,
    val configuration: SignInWithAppleConfiguration,
    val callback: (SignInWithAppleResult) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tag embeds the id of the Apple login ImageView, so every click looks up and shows
        // dialogs under one fixed tag.
        val tag = "SignInWithAppleButton-${activity.findViewById<ImageView>(ResourceIds.iv_login_apple).id}-SignInWebViewDialogFragment"

        val fragmentManager = activity.supportFragmentManager
        // A dialog still attached under this tag gets the current callback.
        val existingFragment = fragmentManager.findFragmentByTag(tag) as? SignInWebViewDialogFragment
        if (existingFragment != null) {
            existingFragment.callback = callback
        }
        // Generate parameters used to make a valid authentication attempt.
        val state = UUID.randomUUID().toString()
        val authenticationUri = Uri.parse("https://appleid.apple.com/auth/authorize")
            .buildUpon()
            .appendQueryParameter("client_id", configuration.clientId)
            .appendQueryParameter("redirect_uri", configuration.redirectUri)
            .appendQueryParameter("response_type", configuration.responseType)
            .appendQueryParameter("scope", configuration.scope)
            .appendQueryParameter("response_mode", "form_post")
            .appendQueryParameter("state", state)
            .build()
            .toString()
        val authenticationAttempt = SignInWithAppleService.AuthenticationAttempt(authenticationUri, configuration.redirectUri, state)
        val fragment = SignInWebViewDialogFragment()
        val arguments = Bundle()
        arguments.putParcelable("authenticationAttempt", authenticationAttempt)
        fragment.arguments = arguments
        fragment.callback = callback
        // A new dialog is shown even when an existing one was found above.
        fragment.show(fragmentManager, tag)
    }
}
