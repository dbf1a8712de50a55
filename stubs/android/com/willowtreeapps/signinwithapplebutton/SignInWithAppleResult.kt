/**
 * Stand-in for the Sign in with Apple library (see SignInWithAppleConfiguration): the outcome of a
 * sign-in. Success carries the authorization code, the id token (JWT) and the user's name/e-mail
 * as Apple posts them on the first sign-in.
 */
package com.willowtreeapps.signinwithapplebutton

sealed class SignInWithAppleResult {
    data class Success(
        val authorizationCode: String,
        val idToken: String? = null,
        val user: SignInWithAppleUser = SignInWithAppleUser()
    ) : SignInWithAppleResult()

    data class Failure(val error: Throwable) : SignInWithAppleResult()

    object Cancel : SignInWithAppleResult()
}

data class SignInWithAppleUser(val email: String = "", val name: Name = Name()) {
    data class Name(val firstName: String = "", val lastName: String = "") {
        val fullName: String get() = "$firstName $lastName".trim()
    }
}
