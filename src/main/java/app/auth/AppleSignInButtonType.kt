/*
 * Pairs each Apple sign-in button style with the string resource used as its label.
 */
package app.auth

import androidx.annotation.StringRes
import cn.allenex.flowtime.R

enum class AppleSignInButtonType(@StringRes val text: Int) {
    SIGN_IN(R.string.sign_in_with_apple_button_signInWithApple),
    CONTINUE(R.string.sign_in_with_apple_button_continueWithApple)
}
