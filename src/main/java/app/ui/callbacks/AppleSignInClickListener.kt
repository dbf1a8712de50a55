package app.ui.callbacks

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import app.resources.ResourceIds

import cn.allenex.flowtime.ui.activity.LoginActivity

import java.util.UUID

class AppleSignInClickListener(
    val activity: LoginActivity,
    val configuration: h1.y.a.h,
    val callback: (h1.y.a.i) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tag includes the Apple button's view id, so the lookup below and the show call at
        // the end use the same key.
        val tag = "SignInWithAppleButton-${activity.findViewById<ImageView>(ResourceIds.iv_login_apple).id}-SignInWebViewDialogFragment"

        val fragmentManager = activity.supportFragmentManager
        // A dialog still attached under this tag gets the current callback.
        val existingFragment = fragmentManager.findFragmentByTag(tag) as? h1.y.a.k.c
        if (existingFragment != null) {
            existingFragment.r = callback
        }
        // Generate parameters used to make a valid authentication attempt.
        val state = UUID.randomUUID().toString()
        val authenticationUri = Uri.parse("https://appleid.apple.com/auth/authorize")
            .buildUpon()
            .appendQueryParameter("client_id", configuration.a)
            .appendQueryParameter("redirect_uri", configuration.b)
            .appendQueryParameter("response_type", configuration.d)
            .appendQueryParameter("scope", configuration.c)
            .appendQueryParameter("response_mode", "form_post")
            .appendQueryParameter("state", state)
            .build()
            .toString()
        val authenticationAttempt = h1.y.a.j(authenticationUri, configuration.b, state)
        val fragment = h1.y.a.k.c()
        val arguments = Bundle()
        arguments.putParcelable("authenticationAttempt", authenticationAttempt)
        fragment.arguments = arguments
        // The callback is set before the dialog is shown, so any result it delivers reaches this
        // callback.
        fragment.r = callback
        fragment.b(fragmentManager, tag)
    }
}
