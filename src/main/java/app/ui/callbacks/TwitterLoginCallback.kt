package app.ui.callbacks

import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.LoginActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for twitter login.
 *
 * @param activity the login activity
 * @param session the twitter session
 * @param userId the twitter user id
 */
class TwitterLoginCallback(private val activity: LoginActivity,
                            private val session: h1.x.e.a.a.x?,
                            private val userId: Long?)
    : Callback<h1.x.e.a.a.e0.u> {
    override fun onResponse(call: Call<h1.x.e.a.a.e0.u>, response: Response<h1.x.e.a.a.e0.u>) {
        // The cast throws if the response has no body.
        val body = response.body() as h1.x.e.a.a.e0.u
        // Built by concatenation. For example, token abc and secret xyz give
        // {"token":"abc","secret":"xyz"}. A null session inserts the text null.
        val json = "{\"token\":\"" + session?.g + "\",\"secret\":\"" + session?.h + "\"}"
        val typeSettings = SettingManager.getInstance()
        typeSettings.setSocialType(3)
        val imageSettings = SettingManager.getInstance()
        imageSettings.setSocialImage(body.g)
        val nameSettings = SettingManager.getInstance()
        nameSettings.setSocialUserName(body.f)
        val tokenSettings = SettingManager.getInstance()
        tokenSettings.setSocialToken(json)
        val userIdSettings = SettingManager.getInstance()
        // A null userId is stored as the string "null".
        userIdSettings.setSocialUserId(userId.toString())
        activity.loadingDialog?.loading()
        val authSocialPresenter = activity.getAuthSocialPresenter()
        val idStr = userId.toString()
        val uName = body.f
        val loginSettings = SettingManager.getInstance()
        // The social type passed here is read back from settings, where it was set to 3 above.
        authSocialPresenter.loginWithSocial(idStr, uName, loginSettings.getSocialType(), json)
    }

    override fun onFailure(call: Call<h1.x.e.a.a.e0.u>, t: Throwable) {
        // A failure is only logged, and no loading dialog was shown on this path.
        h1.q.a.e.b("twitter login failed :" + t.toString())
    }
}
