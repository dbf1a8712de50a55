/*
 * Completes a Twitter login once the user profile call returns. It stores social type 3, the
 * profile image URL, the display name, a token JSON and the user id in SettingManager. It then
 * shows the loading dialog and calls the social login presenter. Failures are only logged.
 */
package app.ui.callbacks

import app.config.SettingManager
import cn.allenex.flowtime.ui.activity.LoginActivity
import com.orhanobut.logger.Logger
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.models.User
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
                            private val session: TwitterAuthToken?,
                            private val userId: Long?)
    : Callback<User> {
    override fun onResponse(call: Call<User>, response: Response<User>) {
        // A response without a body fails this cast and throws before anything is stored.
        val body = response.body() as User
        // The JSON is built by concatenation. A null session puts the text null into both fields,
        // giving {"token":"null","secret":"null"}.
        val json = "{\"token\":\"" + session?.token + "\",\"secret\":\"" + session?.secret + "\"}"
        val typeSettings = SettingManager.getInstance()
        typeSettings.setSocialType(3)
        val imageSettings = SettingManager.getInstance()
        imageSettings.setSocialImage(body.profileImageUrlHttps)
        val nameSettings = SettingManager.getInstance()
        nameSettings.setSocialUserName(body.name)
        val tokenSettings = SettingManager.getInstance()
        tokenSettings.setSocialToken(json)
        val userIdSettings = SettingManager.getInstance()
        // A null userId is stored and sent as the string "null".
        userIdSettings.setSocialUserId(userId.toString())
        activity.loadingDialog?.loading()
        val authSocialPresenter = activity.mAuthSocialPresenter
        val idStr = userId.toString()
        val uName = body.name
        val loginSettings = SettingManager.getInstance()
        // The social type is read back from settings, so the 3 stored above is what the presenter
        // receives.
        authSocialPresenter.loginWithSocial(idStr, uName, loginSettings.getSocialType(), json)
    }

    override fun onFailure(call: Call<User>, t: Throwable) {
        Logger.d("twitter login failed :" + t.toString())
    }
}
