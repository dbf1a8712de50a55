/*
 * Handles the result of a Sign in with Apple attempt on the login screen. On success it
 * Base64-encodes the authorization code and reads the sub claim from the ID token. Only when sub
 * is found does it post a SocialLoginRunnable to the UI thread. Failure and cancel show a short
 * toast.
 */
package app.ui.callbacks

import app.util.AppUtils

import android.util.Base64
import android.widget.Toast

import cn.allenex.flowtime.mvp.model.AppleLoginResult
import cn.allenex.flowtime.ui.activity.LoginActivity

import com.google.gson.Gson
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleResult

import java.io.UnsupportedEncodingException

class AppleLoginResultHandler(
    val activity: LoginActivity
) : Function1<SignInWithAppleResult, Unit> {
    override fun invoke(result: SignInWithAppleResult) {
        if (result is SignInWithAppleResult.Success) {
            // Base64.DEFAULT adds line breaks to long output. An encoding error leaves an empty
            // code.
            val authorizationCode = try {
                Base64.encodeToString(result.authorizationCode.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
            val idToken = result.idToken
            var sub: String? = null

            // An ID token is a JWT: header, payload and signature joined by dots. Index 1 is the
            // payload that holds sub.
            idToken?.split(".")?.let {
                if (it.size > 1) {
                    val content = AppUtils.decodeBase64UrlSafe(it[1])
                    try {
                        val gson = Gson()
                        val appleLoginResult = gson.fromJson(content, AppleLoginResult::class.java)
                        sub = appleLoginResult.sub
                    } catch (e: Exception) {
                        // An unreadable token payload leaves sub unset.
                    }
                }
            }
            // Without sub, for example when the token has no dot or its payload is not readable
            // JSON, nothing is posted and no toast is shown.
            if (sub != null) {
                activity.runOnUiThread(
                    SocialLoginRunnable(activity, "", result.user.name.fullName, authorizationCode, sub!!)
                )
            }

        } else if (result is SignInWithAppleResult.Failure) {
            Toast.makeText(activity, result.error.message, Toast.LENGTH_SHORT).show()
        } else if (result is SignInWithAppleResult.Cancel) {
            Toast.makeText(activity, "Cancel", Toast.LENGTH_SHORT).show()
        }
    }
}
