/**
 * Stand-in for the Sign in with Apple library (see SignInWithAppleConfiguration): the sign-in
 * dialog. It loads no web page: once started it hands [callback] the result a test set through
 * SignInWithAppleService.setTestResult (Cancel when none) and dismisses itself. Closing it
 * before that reports Cancel, as the real dialog does.
 */
package com.willowtreeapps.signinwithapplebutton.view

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleResult
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleService

class SignInWebViewDialogFragment : DialogFragment() {
    var callback: ((SignInWithAppleResult) -> Unit)? = null
    var authenticationAttempt: SignInWithAppleService.AuthenticationAttempt? = null
        private set
    private var delivered = false

    fun configure(callback: (SignInWithAppleResult) -> Unit) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authenticationAttempt = arguments?.getParcelable(AUTHENTICATION_ATTEMPT_KEY)
        delivered = savedInstanceState?.getBoolean(DELIVERED_KEY) ?: false
    }

    override fun onStart() {
        super.onStart()
        if (!delivered) {
            val result = if (authenticationAttempt == null) {
                SignInWithAppleResult.Failure(IllegalStateException("No authentication attempt"))
            } else {
                SignInWithAppleService.nextResult()
            }
            deliver(result)
            dismissAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(DELIVERED_KEY, delivered)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        deliver(SignInWithAppleResult.Cancel)
    }

    private fun deliver(result: SignInWithAppleResult) {
        if (delivered) return
        delivered = true
        callback?.invoke(result)
    }

    companion object {
        const val AUTHENTICATION_ATTEMPT_KEY = "authenticationAttempt"
        private const val DELIVERED_KEY = "delivered"
    }
}
