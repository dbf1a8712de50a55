/*
 * Holds the claims of an Apple sign-in token, such as issuer, audience, subject, issue and expiry
 * times, under names that match the JSON keys.
 */
package cn.allenex.flowtime.mvp.model

/**
 * exp, iat and auth_time are Int, while email_verified and is_private_email are typed String.
 */
data class AppleLoginResult(val aud: String,
                            val auth_time: Int,
                            val c_hash: String,
                            val email: String,
                            val email_verified: String,
                            val exp: Int,
                            val iat: Int,
                            val is_private_email: String,
                            val iss: String,
                            val nonce_supported: Boolean,
                            val sub: String)
