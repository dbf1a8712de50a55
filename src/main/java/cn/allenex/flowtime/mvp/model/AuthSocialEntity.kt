/*
 * Gson target for a sign-in response; token is empty until the response sets it.
 */
package cn.allenex.flowtime.mvp.model

/**
 * The backend's answer to a social sign-in: the token that every later call carries.
 */
class AuthSocialEntity {
    var token: String = ""
}
