/**
 * Stand-in for the Sign in with Apple library (com.willowtreeapps:signinwithapplebutton; the only
 * served version, 0.3, lacks ResponseType/Scope and the id token the app reads): the web sign-in
 * settings.
 */
package com.willowtreeapps.signinwithapplebutton

data class SignInWithAppleConfiguration(
    val clientId: String,
    val redirectUri: String,
    val scope: String,
    val responseType: String
) {
    enum class ResponseType(val value: String) { CODE("code"), ID_TOKEN("id_token"), ALL("code id_token") }

    enum class Scope(val value: String) { NAME("name"), EMAIL("email"), ALL("name email") }

    class Builder {
        private var clientId = ""
        private var redirectUri = ""
        private var scope = Scope.ALL.value
        private var responseType = ResponseType.ALL.value

        fun clientId(clientId: String) = apply { this.clientId = clientId }
        fun redirectUri(redirectUri: String) = apply { this.redirectUri = redirectUri }
        fun scope(scope: Scope) = apply { this.scope = scope.value }
        fun responseType(type: ResponseType) = apply { this.responseType = type.value }
        fun build() = SignInWithAppleConfiguration(clientId, redirectUri, scope, responseType)
    }
}
