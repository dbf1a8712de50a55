package app.auth

import androidx.annotation.StringRes
import h1.y.a.e

/**
 * Each constant carries the string resource used as the button label.
 */
enum class AppleSignInButtonType(@StringRes val text: Int) {
    SIGN_IN(e.sign_in_with_apple_button_signInWithApple),
    CONTINUE(e.sign_in_with_apple_button_continueWithApple)
}
