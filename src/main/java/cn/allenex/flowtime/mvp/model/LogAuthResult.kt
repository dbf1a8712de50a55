/*
 * token stays null and expire stays 0 when the response omits them.
 */
package cn.allenex.flowtime.mvp.model

/**
 * The log service's answer to a sign-in: the token its later posts carry and when it expires
 * (epoch milliseconds).
 */
class LogAuthResult {
    var token: String? = null
    var expire: Long = 0
}
