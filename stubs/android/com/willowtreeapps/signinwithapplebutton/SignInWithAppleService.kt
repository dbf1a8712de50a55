/**
 * Stand-in for the Sign in with Apple library (see SignInWithAppleConfiguration). The real
 * service drives Apple's web page; here the sign-in dialog answers with the result a test set
 * through [setTestResult] (none set: the sign-in is cancelled). [AuthenticationAttempt] is the
 * Parcelable the dialog fragment receives under the key "authenticationAttempt".
 */
package com.willowtreeapps.signinwithapplebutton

import android.os.Parcel
import android.os.Parcelable

class SignInWithAppleService {
    data class AuthenticationAttempt(
        val authenticationUri: String,
        val redirectUri: String,
        val state: String
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "invalid",
            parcel.readString() ?: "invalid",
            parcel.readString() ?: "invalid"
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(authenticationUri)
            parcel.writeString(redirectUri)
            parcel.writeString(state)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<AuthenticationAttempt> {
            override fun createFromParcel(parcel: Parcel) = AuthenticationAttempt(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AuthenticationAttempt>(size)
        }
    }

    companion object {
        @Volatile
        private var testResult: SignInWithAppleResult? = null

        /** Test hook: the result every following sign-in ends with; null = cancelled. */
        @JvmStatic
        fun setTestResult(result: SignInWithAppleResult?) {
            testResult = result
        }

        internal fun nextResult(): SignInWithAppleResult = testResult ?: SignInWithAppleResult.Cancel
    }
}
