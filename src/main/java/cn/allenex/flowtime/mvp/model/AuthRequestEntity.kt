/*
 * Mutable sign-in request whose fields all start null until set.
 */
package cn.allenex.flowtime.mvp.model

class AuthRequestEntity {
    var NickName: String? = null
    var Platform: Int? = null
    var SocialType: Int? = null
    var Token: String? = null
    var UID: String? = null
}
